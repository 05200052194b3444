/*
 * The phase-4 Susanoo records its horizontal displacement during each tick, and getMotionXZ
 * returns it.
 */
package net.quavivel.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class EntitySusanooWinged {
	private EntitySusanooWinged() {
	}

	// Phase 4: the winged Susanoo, which flies; its motion is how far it moved over the last tick.
	public static class EntityCustom extends EntitySusanooBase {
		private double lastX;
		private double lastZ;
		/**
		 * Zero until the first tick runs; the Y component is always 0.
		 */
		private Vec3 motionXZ = new Vec3(0.0D, 0.0D, 0.0D);

		public EntityCustom(EntityType<? extends EntityCustom> type, Level world) {
			super(type, world);
		}

		public static AttributeSupplier.Builder createAttributes() {
			return EntitySusanooBase.createAttributes();
		}

		@Override
		public int getSusanooPhase() {
			return 4;
		}

		public Vec3 getMotionXZ() {
			return this.motionXZ;
		}

		public float getHeadYaw() {
			return m_146908_();
		}

		@Override
		public void m_8119_() {
			this.lastX = m_20185_();
			this.lastZ = m_20189_();
			// The position is captured before super and subtracted after it. For example, X moving
			// from 10.0 to 10.5 and Z from 3.0 to 2.8 gives (0.5, 0, -0.2).
			super.m_8119_();
			this.motionXZ = new Vec3(m_20185_() - this.lastX, 0.0D, m_20189_() - this.lastZ);
		}
	}
}
