/*
 * Gives every EntityLightningPanther.EC the same GeckoLib geometry, texture and animation files
 * under the quavivel namespace. All three getters ignore their argument, so every panther looks
 * and animates alike.
 */
package net.quavivel.client.model;

import net.minecraft.resources.ResourceLocation;
import net.quavivel.entity.EntityLightningPanther;

import software.bernie.geckolib.model.GeoModel;

/** The GeckoLib model of the black panther: its geometry, texture and animations under quavivel's assets. */
public class ModelNydoBlackPanther extends GeoModel<EntityLightningPanther.EC> {
	/**
	 * The file names use black_panther, not the entity class's name. Renaming an asset means
	 * changing the path here too.
	 */
	private static final ResourceLocation MODEL = new ResourceLocation("quavivel", "geo/black_panther.geo.json");
	private static final ResourceLocation TEXTURE = new ResourceLocation("quavivel", "textures/entities/black_panther.png");
	private static final ResourceLocation ANIMATION = new ResourceLocation("quavivel", "animations/black_panther.animation.json");

	/**
	 * Built once and returned unchanged on every call.
	 */
	@Override
	public ResourceLocation getModelResource(EntityLightningPanther.EC animatable) {
		return MODEL;
	}

	@Override
	public ResourceLocation getTextureResource(EntityLightningPanther.EC animatable) {
		return TEXTURE;
	}

	@Override
	public ResourceLocation getAnimationResource(EntityLightningPanther.EC animatable) {
		return ANIMATION;
	}
}
