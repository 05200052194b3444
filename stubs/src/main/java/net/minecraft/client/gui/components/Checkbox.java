// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A check box: a press flips it; its label is drawn when shown. */
public class Checkbox extends AbstractButton {
    private boolean selected;
    private final boolean showLabel;

    public Checkbox(int x, int y, int width, int height, Component message, boolean selected) {
        this(x, y, width, height, message, selected, true);
    }

    public Checkbox(int x, int y, int width, int height, Component message, boolean selected, boolean showLabel) {
        super(x, y, width, height, message);
        this.selected = selected;
        this.showLabel = showLabel;
    }

    @Override
    public void m_5691_() { selected = !selected; }

    public boolean m_93840_() { return selected; }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        String text = (selected ? "[x]" : "[ ]") + (showLabel ? " " + m_6035_().getString() : "");
        graphics.m_280056_(net.minecraft.client.Minecraft.m_91087_().f_91062_, text, m_252754_(), m_252907_(), -1, true);
    }
}
