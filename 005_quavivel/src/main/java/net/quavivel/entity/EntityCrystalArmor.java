/*
 * A crystal armor entity, reached through its nested EC class, that adds nothing to
 * EntityShieldBase.
 */
package net.quavivel.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityCrystalArmor {
	private EntityCrystalArmor() {
	}

	public static class EC extends EntityShieldBase {
		public EC(EntityType<? extends EC> type, Level world) {
			super(type, world);
		}
	}
}
