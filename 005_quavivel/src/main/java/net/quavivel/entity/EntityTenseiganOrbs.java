package net.quavivel.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityTenseiganOrbs extends Entity {
	public EntityTenseiganOrbs(EntityType<? extends EntityTenseiganOrbs> type, Level world) {
		super(type, world);
	}
}
