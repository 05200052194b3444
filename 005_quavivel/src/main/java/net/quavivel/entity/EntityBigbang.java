package net.quavivel.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityBigbang extends Entity {
	public EntityBigbang(EntityType<? extends EntityBigbang> type, Level world) {
		super(type, world);
	}
}
