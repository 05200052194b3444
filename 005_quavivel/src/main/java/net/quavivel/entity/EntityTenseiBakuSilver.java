package net.quavivel.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityTenseiBakuSilver extends Entity {
	public EntityTenseiBakuSilver(EntityType<? extends EntityTenseiBakuSilver> type, Level world) {
		super(type, world);
	}
}
