/*
 * Holds two bare entities, EC and Spear, with a network message nested in EC. Neither entity
 * defines synced fields or saves anything, and both use Forge's spawning packet. The message reads
 * and writes nothing and only marks itself handled.
 */
package net.quavivel.entity;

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

public class EntityChidori {
	private EntityChidori() {
	}

	public static class EC extends Entity {
		public EC(EntityType<? extends EC> type, Level world) {
			super(type, world);
		}

		/**
		 * EC registers no data parameters and leaves the saved tag untouched both ways.
		 */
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

		public static class HandPositionMessage {
			public HandPositionMessage(FriendlyByteBuf buf) {
			}

			public void toBytes(FriendlyByteBuf buf) {
			}

			/**
			 * Marks the packet handled without scheduling any action.
			 */
			public void handle(Supplier<NetworkEvent.Context> ctx) {
				ctx.get().setPacketHandled(true);
			}
		}
	}

	public static class Spear extends Entity {
		public Spear(EntityType<? extends Spear> type, Level world) {
			super(type, world);
		}

		/**
		 * Spear, like EC, keeps no state of its own through a save and reload.
		 */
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
			// The client builds the spear from Forge's spawning packet.
			return NetworkHooks.getEntitySpawningPacket(this);
		}
	}
}
