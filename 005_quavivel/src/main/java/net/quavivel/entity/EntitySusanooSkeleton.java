/*
 * A GeckoLib-animated Susanoo stage whose phase is 1 or 2, chosen by a fullBody flag. That flag is
 * saved with the entity on top of the base's colour and authored data.
 */
package net.quavivel.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class EntitySusanooSkeleton {
	private EntitySusanooSkeleton() {
	}

	// Phase 1 is the rib cage, phase 2 the full skeleton.
	public static class EntityCustom extends EntitySusanooBase implements GeoEntity {
		/**
		 * One animation cache per instance, built from this entity.
		 */
		private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
		private boolean fullBody;

		public EntityCustom(EntityType<? extends EntityCustom> type, Level world) {
			super(type, world);
		}

		public static AttributeSupplier.Builder createAttributes() {
			return EntitySusanooBase.createAttributes();
		}

		public boolean isFullBody() {
			return this.fullBody;
		}

		@Override
		public int getSusanooPhase() {
			return this.fullBody ? 2 : 1;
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
			// Calls super first, so the colour and authored flag land in the same compound as
			// fullBody.
			super.m_7380_(compound);
			compound.m_128379_("fullBody", this.fullBody);
		}

		@Override
		public void m_7378_(CompoundTag compound) {
			super.m_7378_(compound);
			// Read without a presence check, like authored in the base; getSusanooPhase follows
			// the new value at once.
			this.fullBody = compound.m_128471_("fullBody");
		}
	}
}
