/*
 * Groups the earth-release pieces around one JutsuEnum at index 0. They are a jutsu item whose
 * list holds only that entry, two entities with no synced data or saved fields, an empty hook
 * class, and a message with no payload.
 */
package net.quavivel.item;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;

public class ItemDoton {
	/**
	 * The callback is null, so ItemJutsu.Base's canCast refuses this jutsu and no cast happens. At
	 * index 0 its mastery mark is 100 * (0 + 1) = 100 xp.
	 */
	public static final ItemJutsu.JutsuEnum EARTHDRAGON = new ItemJutsu.JutsuEnum(0, "earthdragon", null);

	public static class RangedItem extends ItemJutsu.Base {
		public RangedItem() {
			// With a one-entry list, getSelectedIndex resolves any stored JutsuIndex to 0.
			super(EARTHDRAGON);
		}
	}

	public static class DotonPlayerHook {
	}

	public static class EntityEarthWall extends Entity {
		public EntityEarthWall(EntityType<? extends EntityEarthWall> type, Level world) {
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
			return NetworkHooks.getEntitySpawningPacket(this);
		}
	}

	public static class EntityHidingInRock extends Entity {
		public EntityHidingInRock(EntityType<? extends EntityHidingInRock> type, Level world) {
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
			return NetworkHooks.getEntitySpawningPacket(this);
		}
	}

	public static class NoClipSyncMessage {
		public NoClipSyncMessage(FriendlyByteBuf buf) {
		}

		public void toBytes(FriendlyByteBuf buf) {
		}

		public void handle(Supplier<NetworkEvent.Context> context) {
			// Nothing is read or written, so handling only marks the packet as done.
			context.get().setPacketHandled(true);
		}
	}
}
