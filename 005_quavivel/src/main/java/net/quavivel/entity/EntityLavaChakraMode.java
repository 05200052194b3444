package net.quavivel.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityLavaChakraMode {
	private EntityLavaChakraMode() {
	}

	public static class EC extends Entity {
		public EC(EntityType<? extends EC> type, Level world) {
			super(type, world);
		}
	}
}
