package net.quavivel.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityKunaiExplosive extends Entity {
	public EntityKunaiExplosive(EntityType<? extends EntityKunaiExplosive> type, Level world) {
		super(type, world);
	}
}
