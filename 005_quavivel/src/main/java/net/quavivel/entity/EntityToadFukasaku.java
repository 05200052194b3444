/*
 * A subtype of EntityToad.EntityCustom inside a non-instantiable outer class; it only forwards its
 * constructor.
 */
package net.quavivel.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityToadFukasaku {
	private EntityToadFukasaku() {
	}

	public static class EntityCustom extends EntityToad.EntityCustom {
		public EntityCustom(EntityType<? extends EntityCustom> type, Level world) {
			super(type, world);
		}
	}
}
