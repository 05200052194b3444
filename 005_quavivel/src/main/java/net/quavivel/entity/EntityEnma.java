package net.quavivel.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

public class EntityEnma extends PathfinderMob {
	public EntityEnma(EntityType<? extends EntityEnma> type, Level world) {
		super(type, world);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Mob.m_21552_();
	}

	public static class EntityEnmaStaff extends Entity {
		public EntityEnmaStaff(EntityType<? extends EntityEnmaStaff> type, Level world) {
			super(type, world);
		}
	}
}
