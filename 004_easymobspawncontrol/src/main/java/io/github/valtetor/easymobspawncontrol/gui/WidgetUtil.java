/*
 * Draws a grey (0x808080) hint in an EditBox while its m_94155_ text is empty, inset 4 px across
 * and 6 px down from the box's corner.
 */
package io.github.valtetor.easymobspawncontrol.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

public class WidgetUtil {
    public static void drawHintIfEmpty(GuiGraphics gui, EditBox box, Component hint) {
        if (box.m_94155_().isEmpty()) {
            gui.m_280430_(Minecraft.m_91087_().f_91062_, hint, box.m_252754_() + 4, box.m_252907_() + 6, 0x808080);
        }
    }
}
