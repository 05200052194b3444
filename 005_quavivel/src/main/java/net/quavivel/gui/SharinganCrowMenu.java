/*
 * A menu with one crow slot above the 27 main inventory slots and the 9 hotbar slots. Shift-click
 * moves stacks between the crow slot and the player's slots.
 */
package net.quavivel.gui;

import javax.annotation.Nullable;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.quavivel.init.ModMenus;

/** The Sharingan crow's inventory: the one item it carries, above the player's inventory and hotbar. */
public class SharinganCrowMenu extends AbstractContainerMenu {
	private static final int CROW_SLOTS = 1;
	/**
	 * 37: the crow slot plus the 36 player slots, used as the exclusive end index for shift-click
	 * moves.
	 */
	private static final int PLAYER_END = CROW_SLOTS + 36;

	@Nullable
	private final Entity crow;

	public SharinganCrowMenu(int id, Inventory playerInventory) {
		// Client constructor: a fresh one-slot container and no crow, so m_6875_ always passes.
		this(id, playerInventory, new SimpleContainer(CROW_SLOTS), null);
	}

	public SharinganCrowMenu(int id, Inventory playerInventory, SimpleContainer crowInventory, @Nullable Entity crow) {
		super(ModMenus.SHARINGAN_CROW.get(), id);
		this.crow = crow;
		m_38897_(new Slot(crowInventory, 0, 80, 20));
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 9; col++)
				m_38897_(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 51 + row * 18));
		}
		for (int col = 0; col < 9; col++)
			m_38897_(new Slot(playerInventory, col, 8 + col * 18, 109));
	}

	@Override
	public boolean m_6875_(Player player) {
		return crow == null || crow.m_6084_();
	}

	@Override
	public ItemStack m_7648_(Player player, int index) {
		if (index < 0 || index >= f_38839_.size())
			return ItemStack.f_41583_;
		Slot slot = f_38839_.get(index);
		if (!slot.m_6657_())
			return ItemStack.f_41583_;
		ItemStack stack = slot.m_7993_();
		ItemStack original = stack.m_41777_();
		if (index < CROW_SLOTS) {
			// Crow stacks go into the player slots, filled from the end. Player stacks go into the
			// crow slot.
			if (!m_38903_(stack, CROW_SLOTS, PLAYER_END, true))
				return ItemStack.f_41583_;
		} else if (!m_38903_(stack, 0, CROW_SLOTS, false)) {
			return ItemStack.f_41583_;
		}
		if (stack.m_41619_())
			slot.m_5852_(ItemStack.f_41583_);
		else
			slot.m_6654_();
		return original;
	}

	/** The crow's container, for the screen. */
	public Container crowInventory() {
		// Slot 0 holds the crow's container because it is added first.
		return f_38839_.get(0).f_40218_;
	}
}
