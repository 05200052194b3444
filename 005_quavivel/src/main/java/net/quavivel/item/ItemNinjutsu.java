/*
 * Declares two jutsu entries and a RangedItem that hands both to ItemJutsu.Base. Beside them sit
 * an entity type whose protected overrides are empty and some empty nested Hook holder classes.
 * Nothing in this file ties the item to the entity.
 */
package net.quavivel.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public class ItemNinjutsu {
	/**
	 * Indices 0 and 1 follow the order in which the two entries are passed to RangedItem's base
	 * constructor. Both entries are built with a null callback.
	 */
	public static final ItemJutsu.JutsuEnum BIGBANG = new ItemJutsu.JutsuEnum(0, "bigbang", null);
	public static final ItemJutsu.JutsuEnum SHIKIGAMI = new ItemJutsu.JutsuEnum(1, "shikigami", null);

	public static class RangedItem extends ItemJutsu.Base {
		public RangedItem() {
			super(BIGBANG, SHIKIGAMI);
		}
	}

	public static class EntityReplacementClone extends Entity {
		public EntityReplacementClone(EntityType<? extends EntityReplacementClone> type, Level world) {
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
			// Forge's spawn packet lets clients create this modded entity type.
			return NetworkHooks.getEntitySpawningPacket(this);
		}

		public static class Jutsu {
			public static class Hook {
			}
		}
	}

	public static class HidingWithCamouflage {
		public static class Hook {
		}
	}
}
