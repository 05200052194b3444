/*
 * Holds the shared UI colour constants and helpers that cut a string to a pixel width with a
 * trailing ellipsis before drawing it.
 */
package com.pritavex.nydoexpansion.client.ui;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

public final class NydoUiTheme {
    public static final int BACKGROUND = 0xfa15130f;
    public static final int PANEL = 0xf5201d17;
    public static final int BORDER = 0xff4c402e;
    public static final int GOLD = 0xffe3be69;
    public static final int TEXT = 0xfff0e5ce;
    public static final int MUTED = 0xffb9ab91;
    public static final int BLUE = 0xff66bbd2;
    public static final int GREEN = 0xff8cc390;
    public static final int RED = 0xffdf7770;
    public static final int ORANGE = 0xffe0a267;

    public static String fit(Font font, String text, int width) {
        // A zero or negative width yields an empty string, not a lone ellipsis.
        if (width <= 0) return "";
        // Fitting text is returned unchanged; otherwise m_92834_ gets the width left after the
        // ellipsis, so text plus ellipsis stays within the width.
        return font.m_92895_(text) <= width ? text : font.m_92834_(text, Math.max(0, width - font.m_92895_("…"))) + "…";
    }

    public static void text(GuiGraphics g, Font f, String value, int x, int y, int width, int color) {
        // Always goes through fit, so callers pass the available width and need not trim first.
        g.m_280056_(f, fit(f, value, width), x, y, color, false);
    }

    private NydoUiTheme() {}
}
