/*
 * Draws the lightning beast through GeckoLib with the ModelNydoLightningBeast model, scaled to a
 * fixed 0.72 and turned 90 degrees on top of the inherited rotations. Its lighting does not depend
 * on where the entity stands: preRender swaps the incoming packed light for a constant, and
 * m_6086_ reports 15 for every position.
 */
package net.quavivel.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.quavivel.client.model.ModelNydoLightningBeast;
import net.quavivel.entity.EntityLightningBeast;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class RenderLightningBeast extends GeoEntityRenderer<EntityLightningBeast.EC> {
    private static final float NORMALIZATION = 0.72F;

    public RenderLightningBeast(EntityRendererProvider.Context context) {
        super(context, new ModelNydoLightningBeast());
        // Set once here and never changed per entity, unlike in the panther renderer.
        this.f_114477_ = 0.55F;
    }

    @Override
    public RenderType getRenderType(EntityLightningBeast.EC entity, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110473_(texture);
    }

    @Override
    protected void applyRotations(EntityLightningBeast.EC entity, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick) {
        super.applyRotations(entity, poseStack, ageInTicks, rotationYaw, partialTick);
        // This runs after super, so the extra 90 degree turn about the f_252436_ axis is added to
        // whatever rotation the parent has already put on the pose stack.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(90.0F));
    }

    @Override
    public void preRender(PoseStack poseStack, EntityLightningBeast.EC entity, BakedGeoModel model, MultiBufferSource buffers, VertexConsumer buffer, boolean reRender, float partialTick, int packedLight, int overlay, float red, float green, float blue, float alpha) {
        // The scale is pushed before super.preRender, so it applies to everything GeckoLib draws
        // for this entity.
        poseStack.m_85841_(NORMALIZATION, NORMALIZATION, NORMALIZATION);
        // 15728880 is the same value as the 0xF000F0 used by the Susanoo renderers; passing it
        // here discards the caller's packedLight.
        super.preRender(poseStack, entity, model, buffers, buffer, reRender, partialTick, 15728880, overlay, red, green, blue, alpha);
    }

    @Override
    protected int m_6086_(EntityLightningBeast.EC entity, BlockPos pos) {
        return 15;
    }

    @Override
    public boolean m_6512_(EntityLightningBeast.EC entity) {
        return false;
    }
}
