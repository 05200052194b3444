/*
 * Renders the Susanoo cage skeleton through GeckoLib, taking its colour, texture and render type
 * from SusanooRenderEngine and drawing chakra and glow layers over the body. Several methods
 * branch on two shared tests: isFirstPersonMounted, and isPhotonSafePhaseOne, which holds only for
 * a cage that is not full-body while SusanooRenderEngine reports a shader pack. When the first
 * test holds, the cage is always rendered, scaled up and capped at a low alpha. Otherwise its
 * alpha and culling follow the paint and bounds from the engine.
 */
package net.quavivel.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.quavivel.client.model.ModelSusanooCage;
import net.quavivel.client.susanoo.SusanooGeoChakraLayer;
import net.quavivel.client.susanoo.SusanooGeoGlowLayer;
import net.quavivel.client.susanoo.SusanooRenderEngine;
import net.quavivel.entity.EntitySusanooSkeleton;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.object.Color;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class RenderSusanooCage extends GeoEntityRenderer<EntitySusanooSkeleton.EntityCustom> {
    private static final double PHASE_ONE_Y_OFFSET = -0.35;
    private static final double PHASE_TWO_Y_OFFSET = -0.18;
    private static final float FIRST_PERSON_DEFAULT_MAX_ALPHA = 20.0F;
    private static final float FIRST_PERSON_SHADER_MAX_ALPHA = 56.0F;
    private static final float FIRST_PERSON_SHADER_SCALE = 1.38F;

    public RenderSusanooCage(EntityRendererProvider.Context context) {
        super(context, new ModelSusanooCage());
        this.f_114477_ = 0.5F;
        addRenderLayer(new SusanooGeoChakraLayer<EntitySusanooSkeleton.EntityCustom>(this));
        addRenderLayer(new SusanooGeoGlowLayer<EntitySusanooSkeleton.EntityCustom>(this));
    }

    @Override
    public void m_7392_(EntitySusanooSkeleton.EntityCustom entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // The caller's packedLight is replaced by the constant 0xF000F0 for every draw.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, 0xF000F0);
    }

    @Override
    public Color getRenderColor(EntitySusanooSkeleton.EntityCustom entity, float partialTick, int packedLight) {
        SusanooRenderEngine.Paint paint = SusanooRenderEngine.resolve(entity, entity.getSusanooPhase(), entity.f_19797_ + partialTick);
        int alpha;
        if (isFirstPersonMounted(entity)) {
            float maxAlpha = isPhotonSafePhaseOne(entity) ? FIRST_PERSON_SHADER_MAX_ALPHA : FIRST_PERSON_DEFAULT_MAX_ALPHA;
            // Alpha fades in over the first 60 ticks of age and then holds at the cap, out of 255.
            // At 30 ticks with no shader pack it is (int)(20 * 0.5) = 10; from tick 60 on it stays
            // at 20, or 56 in the shader case.
            alpha = Mth.m_14045_((int)(maxAlpha * Math.min((float)(entity.f_19797_ + partialTick) / 60.0f, 1.0f)), 0, (int)maxAlpha);
        } else {
            alpha = Mth.m_14045_((int)(paint.alpha() * 255.0f), 0, 255);
        }
        // Only alpha is clamped. The colour channels are paint * 255 truncated, so the paint
        // components must stay within 0..1.
        return Color.ofRGBA((int)(paint.red() * 255.0f), (int)(paint.green() * 255.0f), (int)(paint.blue() * 255.0f), alpha);
    }

    @Override
    public RenderType getRenderType(EntitySusanooSkeleton.EntityCustom entity, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return SusanooRenderEngine.cageBodyRenderType(texture);
    }

    @Override
    public void preRender(PoseStack poseStack, EntitySusanooSkeleton.EntityCustom entity, BakedGeoModel bakedModel, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        this.f_114477_ = entity.isFullBody() ? 1.15f : 0.5f;
        // The vertical shift is m_6048_() plus a phase offset. For example, an m_6048_ of 2.0
        // gives 1.82 for a full body and 1.65 otherwise.
        poseStack.m_85837_(0.0, entity.m_6048_() + (entity.isFullBody() ? PHASE_TWO_Y_OFFSET : PHASE_ONE_Y_OFFSET), 0.0);
        if (isFirstPersonMounted(entity)) {
            // The scale comes after the translation, so it enlarges the model about the shifted
            // origin: 1.38 in the shader case, 1.22 otherwise.
            float viewScale = isPhotonSafePhaseOne(entity) ? FIRST_PERSON_SHADER_SCALE : 1.22f;
            poseStack.m_85841_(viewScale, viewScale, viewScale);
        }
        super.preRender(poseStack, entity, bakedModel, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }

    @Override
    public boolean m_6512_(EntitySusanooSkeleton.EntityCustom entity) {
        return false;
    }

    @Override
    public boolean m_5523_(EntitySusanooSkeleton.EntityCustom entity, Frustum frustum, double cameraX, double cameraY, double cameraZ) {
        if (isFirstPersonMounted(entity)) {
            return true;
        }
        if (super.m_5523_(entity, frustum, cameraX, cameraY, cameraZ)) {
            return true;
        }
        double dx = entity.m_20185_() - cameraX;
        double dy = entity.m_20186_() - cameraY;
        double dz = entity.m_20189_() - cameraZ;
        // This fallback runs only after the inherited test fails. It still draws the cage when
        // m_6000_ accepts the camera offset and the frustum intersects the engine's visual bounds.
        return entity.m_6000_(dx, dy, dz) && frustum.m_113029_(SusanooRenderEngine.visualBounds(entity));
    }

    private static boolean isFirstPersonMounted(EntitySusanooSkeleton.EntityCustom entity) {
        Minecraft minecraft = Minecraft.m_91087_();
        // All three conditions must hold: Minecraft's f_91075_ is set, it equals the entity's
        // m_6688_(), and the current m_92176_() setting passes m_90612_().
        return minecraft.f_91075_ != null && minecraft.f_91075_.equals(entity.m_6688_()) && minecraft.f_91066_.m_92176_().m_90612_();
    }

    private static boolean isPhotonSafePhaseOne(EntitySusanooSkeleton.EntityCustom entity) {
        return !entity.isFullBody() && SusanooRenderEngine.shaderPackActive();
    }
}
