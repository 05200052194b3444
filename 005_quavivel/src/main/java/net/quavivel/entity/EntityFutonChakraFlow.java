package net.quavivel.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityFutonChakraFlow extends Entity {
	public EntityFutonChakraFlow(EntityType<? extends EntityFutonChakraFlow> type, Level world) {
		super(type, world);
	}
}
