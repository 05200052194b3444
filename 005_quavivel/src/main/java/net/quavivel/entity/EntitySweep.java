package net.quavivel.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntitySweep {
	private EntitySweep() {
	}

	public static class Base extends Entity {
		public Base(EntityType<? extends Base> type, Level world) {
			super(type, world);
		}
	}
}
