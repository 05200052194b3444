package net.quavivel.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityFlyingThunderGodMark extends Entity {
	public EntityFlyingThunderGodMark(EntityType<? extends EntityFlyingThunderGodMark> type, Level world) {
		super(type, world);
	}
}
