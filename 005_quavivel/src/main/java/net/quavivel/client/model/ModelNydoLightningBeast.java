/*
 * Gives every EntityLightningBeast.EC the same GeckoLib geometry, texture and animation files
 * under the quavivel namespace. All three getters ignore their argument, so every beast looks and
 * animates alike.
 */
package net.quavivel.client.model;

import net.minecraft.resources.ResourceLocation;
import net.quavivel.entity.EntityLightningBeast;

import software.bernie.geckolib.model.GeoModel;

/** The GeckoLib model of the lightning beast: its geometry, texture and animations under quavivel's assets. */
public class ModelNydoLightningBeast extends GeoModel<EntityLightningBeast.EC> {
	/**
	 * These paths are relative to the namespace's asset root. Renaming an asset means changing the
	 * matching path here.
	 */
	private static final ResourceLocation MODEL = new ResourceLocation("quavivel", "geo/lightning_beast.geo.json");
	private static final ResourceLocation TEXTURE = new ResourceLocation("quavivel", "textures/entities/lightning_beast.png");
	private static final ResourceLocation ANIMATION = new ResourceLocation("quavivel", "animations/lightning_beast.animation.json");

	/**
	 * Built once and returned unchanged on every call.
	 */
	@Override
	public ResourceLocation getModelResource(EntityLightningBeast.EC animatable) {
		return MODEL;
	}

	@Override
	public ResourceLocation getTextureResource(EntityLightningBeast.EC animatable) {
		return TEXTURE;
	}

	@Override
	public ResourceLocation getAnimationResource(EntityLightningBeast.EC animatable) {
		return ANIMATION;
	}
}
