/*
 * Draws a button as a bordered panel with a width-fitted, centred label in its accent colour, and
 * adds the hint text to narration. Callers can call selected(true) to keep the highlighted look
 * without the mouse over it.
 */
package com.pritavex.nydoexpansion.client.ui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class NydoButton extends Button {
    protected final int accent;
    private final String hint;
    private boolean selected;

    /**
     * Returns this, so it can be chained onto the constructor.
     */
    public NydoButton selected(boolean selected) { this.selected = selected; return this; }

    public NydoButton(int x, int y, int width, int height, String label, int accent, String hint, OnPress press) {
        super(x, y, width, height, Component.m_237113_(label), press, f_252438_);
        this.accent = accent;
        this.hint = hint;
    }

    public String hint() { return hint; }
    public int accent() { return accent; }

    @Override
    public void m_168797_(NarrationElementOutput output) {
        super.m_168797_(output);
        // A blank hint adds nothing, so only the inherited narration is given.
        if (!hint.isBlank()) output.m_169146_(NarratedElementType.HINT, Component.m_237113_(hint));
    }

    public void m_87963_(GuiGraphics g, int mx, int my, float partialTick) {
        // The highlight needs the f_93623_ flag, so a button without it never highlights even when
        // selected. That case also gets its own darker fill and a muted label colour.
        boolean hover = this.f_93623_ && (selected || m_198029_());
        NydoPanel.draw(g, m_252754_(), m_252907_(), f_93618_, f_93619_,
                this.f_93623_ ? hover ? 0xFF393329 : 0xFF27251F : 0xFF201F1C,
                hover ? accent : 0xFF4C402E);

        Font font = Minecraft.m_91087_().f_91062_;
        // Side padding shrinks on small buttons: a 30 px button fits its label into 24 px, and an
        // 80 px button into 66 px.
        g.m_280137_(font, NydoUiTheme.fit(font, m_6035_().getString(),
                f_93618_ - (f_93618_ < 40 ? 6 : 14)), m_252754_() + f_93618_ / 2, m_252907_() + (f_93619_ - 8) / 2,
                this.f_93623_ ? accent : 0xFF9A8C72);
    }
}
