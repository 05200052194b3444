/*
 * Draws a JutsuPackMenu. The constructor sizes the panel to 176 by JutsuPackMenu.PANEL_HEIGHT.
 * m_7286_ fills the panel and frames every slot. m_88315_ draws the background, then the
 * container, then the tooltip, so the tooltip ends up on top.
 */
package net.quavivel.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.quavivel.gui.JutsuPackMenu;

/** The jutsu pack screen: the pack's quick and storage slots above the player's inventory; locked pack slots are dimmed. */
public class JutsuPackScreen extends net.minecraft.client.gui.screens.inventory.AbstractContainerScreen<JutsuPackMenu> {
	public JutsuPackScreen(JutsuPackMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
		this.f_97726_ = 176;
		this.f_97727_ = JutsuPackMenu.PANEL_HEIGHT;
	}

	@Override
	protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
		graphics.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFF202020);
		for (Slot slot : this.f_97732_.f_38839_) {
			// Slots with an index below 21 are pack slots and take the darker colour when
			// isPackSlotEnabled refuses them. Slots from 21 on always take the lighter colour.
			int color = slot.f_40219_ < 21 && !this.f_97732_.isPackSlotEnabled(slot.f_40219_) ? 0xFF101010 : 0xFF8B8B8B;
			// The frame runs from one pixel before the slot to 17 past it, an 18 px square around
			// the 16 px slot.
			graphics.m_280509_(f_97735_ + slot.f_40220_ - 1, f_97736_ + slot.f_40221_ - 1, f_97735_ + slot.f_40220_ + 17, f_97736_ + slot.f_40221_ + 17, color);
		}
	}

	@Override
	public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		m_280273_(graphics);
		super.m_88315_(graphics, mouseX, mouseY, partialTick);
		m_280072_(graphics, mouseX, mouseY);
	}
}
