/*
 * Wires a Forge left-click listener to a jutsu item. After registerLeftClickHook runs, each
 * empty-air left click whose held stack is a RangedItem casts that item's selected jutsu with
 * power 1.0F. The file also holds an entity type with empty overrides, which the hook does not
 * use.
 */
package net.quavivel.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.network.NetworkHooks;

public class ItemSenninka {
	// Left click in the air with the senninka item casts its selected jutsu
	public static void registerLeftClickHook() {
		// The listener's event type comes from the parameter of onLeftClick, so only
		// LeftClickEmpty events reach it.
		MinecraftForge.EVENT_BUS.addListener(ItemSenninka::onLeftClick);
	}

	private static void onLeftClick(PlayerInteractEvent.LeftClickEmpty event) {
		ItemStack stack = event.getItemStack();
		// The pattern test skips every other item, the empty stack included, and binds the item
		// for the cast.
		if (stack.m_41720_() instanceof RangedItem item) {
			item.castSelectedJutsu(stack, event.getEntity(), 1.0F);
		}
	}

	public static class RangedItem extends ItemJutsu.Base {
		public RangedItem() {
			super();
		}
	}

	public static class EntityMultiCannon extends Entity {
		public EntityMultiCannon(EntityType<? extends EntityMultiCannon> type, Level world) {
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
	}
}
