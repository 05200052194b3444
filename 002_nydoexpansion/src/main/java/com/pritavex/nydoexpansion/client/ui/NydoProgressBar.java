/*
 * Draws a seven-pixel-high bar framed by NydoPanel, filling a share of its inner width set by
 * value over max.
 */
package com.pritavex.nydoexpansion.client.ui;

import net.minecraft.client.gui.GuiGraphics;

public final class NydoProgressBar {
    public static void draw(GuiGraphics g, int x, int y, int w, double value, double max, int color) {
        double ratio = max > 0 && Double.isFinite(value) && Double.isFinite(max) ? Math.max(0, Math.min(1, value / max)) : 0;
        NydoPanel.draw(g, x, y, w, 7, 0xff134141, NydoUiTheme.BORDER);
        // Truncates toward zero: with w 102 and ratio 0.5, filled is 50, and a ratio below 1/(w-2)
        // draws nothing.
        int filled = (int) ((w - 2) * ratio);
        if (filled > 0) {
            g.m_280509_(x + 1, y + 1, x + 1 + filled, y + 6, color);
            g.m_280509_(x + 1, y + 1, x + 1 + filled, y + 2, 0x55ffffff);
        }
    }

    private NydoProgressBar() {}
}
