/*
 * Fills a rectangle, then paints a 1 px border along its four edges on top; the fill must come
 * first or it would cover the border.
 */
package com.pritavex.nydoexpansion.client.ui;

import net.minecraft.client.gui.GuiGraphics;

public final class NydoPanel {
    public static void draw(GuiGraphics g, int x, int y, int w, int h, int fill, int border) {
        g.m_280509_(x, y, x + w, y + h, fill);
        g.m_280509_(x, y, x + w, y + 1, border);
        g.m_280509_(x, y + h - 1, x + w, y + h, border);
        g.m_280509_(x, y, x + 1, y + h, border);
        g.m_280509_(x + w - 1, y, x + w, y + h, border);
    }

    private NydoPanel() {}
}
