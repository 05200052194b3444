/*
 * Label-less Button that draws a 20 by 20 image from imgRes centred on itself, on top of the
 * normal button background unless drawBackground is false.
 */
package io.github.valtetor.easymobspawncontrol.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class ImageButton extends Button
{
    public ResourceLocation imgRes;
    public boolean drawBackground = true;

    public ImageButton(ResourceLocation image, int x, int y, OnPress onPress)
    {
        super(x, y, 20, 20, Component.m_237119_(), onPress, f_252438_);
        imgRes = image;
    }

    public ImageButton(ResourceLocation image, int x, int y, int width, int height, OnPress onPress)
    {
        super(x, y, width, height, Component.m_237119_(), onPress, f_252438_);
        imgRes = image;
    }

    @Override
    public void m_87963_(GuiGraphics gui, int mouseX, int mouseY, float partialTick)
    {
        if (drawBackground) super.m_87963_(gui, mouseX, mouseY, partialTick);

        // Without a background the icon is also skipped whenever f_93623_ is false; with the
        // background on, the icon is always drawn.
        if (!drawBackground && !f_93623_)
        {
            return;
        }

        if (imgRes != null)
        {
            // Subtracting 10, half the icon size, from each midpoint centres the image; a null
            // imgRes leaves only the background.
            gui.m_280163_(imgRes, m_252754_() + f_93618_ / 2 - 10, m_252907_() + f_93619_ / 2 - 10, 0, 0, 20, 20, 20, 20);
        }
    }
}
