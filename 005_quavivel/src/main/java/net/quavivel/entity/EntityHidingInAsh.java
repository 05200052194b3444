package net.quavivel.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityHidingInAsh extends Entity {
	public EntityHidingInAsh(EntityType<? extends EntityHidingInAsh> type, Level world) {
		super(type, world);
	}
}
