/*
 * Draws the lightning panther through GeckoLib, sizing it by the entity's power on every frame. It
 * is lit with a constant packed light rather than the world light at its position.
 */
package net.quavivel.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.quavivel.client.model.ModelNydoBlackPanther;
import net.quavivel.entity.EntityLightningPanther;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class RenderLightningPanther extends GeoEntityRenderer<EntityLightningPanther.EC> {
    private static final float MODEL_NORMALIZATION = 0.62F;

    public RenderLightningPanther(EntityRendererProvider.Context context) {
        super(context, new ModelNydoBlackPanther());
        this.f_114477_ = 0.5F;
    }

    @Override
    public RenderType getRenderType(EntityLightningPanther.EC entity, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110473_(texture);
    }

    @Override
    public void preRender(PoseStack poseStack, EntityLightningPanther.EC entity, BakedGeoModel model, MultiBufferSource buffers, VertexConsumer buffer, boolean reRender, float partialTick, int packedLight, int overlay, float red, float green, float blue, float alpha) {
        // Power is clamped to 0.1..5.0 before the 0.62 factor, so the scale runs from 0.062 to
        // 3.1. For example, power 2 gives 1.24, and a power of 10 is treated as 5.
        float scale = Mth.m_14036_(entity.getPower(), 0.1F, 5.0F) * MODEL_NORMALIZATION;
        poseStack.m_85841_(scale, scale, scale);
        // This grows with the scale but never drops below 0.5. A scale of 1.24 gives 0.62, while
        // any scale up to 1 (power up to about 1.61) keeps 0.5.
        this.f_114477_ = 0.5F * Math.max(1.0F, scale);
        // Like the beast renderer, this replaces the caller's packedLight with the constant
        // 15728880.
        super.preRender(poseStack, entity, model, buffers, buffer, reRender, partialTick, 15728880, overlay, red, green, blue, alpha);
    }

    @Override
    protected int m_6086_(EntityLightningPanther.EC entity, BlockPos pos) {
        return 15;
    }

    @Override
    public boolean m_6512_(EntityLightningPanther.EC entity) {
        return false;
    }
}
