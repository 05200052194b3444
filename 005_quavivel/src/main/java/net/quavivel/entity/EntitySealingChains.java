/*
 * Holds two other entities only by UUID and resolves them on each request instead of keeping
 * references. getTarget and getChainShooter both go through find, which searches only on a
 * ServerLevel. So on the client both getters return null, and on the server the result reflects
 * whatever the level holds at that moment. Saving and loading round-trip the two IDs.
 */
package net.quavivel.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public class EntitySealingChains {
	private EntitySealingChains() {
	}

	// Chakra chains binding a target to the one who shot them.
	public static class EC extends Entity {
		// Kept by their UUIDs in its saved data ("Target", "Shooter") and found again in its level
		@Nullable
		private UUID target;
		@Nullable
		private UUID chainShooter;

		public EC(EntityType<? extends EC> type, Level world) {
			super(type, world);
		}

		@Override
		protected void m_8097_() {
		}

		@Override
		public Packet<ClientGamePacketListener> m_5654_() {
			return NetworkHooks.getEntitySpawningPacket(this);
		}

		@Nullable
		public Entity getTarget() {
			// Null when no target UUID is held or the level is not a ServerLevel; otherwise the
			// result is whatever m_8791_ returns.
			return this.find(this.target);
		}

		@Nullable
		public Entity getChainShooter() {
			return this.find(this.chainShooter);
		}

		@Nullable
		private Entity find(@Nullable UUID id) {
			// The null check comes first, so m_8791_ is never called with a null ID.
			return id != null && this.m_9236_() instanceof ServerLevel level ? level.m_8791_(id) : null;
		}

		@Override
		protected void m_7378_(CompoundTag compound) {
			// When the check on a key fails, the field becomes null instead of keeping an earlier
			// value. A tag without "Shooter" therefore clears the shooter.
			this.target = compound.m_128403_("Target") ? compound.m_128342_("Target") : null;
			this.chainShooter = compound.m_128403_("Shooter") ? compound.m_128342_("Shooter") : null;
		}

		@Override
		protected void m_7380_(CompoundTag compound) {
			// Null IDs are left out of the tag, and the load side reads a missing key back as
			// null.
			if (this.target != null)
				compound.m_128362_("Target", this.target);
			if (this.chainShooter != null)
				compound.m_128362_("Shooter", this.chainShooter);
		}
	}
}
