package net.quavivel.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityJintonBeam extends Entity {
	public EntityJintonBeam(EntityType<? extends EntityJintonBeam> type, Level world) {
		super(type, world);
	}
}
