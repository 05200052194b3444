package net.quavivel.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntitySusanooPerfectSlice extends Entity {
	public EntitySusanooPerfectSlice(EntityType<? extends EntitySusanooPerfectSlice> type, Level world) {
		super(type, world);
	}
}
