/*
 * Draws a NydoButton as a tab whose fill, border and label colour depend on whether it is
 * selected, hovered or m_93696_ holds, with the label trimmed and centred.
 */
package com.pritavex.nydoexpansion.client.ui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;

public final class NydoTabButton extends NydoButton {
    private final boolean selected;
    private final int index;

    public NydoTabButton(int x, int y, int w, int h, String label, int accent, boolean selected, int index, Button.OnPress press) {
        super(x, y, w, h, label, accent, label, press);
        this.selected = selected;
        this.index = index;
    }

    @Override
    public void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int color = selected || m_198029_() ? accent : NydoUiTheme.MUTED;
        // Fill takes the selected, hovered or translucent idle shade, in that order; the border
        // takes the accent when selected or when m_93696_ holds.
        NydoPanel.draw(g, m_252754_(), m_252907_(), f_93618_, f_93619_, selected ? 0xff373127 : (m_198029_() ? 0xff2c2923 : 0x70201f1a), selected || m_93696_() ? accent : NydoUiTheme.BORDER);
        Font f = Minecraft.m_91087_().f_91062_;
        // Label is fitted to the width minus 8 and offset by (h - 8)/2, which is 6 for a 20-pixel
        // tab.
        g.m_280137_(f, NydoUiTheme.fit(f, m_6035_().getString(), f_93618_ - 8), m_252754_() + f_93618_ / 2, m_252907_() + (f_93619_ - 8) / 2, color);
        // Selected tabs get a one-pixel accent strip one row above the bottom edge.
        if (selected) g.m_280509_(m_252754_() + 1, m_252907_() + f_93619_ - 2, m_252754_() + f_93618_ - 1, m_252907_() + f_93619_ - 1, accent);
    }
}
