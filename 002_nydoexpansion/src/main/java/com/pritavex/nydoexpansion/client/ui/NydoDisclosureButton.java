/*
 * Draws a 36 px high section header with a title, a summary line below it, and a right-aligned
 * "Abrir" or "Recolher" word. The expanded flag is final and also picks the narration hint, so
 * showing the other state needs a new button.
 */
package com.pritavex.nydoexpansion.client.ui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;

public final class NydoDisclosureButton extends NydoButton {
    private final String summary;
    private final boolean expanded;

    public NydoDisclosureButton(int x, int y, int width, String title, String summary,
                                boolean expanded, Button.OnPress press) {
        // Height is fixed at 36, which holds the title row at +8 and the summary row at +21.
        super(x, y, width, 36, title, 0xFFE3BE69,
                expanded ? "Recolher esta área" : "Abrir esta área", press);
        this.summary = summary;
        this.expanded = expanded;
    }

    @Override
    public void m_87963_(GuiGraphics g, int mx, int my, float delta) {
        Font f = Minecraft.m_91087_().f_91062_;
        boolean hovering = m_198029_();
        int x = m_252754_(), y = m_252907_();
        // Draws its own flat fill and a bottom accent line rather than NydoButton's bordered
        // panel, so the selected flag has no effect here.
        g.m_280509_(x, y, x + f_93618_, y + f_93619_, hovering ? 0xFF2B271F : 0xFF1E1B16);
        g.m_280509_(x, y + f_93619_ - 1, x + f_93618_, y + f_93619_, hovering ? accent : 0xFF4C402E);

        String state = expanded ? "Recolher" : "Abrir";
        int stateW = f.m_92895_(state);
        // Both text lines leave room for the state word plus 40 px: 12 px of left inset, 12 px on
        // the right, and a gap.
        NydoUiTheme.text(g, f, m_6035_().getString(), x + 12, y + 8, f_93618_ - stateW - 40,
                hovering ? accent : 0xFFF0E5CE);
        NydoUiTheme.text(g, f, summary, x + 12, y + 21, f_93618_ - stateW - 40, 0xFFB9AB91);
        // The state word is right-aligned 12 px from the edge and centred between the two text
        // rows.
        g.m_280056_(f, state, x + f_93618_ - stateW - 12, y + 14, accent, false);

        // Thin accent line on top while focused
        if (m_93696_()) g.m_280509_(x, y, x + f_93618_, y + 1, accent);
    }
}
