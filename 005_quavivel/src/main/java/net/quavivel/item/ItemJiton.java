/*
 * Groups the jiton jutsu pieces: a Type enum for the moved material, kept by integer id; the
 * RangedItem jutsu; a SandParticle entity whose three overridden data hooks have empty bodies; and
 * hasJiton. hasJiton walks the stacks JutsuPouchInventory.allRefs gives for the player, returns
 * true at the first whose m_41720_() is a RangedItem, and returns false if none is.
 */
package net.quavivel.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public class ItemJiton {
	// The material the jiton user moves, kept by id in item NBT
	public enum Type {
		SAND(0),
		IRON(1);

		private final int id;

		Type(int id) {
			this.id = id;
		}

		public int getID() {
			return id;
		}

		/**
		 * An id with no matching constant, such as 7, falls back to SAND rather than failing.
		 */
		public static Type getTypeFromId(int id) {
			for (Type type : values()) {
				if (type.id == id) {
					return type;
				}
			}
			return SAND;
		}
	}

	// A player has jiton while the jiton jutsu item is anywhere in their inventory or jutsu pack
	public static boolean hasJiton(Player player) {
		for (JutsuPouchInventory.StackRef ref : JutsuPouchInventory.allRefs(player)) {
			if (ref.get().m_41720_() instanceof RangedItem) {
				return true;
			}
		}
		return false;
	}

	public static class RangedItem extends ItemJutsu.Base {
		public RangedItem() {
			super();
		}
	}

	public static class SandParticle extends Entity {
		public SandParticle(EntityType<? extends SandParticle> type, Level world) {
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

		/**
		 * Returns the NetworkHooks spawning packet built for this entity.
		 */
		@Override
		public Packet<ClientGamePacketListener> m_5654_() {
			return NetworkHooks.getEntitySpawningPacket(this);
		}
	}
}
