/*
 * A crow entity type that behaves exactly as a vanilla bat, adding nothing to Bat.
 */
package net.quavivel.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.level.Level;

public class EntityCrow {
	private EntityCrow() {
	}

	public static class EntityCustom extends Bat {
		public EntityCustom(EntityType<? extends EntityCustom> type, Level world) {
			super(type, world);
		}
	}
}
