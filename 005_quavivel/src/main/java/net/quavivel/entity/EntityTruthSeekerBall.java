package net.quavivel.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityTruthSeekerBall {
	private EntityTruthSeekerBall() {
	}

	public static class EntityCustom extends Entity {
		public EntityCustom(EntityType<? extends EntityCustom> type, Level world) {
			super(type, world);
		}
	}
}
