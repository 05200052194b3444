package net.quavivel.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityFury extends Entity {
	public EntityFury(EntityType<? extends EntityFury> type, Level world) {
		super(type, world);
	}
}
