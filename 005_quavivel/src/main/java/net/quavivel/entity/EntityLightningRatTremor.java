package net.quavivel.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityLightningRatTremor extends Entity {
	public EntityLightningRatTremor(EntityType<? extends EntityLightningRatTremor> type, Level world) {
		super(type, world);
	}
}
