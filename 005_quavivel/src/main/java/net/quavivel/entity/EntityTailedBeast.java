/*
 * Base gives tailed-beast mobs five flags that decide whether a beast is wild and sealable, and
 * finds its manager and tail count from its runtime class. Only faceDown and sealed go into the
 * save tag, so the trial, mindscape and fuuin flags come back false after a reload.
 * EntityTailBeastBall is a separate non-living entity.
 */
package net.quavivel.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public class EntityTailedBeast {
	private EntityTailedBeast() {
	}

	public static abstract class Base extends PathfinderMob {
		/**
		 * The only flag with a setter here; canBeSealed requires it true.
		 */
		private boolean faceDown;
		/**
		 * Restored from the save tag by m_7378_; when true, isWildBiju and canBeSealed both return
		 * false.
		 */
		private boolean sealed;
		private boolean bijuBondTrial;
		private boolean mindscapeDisplay;
		private boolean fuuinInProgress;

		public Base(EntityType<? extends Base> type, Level world) {
			super(type, world);
		}

		public static AttributeSupplier.Builder createAttributes() {
			// Extends the Mob.m_21552_ builder with Attributes.f_22281_; numbered beasts such as
			// EntitySixTails.EntityCustom reuse this builder.
			return Mob.m_21552_().m_22266_(Attributes.f_22281_);
		}

		public EntityBijuManager<?> getBijuManager() {
			// Passes the instance's runtime class, e.g. EntityThreeTails.EntityCustom, so the
			// result depends on the concrete subclass rather than on Base.
			return EntityBijuManager.getManagerByEntityClass(getClass());
		}

		public int getTailNumber() {
			EntityBijuManager<?> manager = getBijuManager();
			// No manager for the class yields 0 rather than an exception.
			return manager == null ? 0 : manager.getTails();
		}

		public boolean isFaceDown() {
			return this.faceDown;
		}

		public void setFaceDown(boolean faceDown) {
			this.faceDown = faceDown;
		}

		public boolean isSealed() {
			return this.sealed;
		}

		public boolean isBijuBondTrial() {
			return this.bijuBondTrial;
		}

		public boolean isMindscapeDisplay() {
			return this.mindscapeDisplay;
		}

		public boolean isFuuinInProgress() {
			return this.fuuinInProgress;
		}

		// A beast roaming the world: not sealed into a vessel, not a trial or mindscape copy.
		public boolean isWildBiju() {
			return !this.sealed && !this.bijuBondTrial && !this.mindscapeDisplay;
		}

		// Only a face-down wild beast, not already being sealed, can be sealed.
		public boolean canBeSealed() {
			// E.g. faceDown true with the other four flags false gives true; faceDown false, or
			// sealed, trial, mindscape or fuuin true, gives false.
			return isWildBiju() && this.faceDown && !this.fuuinInProgress;
		}

		@Override
		public void m_7380_(CompoundTag compound) {
			// Super runs first so inherited data is written before these two keys; the key strings
			// must match the ones m_7378_ reads.
			super.m_7380_(compound);
			compound.m_128379_("faceDown", this.faceDown);
			compound.m_128379_("sealed", this.sealed);
		}

		@Override
		public void m_7378_(CompoundTag compound) {
			super.m_7378_(compound);
			// Only these two flags are restored; the other three keep whatever value the instance
			// already holds.
			this.faceDown = compound.m_128471_("faceDown");
			this.sealed = compound.m_128471_("sealed");
		}
	}

	public static class EntityTailBeastBall extends Entity {
		public EntityTailBeastBall(EntityType<? extends EntityTailBeastBall> type, Level world) {
			super(type, world);
		}

		@Override
		protected void m_8097_() {
		}

		@Override
		protected void m_7378_(CompoundTag compound) {
		}

		@Override
		protected void m_7380_(CompoundTag compound) {
		}

		@Override
		public Packet<ClientGamePacketListener> m_5654_() {
			// Forge builds the spawn packet so clients can create the ball.
			return NetworkHooks.getEntitySpawningPacket(this);
		}
	}

	public static class PlayerHooks {
	}
}
