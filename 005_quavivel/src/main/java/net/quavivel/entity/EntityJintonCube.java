package net.quavivel.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityJintonCube extends Entity {
	public EntityJintonCube(EntityType<? extends EntityJintonCube> type, Level world) {
		super(type, world);
	}
}
