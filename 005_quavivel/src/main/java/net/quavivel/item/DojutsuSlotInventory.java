package net.quavivel.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * The dojutsu tab: a few slots of eyes kept with the player (across deaths), which slot each eye wears,
 * and whether the worn dojutsu is switched on.
 */
public class DojutsuSlotInventory {
	public static final int SIZE = 9;
	// Forge copies this compound of the persistent data to the respawned player.
	private static final String PERSISTED = "PlayerPersisted";
	private static final String TAB = "QuavivelDojutsuTab";

	public enum Eye {
		LEFT, RIGHT
	}

	/** One slot of a player's tab; set then save writes it back. */
	public static class StackRef {
		private final Player player;
		private final int slot;
		private ItemStack stack;

		StackRef(Player player, int slot) {
			this.player = player;
			this.slot = slot;
			this.stack = getStack(player, slot);
		}

		public int slot() {
			return slot;
		}

		public ItemStack get() {
			return stack;
		}

		public boolean isEmpty() {
			return stack.m_41619_();
		}

		public void set(ItemStack stack) {
			this.stack = stack == null ? ItemStack.f_41583_ : stack;
		}

		public void save() {
			setStack(player, slot, stack);
		}
	}

	public static CompoundTag getData(Player player) {
		CompoundTag data = player.getPersistentData();
		if (!data.m_128441_(PERSISTED))
			data.m_128365_(PERSISTED, new CompoundTag());
		CompoundTag persisted = data.m_128469_(PERSISTED);
		if (!persisted.m_128441_(TAB)) {
			CompoundTag tab = new CompoundTag();
			tab.m_128365_("Items", new ListTag());
			tab.m_128405_("Left", -1);
			tab.m_128405_("Right", -1);
			tab.m_128379_("Enabled", true);
			persisted.m_128365_(TAB, tab);
		}
		return persisted.m_128469_(TAB);
	}

	public static void replaceData(Player player, CompoundTag data) {
		getData(player);
		player.getPersistentData().m_128469_(PERSISTED).m_128365_(TAB, data.m_6426_());
		markDirty(player);
	}

	/** The eyes that count as dojutsu (the dojutsu helmets). */
	public static boolean isAllowedDojutsu(ItemStack stack) {
		return stack != null && !stack.m_41619_() && (stack.m_41720_() instanceof ItemSharingan.Base || stack.m_41720_() instanceof ItemByakugan.Base
				|| stack.m_41720_() instanceof ItemRinnegan.Base || stack.m_41720_() instanceof ItemKetsuryugan.Base || stack.m_41720_() instanceof ItemTenseigan.Base);
	}

	public static ItemStack getStack(Player player, int slot) {
		ListTag items = getData(player).m_128437_("Items", 10);
		for (int i = 0; i < items.size(); i++) {
			CompoundTag entry = items.m_128728_(i);
			if (entry.m_128451_("Slot") == slot)
				return ItemStack.m_41712_(entry);
		}
		return ItemStack.f_41583_;
	}

	public static void setStack(Player player, int slot, ItemStack stack) {
		if (slot < 0 || slot >= SIZE)
			return;
		CompoundTag data = getData(player);
		ListTag items = data.m_128437_("Items", 10);
		ListTag next = new ListTag();
		for (int i = 0; i < items.size(); i++) {
			if (items.m_128728_(i).m_128451_("Slot") != slot)
				next.add(items.m_128728_(i));
		}
		if (stack != null && !stack.m_41619_()) {
			CompoundTag entry = stack.m_41739_(new CompoundTag());
			entry.m_128405_("Slot", slot);
			next.add(entry);
		}
		data.m_128365_("Items", next);
		markDirty(player);
	}

	public static ItemStack remove(Player player, int slot) {
		ItemStack stack = getStack(player, slot);
		setStack(player, slot, ItemStack.f_41583_);
		CompoundTag data = getData(player);
		for (Eye eye : Eye.values()) {
			if (data.m_128451_(key(eye)) == slot)
				data.m_128405_(key(eye), -1);
		}
		return stack;
	}

	public static List<StackRef> allRefs(Player player) {
		List<StackRef> refs = new ArrayList<>();
		for (int slot = 0; slot < SIZE; slot++)
			refs.add(new StackRef(player, slot));
		return refs;
	}

	public static int getEyeSlot(Player player, Eye eye) {
		return getData(player).m_128451_(key(eye));
	}

	public static void setEyeSlot(Player player, Eye eye, int slot) {
		getData(player).m_128405_(key(eye), slot >= 0 && slot < SIZE ? slot : -1);
		markDirty(player);
	}

	public static StackRef getEyeRef(Player player, Eye eye) {
		int slot = getEyeSlot(player, eye);
		return slot < 0 ? null : new StackRef(player, slot);
	}

	/** The eye the dojutsu acts through: the left one, else the right one. */
	public static StackRef getActiveRef(Player player) {
		StackRef left = getEyeRef(player, Eye.LEFT);
		return left != null && !left.isEmpty() ? left : getEyeRef(player, Eye.RIGHT);
	}

	public static ItemStack getEyeDojutsu(Player player, Eye eye) {
		int slot = getEyeSlot(player, eye);
		return slot < 0 ? ItemStack.f_41583_ : getStack(player, slot);
	}

	public static ItemStack getLeftDojutsu(Player player) {
		return getEyeDojutsu(player, Eye.LEFT);
	}

	public static ItemStack getRightDojutsu(Player player) {
		return getEyeDojutsu(player, Eye.RIGHT);
	}

	/** Takes the eye off (the normal wheel choice); true when one was worn. */
	public static boolean clearEyeForNormalWheel(Player player, Eye eye) {
		if (getEyeSlot(player, eye) < 0)
			return false;
		setEyeSlot(player, eye, -1);
		return true;
	}

	public static boolean isEnabled(Player player) {
		return getData(player).m_128471_("Enabled");
	}

	public static void setEnabled(Player player, boolean enabled) {
		getData(player).m_128379_("Enabled", enabled);
		markDirty(player);
	}

	public static int firstEmptySlot(Player player) {
		for (int slot = 0; slot < SIZE; slot++) {
			if (getStack(player, slot).m_41619_())
				return slot;
		}
		return -1;
	}

	public static int findMatchingStack(Player player, ItemStack stack) {
		for (int slot = 0; slot < SIZE; slot++) {
			if (ItemStack.m_41728_(getStack(player, slot), stack))
				return slot;
		}
		return -1;
	}

	/** Puts the eye in the first empty slot; the slot, or -1 when the tab is full or it is no dojutsu. */
	public static int insert(Player player, ItemStack stack, boolean simulate) {
		if (!isAllowedDojutsu(stack))
			return -1;
		int slot = firstEmptySlot(player);
		if (slot >= 0 && !simulate)
			setStack(player, slot, stack.m_41777_());
		return slot;
	}

	/** A death that does not keep the inventory empties the tab. */
	public static void clearForNonKeptDeath(Player player) {
		CompoundTag data = getData(player);
		data.m_128365_("Items", new ListTag());
		data.m_128405_("Left", -1);
		data.m_128405_("Right", -1);
		markDirty(player);
	}

	/** The tab lives in the player's persistent data, which is saved with the player; nothing more to flag. */
	public static void markDirty(Player player) {
	}

	/** No client view of the tab is in this slice: nothing to send. */
	public static void syncToClient(ServerPlayer player) {
	}

	public static void syncOwnerOnly(ServerPlayer player) {
		syncToClient(player);
	}

	private static String key(Eye eye) {
		return eye == Eye.LEFT ? "Left" : "Right";
	}

	public static class PlayerHook {
	}
}
