package net.quavivel.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityBigFireball extends Entity {
	public EntityBigFireball(EntityType<? extends EntityBigFireball> type, Level world) {
		super(type, world);
	}
}
