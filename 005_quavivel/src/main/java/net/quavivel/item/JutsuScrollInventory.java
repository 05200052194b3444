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

	private static final String ROW_ACTIVE_KEY = "JutsuRowActive";
	private static final String ROW_SLOT_KEY = "JutsuRowSlot";

	/** The pack as kept in the player's data (live: changes to it are the pack's). */
	public static CompoundTag getData(Player player) {
		CompoundTag data = player.getPersistentData();
		if (!data.m_128425_(PACK_KEY, 10)) {
			data.m_128365_(PACK_KEY, new CompoundTag());
		}
		return data.m_128469_(PACK_KEY);
	}

	public static void replaceData(Player player, CompoundTag pack) {
		CompoundTag data = player.getPersistentData();
		data.m_128365_(PACK_KEY, pack.m_6426_());
		data.m_128379_(DIRTY_KEY, true);
	}

	public static void setStack(Player player, int slot, ItemStack stack) {
		if (!isSlot(slot)) {
			return;
		}
		CompoundTag pack = getData(player);
		if (stack.m_41619_()) {
			pack.m_128473_("Slot" + slot);
		} else {
			pack.m_128365_("Slot" + slot, stack.m_41739_(new CompoundTag()));
		}
		player.getPersistentData().m_128379_(DIRTY_KEY, true);
	}

	public static int quickCapacity(Player player) {
		int open = 0;
		for (int slot = 0; slot < QUICK_SLOTS; slot++) {
			if (isSlotEnabled(player, slot)) {
				open++;
			}
		}
		return open;
	}

	public static int storageCapacity(Player player) {
		int open = 0;
		for (int slot = QUICK_SLOTS; slot < SLOTS; slot++) {
			if (isSlotEnabled(player, slot)) {
				open++;
			}
		}
		return open;
	}

	/** The first open, empty storage slot, -1 when the storage is full. */
	public static int firstEmptyStorageSlot(Player player) {
		for (int slot = QUICK_SLOTS; slot < SLOTS; slot++) {
			if (isSlotEnabled(player, slot) && getStack(player, slot).m_41619_()) {
				return slot;
			}
		}
		return -1;
	}

	/** Whether the main hand is showing a quick slot of the pack (the jutsu row). */
	public static boolean isRowActive(Player player) {
		return player.getPersistentData().m_128471_(ROW_ACTIVE_KEY);
	}

	static int activeRowSlot(Player player) {
		return player.getPersistentData().m_128451_(ROW_SLOT_KEY);
	}

	/** Writes the stack shown by the jutsu row back into its quick slot; false when the stack is not the row's. */
	public static boolean commitActiveQuickStack(ServerPlayer player, ItemStack stack) {
		if (!isRowActive(player) || stack.m_41619_() || player.m_21205_() != stack) {
			return false;
		}
		setStack(player, activeRowSlot(player), stack);
		return true;
	}

	/** Keeps a change to a stack the pack holds; a stack outside the pack is kept by the inventory itself. */
	public static void persistIfStored(ServerPlayer player, ItemStack stack) {
		commitActiveQuickStack(player, stack);
	}

	public static void syncToClient(ServerPlayer player) {
		player.getPersistentData().m_128379_(DIRTY_KEY, true);
		syncIfDirty(player);
	}

	// Nothing carries the pack to the client yet (JutsuPackSyncMessage has no payload): the mark is only cleared
	public static void syncIfDirty(ServerPlayer player) {
		CompoundTag data = player.getPersistentData();
		if (data.m_128471_(DIRTY_KEY)) {
			data.m_128379_(DIRTY_KEY, false);
		}
	}
}
