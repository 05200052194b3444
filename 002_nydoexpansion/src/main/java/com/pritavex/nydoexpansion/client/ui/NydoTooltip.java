/*
 * Draws wrapped text in a NydoPanel placed beside the mouse and kept within the screen.
 */
package com.pritavex.nydoexpansion.client.ui;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public final class NydoTooltip {
    public static void draw(GuiGraphics g, Font font, String text, int mouseX, int mouseY, int screenWidth, int screenHeight, int accent) {
        // At most 240 wide; on a 200-wide screen it is 176.
        int width = Math.min(240, screenWidth - 24);
        List<FormattedCharSequence> lines = font.m_92923_(Component.m_237113_(text), width - 16);
        int height = lines.size() * 11 + 14;
        // Prefers 12 right of the cursor, shifted back to keep a 6-pixel margin; on a screen too
        // small for both, the left margin of 6 wins.
        int x = Math.max(6, Math.min(mouseX + 12, screenWidth - width - 6));
        int y = Math.max(6, Math.min(mouseY + 14, screenHeight - height - 6));
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(0, 0, 400);
        NydoPanel.draw(g, x, y, width, height, 0xfc191916, accent);
        int cy = y + 7;
        for (FormattedCharSequence line : lines) { g.m_280649_(font, line, x + 8, cy, NydoUiTheme.TEXT, false); cy += 11; }
        g.m_280168_().m_85849_();
    }

    private NydoTooltip() {}
}
