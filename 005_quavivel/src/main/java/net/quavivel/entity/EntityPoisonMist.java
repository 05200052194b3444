package net.quavivel.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityPoisonMist extends Entity {
	public EntityPoisonMist(EntityType<? extends EntityPoisonMist> type, Level world) {
		super(type, world);
	}
}
