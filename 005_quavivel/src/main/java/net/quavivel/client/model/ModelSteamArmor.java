package net.quavivel.client.model;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

/** The steam armour, worn over the body. */
public class ModelSteamArmor<T extends LivingEntity> extends HumanoidModel<T> {
	public ModelSteamArmor(ModelPart root) {
		super(root);
	}

	public static LayerDefinition createBodyLayer() {
		return LayerDefinition.m_171565_(HumanoidModel.m_170681_(new CubeDeformation(1.0F), 0.0F), 64, 32);
	}

	/** Shows only the parts the armour piece in that slot covers. */
	public void prepareForSlot(EquipmentSlot slot) {
		m_8009_(false);
		switch (slot) {
		case HEAD -> {
			f_102808_.f_104207_ = true;
			f_102809_.f_104207_ = true;
		}
		case CHEST -> {
			f_102810_.f_104207_ = true;
			f_102811_.f_104207_ = true;
			f_102812_.f_104207_ = true;
		}
		case LEGS -> {
			f_102810_.f_104207_ = true;
			f_102813_.f_104207_ = true;
			f_102814_.f_104207_ = true;
		}
		case FEET -> {
			f_102813_.f_104207_ = true;
			f_102814_.f_104207_ = true;
		}
		default -> {
		}
		}
	}
}
