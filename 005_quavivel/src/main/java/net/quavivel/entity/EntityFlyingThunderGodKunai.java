package net.quavivel.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityFlyingThunderGodKunai extends Entity {
	public EntityFlyingThunderGodKunai(EntityType<? extends EntityFlyingThunderGodKunai> type, Level world) {
		super(type, world);
	}
}
