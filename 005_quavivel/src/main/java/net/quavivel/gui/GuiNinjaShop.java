package net.quavivel.gui;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.quavivel.init.ModMenus;

public class GuiNinjaShop {
	/** The ninja shop screen's menu; it holds no slots of its own. */
	public static class Menu extends AbstractContainerMenu {
		public Menu(int id, Inventory playerInventory, FriendlyByteBuf extraData) {
			super(ModMenus.NINJA_SHOP.get(), id);
		}

		@Override
		public boolean m_6875_(Player player) {
			return true;
		}

		@Override
		public ItemStack m_7648_(Player player, int index) {
			return ItemStack.f_41583_;
		}
	}
}
