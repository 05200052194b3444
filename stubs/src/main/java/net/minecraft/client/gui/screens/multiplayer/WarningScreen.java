// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client.gui.screens.multiplayer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** A warning: a title, a text and the buttons its subclass adds. */
public abstract class WarningScreen extends Screen {
    private final Component content;
    protected Checkbox f_210910_;

    protected WarningScreen(Component title, Component content, Component check, Component narration) {
        super(title);
        this.content = content;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        m_207212_(0);
    }

    protected abstract void m_207212_(int offsetY);

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 30, 0xFFFFFF);
        graphics.m_280653_(f_96547_, content, f_96543_ / 2, 50, 0xFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
