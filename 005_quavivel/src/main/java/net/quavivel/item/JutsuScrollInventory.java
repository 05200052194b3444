package net.quavivel.item;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * The jutsu pack of a player: 6 quick slots then 15 storage slots, each holding
 * one jutsu item, kept in the player's persistent data.
 */
public class JutsuScrollInventory {
	private static final int QUICK_SLOTS = 6;
	private static final int SLOTS = 21;
	private static final String PACK_KEY = "JutsuScrollInventory";
	private static final String DIRTY_KEY = "JutsuScrollInventoryDirty";

	public static boolean isSlot(int slot) {
		return slot >= 0 && slot < SLOTS;
	}

	// Every slot of the pack is open
	public static boolean isSlotEnabled(Player player, int slot) {
		return isSlot(slot);
	}

	public static ItemStack getStack(Player player, int slot) {
		CompoundTag pack = player.getPersistentData().m_128469_(PACK_KEY);
		String key = "Slot" + slot;
		return isSlot(slot) && pack.m_128441_(key) ? ItemStack.m_41712_(pack.m_128469_(key)) : ItemStack.f_41583_;
	}

	public static void replaceStacks(Player player, NonNullList<ItemStack> stacks) {
		CompoundTag pack = new CompoundTag();
		for (int slot = 0; slot < SLOTS && slot < stacks.size(); slot++) {
			ItemStack stack = stacks.get(slot);
			if (!stack.m_41619_()) {
				pack.m_128365_("Slot" + slot, stack.m_41739_(new CompoundTag()));
			}
		}
		CompoundTag data = player.getPersistentData();
		data.m_128365_(PACK_KEY, pack);
		data.m_128379_(DIRTY_KEY, true);
	}

	public static boolean canPlaceInQuick(Player player, int slot, ItemStack stack) {
		return slot < QUICK_SLOTS && isSlotEnabled(player, slot) && stack.m_41720_() instanceof ItemJutsu.Base;
	}

	public static boolean canPlaceInStorage(Player player, int slot, ItemStack stack) {
		return slot >= QUICK_SLOTS && isSlotEnabled(player, slot) && stack.m_41720_() instanceof ItemJutsu.Base;
	}

	// Nothing carries the pack to the client yet (JutsuPackSyncMessage has no payload): the mark is only cleared
	public static void syncIfDirty(ServerPlayer player) {
		CompoundTag data = player.getPersistentData();
		if (data.m_128471_(DIRTY_KEY)) {
			data.m_128379_(DIRTY_KEY, false);
		}
	}
}
