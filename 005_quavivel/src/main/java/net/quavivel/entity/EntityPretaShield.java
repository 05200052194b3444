/*
 * A named subtype of EntityShieldBase that only forwards its constructor and adds nothing.
 */
package net.quavivel.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityPretaShield {
	private EntityPretaShield() {
	}

	public static class EntityCustom extends EntityShieldBase {
		public EntityCustom(EntityType<? extends EntityCustom> type, Level world) {
			super(type, world);
		}
	}
}
