/*
 * Collects the jutsu stacks a player carries as StackRef handles, first from each inventory slot
 * and then from the 21 jutsu pack slots, keeping only items that are ItemJutsu.Base. A caller
 * reads a ref with get, replaces its stack with set, then calls save to write it back, either to
 * the pack through JutsuScrollInventory.setStack or to the inventory slot, which is then marked
 * changed.
 */
package net.quavivel.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Every jutsu item a player carries: in its inventory (hands included) and in its jutsu pack. */
public final class JutsuPouchInventory {
	private JutsuPouchInventory() {
	}

	/** Where a jutsu stack lives; set then save writes a changed stack back there. */
	public static class StackRef {
		private final Player player;
		private final boolean pack;
		private final int slot;
		private ItemStack stack;

		StackRef(Player player, boolean pack, int slot, ItemStack stack) {
			this.player = player;
			this.pack = pack;
			this.slot = slot;
			this.stack = stack;
		}

		public ItemStack get() {
			return stack;
		}

		public void set(ItemStack stack) {
			this.stack = stack;
		}

		public void save() {
			if (pack) {
				JutsuScrollInventory.setStack(player, slot, stack);
			} else {
				player.m_150109_().m_6836_(slot, stack);
				player.m_150109_().m_6596_();
			}
		}
	}

	public static List<StackRef> allRefs(Player player) {
		List<StackRef> refs = new ArrayList<>();
		for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
			ItemStack stack = player.m_150109_().m_8020_(slot);
			if (stack.m_41720_() instanceof ItemJutsu.Base) {
				refs.add(new StackRef(player, false, slot, stack));
			}
		}
		// Empty pack slots come back as empty stacks and fail the check below.
		for (int slot = 0; slot < 21; slot++) {
			ItemStack stack = JutsuScrollInventory.getStack(player, slot);
			if (stack.m_41720_() instanceof ItemJutsu.Base) {
				refs.add(new StackRef(player, true, slot, stack));
			}
		}
		return refs;
	}

	public static List<StackRef> findAll(Player player, Item item) {
		List<StackRef> refs = new ArrayList<>();
		for (StackRef ref : allRefs(player)) {
			// Compares items by identity, so only stacks of exactly this item match.
			if (ref.get().m_41720_() == item) {
				refs.add(ref);
			}
		}
		return refs;
	}
}
