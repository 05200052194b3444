/*
 * Declares two jutsu entries and a RangedItem that hands both to ItemJutsu.Base, next to the
 * EntityMist type. EntityMist's protected overrides are empty, and nothing here links the item and
 * the entity.
 */
package net.quavivel.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public class ItemSuiton {
	/**
	 * Indices 0 and 1 follow the order in which both entries reach the base constructor. Both
	 * entries pass null as their callback.
	 */
	public static final ItemJutsu.JutsuEnum HYDRIFICATION = new ItemJutsu.JutsuEnum(0, "hydrification", null);
	public static final ItemJutsu.JutsuEnum GUN = new ItemJutsu.JutsuEnum(1, "gun", null);

	public static class RangedItem extends ItemJutsu.Base {
		public RangedItem() {
			super(HYDRIFICATION, GUN);
		}
	}

	public static class EntityMist extends Entity {
		public EntityMist(EntityType<? extends EntityMist> type, Level world) {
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
			// Forge's spawn packet lets clients create this modded type.
			return NetworkHooks.getEntitySpawningPacket(this);
		}
	}
}
