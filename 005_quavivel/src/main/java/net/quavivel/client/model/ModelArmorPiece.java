package net.quavivel.client.model;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

/** A biped armour model whose pieces show only where they are worn. */
public abstract class ModelArmorPiece<T extends LivingEntity> extends HumanoidModel<T> {
	protected ModelArmorPiece(ModelPart root) {
		super(root);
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
