/*
 * A tailed-beast mob plus one static EntityBijuManager built from the mob's class, the number 2
 * and "two_tails". getBijuManager always returns that same instance.
 */
package net.quavivel.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

public class EntityTwoTails {
	private EntityTwoTails() {
	}

	/**
	 * Created once when the class initialises and shared by every caller.
	 */
	private static final EntityBijuManager<EntityCustom> BIJU_MANAGER = new EntityBijuManager<>(EntityCustom.class, 2, "two_tails");

	public static EntityBijuManager<EntityCustom> getBijuManager() {
		return BIJU_MANAGER;
	}

	public static class EntityCustom extends EntityTailedBeast.Base {
		public EntityCustom(EntityType<? extends EntityCustom> type, Level world) {
			super(type, world);
		}

		public static AttributeSupplier.Builder createAttributes() {
			return EntityTailedBeast.Base.createAttributes();
		}
	}
}
