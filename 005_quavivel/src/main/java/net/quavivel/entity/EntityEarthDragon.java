package net.quavivel.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityEarthDragon extends Entity {
	public EntityEarthDragon(EntityType<? extends EntityEarthDragon> type, Level world) {
		super(type, world);
	}

	public static class EntitySpit extends Entity {
		public EntitySpit(EntityType<? extends EntitySpit> type, Level world) {
			super(type, world);
		}
	}
}
