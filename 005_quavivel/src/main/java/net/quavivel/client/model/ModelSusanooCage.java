/*
 * Gives every EntitySusanooSkeleton.EntityCustom the same GeckoLib cage geometry, texture and
 * animations. All three getters ignore their argument. Unlike the other GeckoLib models, the
 * texture path here sits directly under textures/, not textures/entities/.
 */
package net.quavivel.client.model;

import net.minecraft.resources.ResourceLocation;
import net.quavivel.entity.EntitySusanooSkeleton;

import software.bernie.geckolib.model.GeoModel;

/** The GeckoLib model of the susanoo cage: its geometry, texture and animations under quavivel's assets. */
public class ModelSusanooCage extends GeoModel<EntitySusanooSkeleton.EntityCustom> {
	/**
	 * Renaming an asset means changing the matching path here.
	 */
	private static final ResourceLocation MODEL = new ResourceLocation("quavivel", "geo/susanoo_cage.geo.json");
	private static final ResourceLocation TEXTURE = new ResourceLocation("quavivel", "textures/susanooskeleton.png");
	private static final ResourceLocation ANIMATION = new ResourceLocation("quavivel", "animations/susanoo_cage.animation.json");

	/**
	 * Built once and returned unchanged on every call.
	 */
	@Override
	public ResourceLocation getModelResource(EntitySusanooSkeleton.EntityCustom animatable) {
		return MODEL;
	}

	@Override
	public ResourceLocation getTextureResource(EntitySusanooSkeleton.EntityCustom animatable) {
		return TEXTURE;
	}

	@Override
	public ResourceLocation getAnimationResource(EntitySusanooSkeleton.EntityCustom animatable) {
		return ANIMATION;
	}
}
