/*
 * Lists the menu's MerchantOffers as a column of buttons. A press sends only the offer's index in
 * a NinjaShopPurchaseMessage; this screen moves no items itself. Each label shows the price stack
 * and the goods stack through count().
 */
package net.quavivel.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffers;
import net.quavivel.gui.GuiNinjaShop;
import net.quavivel.network.NinjaShopPurchaseMessage;
import net.quavivel.network.QuavivelNetwork;

/** The ninja shop: one button per offer (its price and its goods); a click buys it on the server. */
public class NinjaShopScreen extends net.minecraft.client.gui.screens.inventory.AbstractContainerScreen<GuiNinjaShop.Menu> {
	public NinjaShopScreen(GuiNinjaShop.Menu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
	}

	@Override
	protected void m_7856_() {
		super.m_7856_();
		MerchantOffers offers = this.f_97732_.getOffers();
		// Offers are read once, when the screen initialises, so the buttons show the list as it
		// was at that moment. Buttons start 18 px below the panel top and step down 24 px each.
		for (int i = 0; i < offers.size(); i++) {
			// The lambda needs an effectively final copy of the loop index.
			int offer = i;
			// A label reads like "5 X -> 1 Y": price first, goods second.
			Component label = Component.m_237113_(count(offers.get(i).m_45352_()) + " -> " + count(offers.get(i).m_45368_()));
			m_142416_(Button.m_253074_(label, b -> QuavivelNetwork.PACKET_HANDLER.sendToServer(new NinjaShopPurchaseMessage(offer)))
					.m_252987_(f_97735_ + 8, f_97736_ + 18 + i * 24, 160, 20).m_253136_());
		}
	}

	private static String count(ItemStack stack) {
		// Gives the stack size, then its display name.
		return stack.m_41613_() + " " + stack.m_41786_().getString();
	}

	@Override
	protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
		graphics.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFF202020);
	}
}
