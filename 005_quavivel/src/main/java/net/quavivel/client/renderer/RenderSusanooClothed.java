/*
 * Renders the clothed Susanoo with a vanilla living-entity model, in one of two ways. Entities
 * whose isAuthoredSusanoo is true are handed to SasukeSusanooCompositeRenderer for both drawing
 * and culling. All others go through the inherited pipeline, where m_7225_ returns null so no base
 * body is drawn; the body comes instead from the layers added in the constructor, in order: main
 * tint, chakra smoke, chakra surface, headwear glow, then held items. Each layer resolves its own
 * SusanooRenderEngine.Paint from the entity, its phase and its age. SusanooAbilityRenderHelper
 * runs after either path.
 */
package net.quavivel.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.quavivel.client.model.ModelSusanooClothed;
import net.quavivel.client.susanoo.SusanooAbilityRenderHelper;
import net.quavivel.client.susanoo.SusanooRenderBudget;
import net.quavivel.client.susanoo.SusanooRenderEngine;
import net.quavivel.entity.EntitySusanooClothed;

public class RenderSusanooClothed
extends LivingEntityRenderer<EntitySusanooClothed.EntityCustom, ModelSusanooClothed<EntitySusanooClothed.EntityCustom>> {
    /**
     * Built once from the same provider context, and used only for authored entities.
     */
    private final SasukeSusanooCompositeRenderer<EntitySusanooClothed.EntityCustom> sasukeRenderer;

    public RenderSusanooClothed(EntityRendererProvider.Context context) {
        super(context, new ModelSusanooClothed<>(context.m_174023_(ModelSusanooClothed.LAYER_LOCATION)), 2.4f);
        this.sasukeRenderer = new SasukeSusanooCompositeRenderer<EntitySusanooClothed.EntityCustom>(context);
        this.m_115326_(new MainTintLayer<EntitySusanooClothed.EntityCustom>(this));
        this.m_115326_(new ChakraSmokeLayer<EntitySusanooClothed.EntityCustom>(this));
        this.m_115326_(new ChakraSurfaceLayer<EntitySusanooClothed.EntityCustom>(this));
        this.m_115326_(new HeadwearGlowLayer<EntitySusanooClothed.EntityCustom>(this));
        this.m_115326_(new ItemInHandLayer<EntitySusanooClothed.EntityCustom, ModelSusanooClothed<EntitySusanooClothed.EntityCustom>>(this, context.m_234598_()));
    }

    @Override
    public void m_7392_(EntitySusanooClothed.EntityCustom entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        if (entity.isAuthoredSusanoo()) {
            // The early return means the visibility setup, the inherited render and all layers are
            // skipped for authored entities, but the ability helper still runs.
            this.sasukeRenderer.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
            SusanooAbilityRenderHelper.render(entity, entityYaw, partialTicks, poseStack, buffer);
            return;
        }
        ((ModelSusanooClothed)this.f_115290_).setClothedVisibility(entity, this.isFirstPersonPassenger(entity));
        // The caller's packedLight is replaced by 0xF000F0, and each layer also passes 0xF000F0
        // itself.
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, 0xF000F0);
        SusanooAbilityRenderHelper.render(entity, entityYaw, partialTicks, poseStack, buffer);
    }

    @Override
    public boolean m_5523_(EntitySusanooClothed.EntityCustom entity, Frustum frustum, double cameraX, double cameraY, double cameraZ) {
        if (entity.isAuthoredSusanoo()) {
            // Culling follows the same split as drawing, so authored entities are culled by the
            // composite renderer's own rule.
            return this.sasukeRenderer.shouldRender(entity, frustum, cameraX, cameraY, cameraZ);
        }
        return super.m_5523_(entity, frustum, cameraX, cameraY, cameraZ);
    }

    private boolean isFirstPersonPassenger(EntitySusanooClothed.EntityCustom entity) {
        Minecraft minecraft = Minecraft.m_91087_();
        // This is the same three-part test as in the cage renderer: f_91075_ is set, equals the
        // entity's m_6688_(), and m_90612_() is true for the m_92176_() setting.
        return minecraft.f_91075_ != null && minecraft.f_91075_.equals(entity.m_6688_()) && minecraft.f_91066_.m_92176_().m_90612_();
    }

    @Override
    @Nullable
    protected RenderType m_7225_(EntitySusanooClothed.EntityCustom entity, boolean bodyVisible, boolean translucent, boolean glowing) {
        // With no render type, the inherited render draws no base body, so all visible body
        // geometry comes from the layers.
        return null;
    }

    @Override
    protected boolean m_6512_(EntitySusanooClothed.EntityCustom entity) {
        return false;
    }

    @Override
    protected int m_6086_(EntitySusanooClothed.EntityCustom entity, BlockPos pos) {
        return 15;
    }

    @Override
    public ResourceLocation m_5478_(EntitySusanooClothed.EntityCustom entity) {
        // SusanooRenderEngine picks the texture from the entity and its current phase, so it can
        // change as the phase changes.
        return SusanooRenderEngine.texture(entity, entity.getSusanooPhase());
    }

    private static class MainTintLayer<T extends EntitySusanooClothed.EntityCustom>
    extends RenderLayer<T, ModelSusanooClothed<T>> {
        MainTintLayer(RenderLayerParent<T, ModelSusanooClothed<T>> parent) {
            super(parent);
        }

        @Override
        public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
            // When SusanooRenderBudget.rendersSmoke is false, this layer returns early and no
            // tinted body pass is drawn for that frame.
            if (!SusanooRenderBudget.rendersSmoke(entity)) {
                return;
            }
            SusanooRenderEngine.Paint paint = SusanooRenderEngine.resolve(entity, entity.getSusanooPhase(), ageInTicks);
            ModelSusanooClothed<T> model = (ModelSusanooClothed<T>)this.m_117386_();
            // The flame flag lives on the shared model and ChakraSurfaceLayer turns it on, so it
            // is set off explicitly here before drawing.
            model.setRenderFlame(false);
            VertexConsumer main = SusanooRenderEngine.bodyBuffer(buffer, paint);
            // Draws the whole model into the engine's body buffer, tinted with the paint's RGBA at
            // constant light and the default overlay.
            model.m_7695_(poseStack, main, 0xF000F0, OverlayTexture.f_118083_, paint.red(), paint.green(), paint.blue(), paint.alpha());
        }
    }

    private static class HeadwearGlowLayer<T extends EntitySusanooClothed.EntityCustom>
    extends RenderLayer<T, ModelSusanooClothed<T>> {
        HeadwearGlowLayer(RenderLayerParent<T, ModelSusanooClothed<T>> parent) {
            super(parent);
        }

        @Override
        public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
            SusanooRenderEngine.Paint paint = SusanooRenderEngine.resolve(entity, entity.getSusanooPhase(), ageInTicks);
            // Has no budget check. Only the headwear is drawn, with the paint's texture and alpha
            // but without its RGB tint.
            VertexConsumer glow = buffer.m_6299_(RenderType.m_110488_(paint.texture()));
            ((ModelSusanooClothed)this.m_117386_()).renderHeadwearOnly(poseStack, glow, 0xF000F0, OverlayTexture.f_118083_, paint.alpha());
        }
    }

    private static class ChakraSmokeLayer<T extends EntitySusanooClothed.EntityCustom>
    extends RenderLayer<T, ModelSusanooClothed<T>> {
        ChakraSmokeLayer(RenderLayerParent<T, ModelSusanooClothed<T>> parent) {
            super(parent);
        }

        @Override
        public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
            SusanooRenderEngine.Paint paint = SusanooRenderEngine.resolve(entity, entity.getSusanooPhase(), ageInTicks);
            ModelSusanooClothed<T> model = (ModelSusanooClothed<T>)this.m_117386_();
            VertexConsumer smoke = SusanooRenderEngine.smokeBuffer(buffer, paint, ageInTicks);
            model.setRenderFlame(false);
            poseStack.m_85836_();
            // The smoke copy is scaled by paint.smokeInsetScale() inside the m_85836_/m_85849_
            // pair, so the scale affects only this draw and later layers start from the unscaled
            // pose.
            poseStack.m_85841_(paint.smokeInsetScale(), paint.smokeInsetScale(), paint.smokeInsetScale());
            model.m_7695_(poseStack, smoke, 0xF000F0, OverlayTexture.f_118083_, paint.red(), paint.green(), paint.blue(), paint.smokeAlpha());
            poseStack.m_85849_();
        }
    }

    private static class ChakraSurfaceLayer<T extends EntitySusanooClothed.EntityCustom>
    extends RenderLayer<T, ModelSusanooClothed<T>> {
        ChakraSurfaceLayer(RenderLayerParent<T, ModelSusanooClothed<T>> parent) {
            super(parent);
        }

        @Override
        public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
            if (!SusanooRenderBudget.rendersSurface(entity)) {
                return;
            }
            SusanooRenderEngine.Paint paint = SusanooRenderEngine.resolve(entity, entity.getSusanooPhase(), ageInTicks);
            ModelSusanooClothed<T> model = (ModelSusanooClothed<T>)this.m_117386_();
            // exteriorSurface chooses both the surface buffer and the surface scale. The
            // phase-dependent surfaceAlpha feeds both the buffer and the vertex alpha.
            boolean exteriorSurface = SusanooRenderBudget.usesExteriorSurface(entity);
            float surfaceAlpha = SusanooRenderEngine.surfaceAlpha(paint, entity.getSusanooPhase());
            VertexConsumer surface = SusanooRenderEngine.surfaceBuffer(buffer, paint, ageInTicks, exteriorSurface, surfaceAlpha);
            // Flame parts are on only for this draw and are turned off again right after, so the
            // headwear and item layers that follow see the model with flame off.
            model.setRenderFlame(true);
            poseStack.m_85836_();
            float surfaceScale = SusanooRenderEngine.surfaceScale(paint, exteriorSurface);
            poseStack.m_85841_(surfaceScale, surfaceScale, surfaceScale);
            model.m_7695_(poseStack, surface, 0xF000F0, OverlayTexture.f_118083_, paint.red(), paint.green(), paint.blue(), surfaceAlpha);
            poseStack.m_85849_();
            model.setRenderFlame(false);
        }
    }
}
