package net.quavivel.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityGunbai extends Entity {
	public EntityGunbai(EntityType<? extends EntityGunbai> type, Level world) {
		super(type, world);
	}
}
