package net.quavivel.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntitySitPlatform extends Entity {
	public EntitySitPlatform(EntityType<? extends EntitySitPlatform> type, Level world) {
		super(type, world);
	}
}
