package net.quavivel.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityLiftedBlock extends Entity {
	public EntityLiftedBlock(EntityType<? extends EntityLiftedBlock> type, Level world) {
		super(type, world);
	}
}
