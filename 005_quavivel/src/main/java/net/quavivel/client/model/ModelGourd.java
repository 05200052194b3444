/*
 * Armour model with no parts of its own. The layer is the stock humanoid mesh grown by 1.0 on a 64
 * by 32 texture. Which parts show comes from ModelArmorPiece.prepareForSlot.
 */
package net.quavivel.client.model;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.LivingEntity;

/** Gaara's gourd, worn on the back (the chest slot). */
public class ModelGourd<T extends LivingEntity> extends ModelArmorPiece<T> {
	public ModelGourd(ModelPart root) {
		super(root);
	}

	/**
	 * Builds the same mesh as the other armour models, so only the texture tells this one apart.
	 */
	public static LayerDefinition createBodyLayer() {
		return LayerDefinition.m_171565_(HumanoidModel.m_170681_(new CubeDeformation(1.0F), 0.0F), 64, 32);
	}
}
