/*
 * A GeckoLib-animated mob: each beast keeps one animation cache made for itself and hands it to
 * GeckoLib, registers no animation controllers, and uses the mob attribute set plus attack damage.
 */
package net.quavivel.entity;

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

public class EntityLightningBeast {
	private EntityLightningBeast() {
	}

	public static class EC extends PathfinderMob implements GeoEntity {
		/**
		 * Built once per entity from the entity itself, so each beast carries its own animation
		 * state.
		 */
		private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

		public EC(EntityType<? extends EC> type, Level world) {
			super(type, world);
		}

		public static AttributeSupplier.Builder createAttributes() {
			return Mob.m_21552_().m_22266_(Attributes.f_22281_);
		}

		/**
		 * Empty, so GeckoLib runs no animation controller for this entity.
		 */
		@Override
		public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		}

		@Override
		public AnimatableInstanceCache getAnimatableInstanceCache() {
			// Returns the same cache on every call, which GeckoLib relies on to keep animation
			// state between frames.
			return this.cache;
		}
	}
}
