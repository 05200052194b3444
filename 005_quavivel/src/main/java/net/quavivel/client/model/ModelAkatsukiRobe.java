/*
 * Armour model for a robe and hat. Its layer is the stock humanoid mesh grown by 1.0 on a 64 by 32
 * texture. The two-argument prepareForSlot first applies the base visibility for the slot, then
 * hides f_102811_ and f_102812_ for a half-off chest piece.
 */
package net.quavivel.client.model;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

/** The Akatsuki robe and its hat. */
public class ModelAkatsukiRobe<T extends LivingEntity> extends ModelArmorPiece<T> {
	public ModelAkatsukiRobe(ModelPart root) {
		super(root);
	}

	public static LayerDefinition createBodyLayer() {
		return LayerDefinition.m_171565_(HumanoidModel.m_170681_(new CubeDeformation(1.0F), 0.0F), 64, 32);
	}

	/** A robe half off leaves the arms out of its sleeves. */
	public void prepareForSlot(EquipmentSlot slot, boolean halfOff) {
		prepareForSlot(slot);
		// Any other slot, or halfOff false, keeps what the base method set.
		if (halfOff && slot == EquipmentSlot.CHEST) {
			f_102811_.f_104207_ = false;
			f_102812_.f_104207_ = false;
		}
	}
}
