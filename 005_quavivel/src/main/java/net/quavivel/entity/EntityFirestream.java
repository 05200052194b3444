package net.quavivel.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityFirestream extends Entity {
	public EntityFirestream(EntityType<? extends EntityFirestream> type, Level world) {
		super(type, world);
	}

	public static class FlameParticle extends Entity {
		public FlameParticle(EntityType<? extends FlameParticle> type, Level world) {
			super(type, world);
		}
	}
}
