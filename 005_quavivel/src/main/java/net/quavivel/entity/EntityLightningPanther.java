/*
 * Defines a GeckoLib-animated pathfinding mob with a float power that survives a write and read of
 * its compound tag. The outer class only holds it and cannot be instantiated.
 */
package net.quavivel.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class EntityLightningPanther {
	private EntityLightningPanther() {
	}

	// The panther's size follows the power it was summoned with.
	public static class EC extends PathfinderMob implements GeoEntity {
		private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
		/**
		 * Starts at 1.0, so a panther read from a compound without a "power" key keeps that value.
		 */
		private float power = 1.0F;

		public EC(EntityType<? extends EC> type, Level world) {
			super(type, world);
		}

		public static AttributeSupplier.Builder createAttributes() {
			// Mob defaults extended with Attributes.f_22281_.
			return Mob.m_21552_().m_22266_(Attributes.f_22281_);
		}

		public float getPower() {
			return this.power;
		}

		@Override
		public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		}

		@Override
		public AnimatableInstanceCache getAnimatableInstanceCache() {
			return this.cache;
		}

		@Override
		public void m_7380_(CompoundTag compound) {
			super.m_7380_(compound);
			compound.m_128350_("power", this.power);
		}

		@Override
		public void m_7378_(CompoundTag compound) {
			super.m_7378_(compound);
			// The key check leaves the current power in place when the compound lacks it.
			if (compound.m_128441_("power"))
				this.power = compound.m_128457_("power");
		}
	}
}
