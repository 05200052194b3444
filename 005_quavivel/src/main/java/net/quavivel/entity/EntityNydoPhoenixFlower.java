package net.quavivel.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityNydoPhoenixFlower extends Entity {
	public EntityNydoPhoenixFlower(EntityType<? extends EntityNydoPhoenixFlower> type, Level world) {
		super(type, world);
	}

	public static class Hooks {
	}
}
