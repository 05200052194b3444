package net.quavivel.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityTenseiBakuGold extends Entity {
	public EntityTenseiBakuGold(EntityType<? extends EntityTenseiBakuGold> type, Level world) {
		super(type, world);
	}
}
