/*
 * Runs as an extra GeckoLib layer after the cage model. It works out the frame's paint from the
 * Susanoo's phase and age, then takes the scrolling smoke buffer for the gas texture. One age
 * value, with the partial tick added, drives both the fade-in and the scroll.
 */
package net.quavivel.client.susanoo;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Entity;
import net.quavivel.entity.EntitySusanooBase;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

// A pass over the GeckoLib Susanoo cage: the chakra smoke scrolled over the cage, in its paint.
public class SusanooGeoChakraLayer<T extends Entity & GeoAnimatable> extends GeoRenderLayer<T> {
	public SusanooGeoChakraLayer(GeoRenderer<T> renderer) {
		super(renderer);
	}

	@Override
	public void render(PoseStack poseStack, T animatable, BakedGeoModel bakedModel, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
		// Any other animatable returns early, because paint needs the Susanoo's phase and flame
		// colour.
		if (!(animatable instanceof EntitySusanooBase susanoo)) return;
		// For example, at 30 ticks the body alpha is 0.6 × 0.5 = 0.3 and the smoke scroll offset
		// is 0.3.
		float ageInTicks = susanoo.f_19797_ + partialTick;
		SusanooRenderEngine.Paint paint = SusanooRenderEngine.resolve(susanoo, susanoo.getSusanooPhase(), ageInTicks);
		SusanooRenderEngine.smokeBuffer(bufferSource, paint, ageInTicks);
	}
}
