package net.quavivel.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityRaitonChakraMode extends Entity {
	public EntityRaitonChakraMode(EntityType<? extends EntityRaitonChakraMode> type, Level world) {
		super(type, world);
	}
}
