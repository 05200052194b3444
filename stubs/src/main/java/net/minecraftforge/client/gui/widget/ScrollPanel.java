// Stand-in for Forge 47 (not the real class): only what the project calls.
package net.minecraftforge.client.gui.widget;

import com.mojang.blaze3d.vertex.Tesselator;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;

/** A scrolled panel: the subclass draws its content shifted by the scroll distance. */
public abstract class ScrollPanel extends AbstractContainerEventHandler implements Renderable, NarratableEntry {
    protected final Minecraft client;
    protected final int width;
    protected final int height;
    protected final int top;
    protected final int bottom;
    protected final int right;
    protected final int left;
    protected float scrollDistance;
    protected final int border;
    private final int barWidth;

    public ScrollPanel(Minecraft client, int width, int height, int top, int left) {
        this(client, width, height, top, left, 4);
    }

    public ScrollPanel(Minecraft client, int width, int height, int top, int left, int border) {
        this(client, width, height, top, left, border, 6);
    }

    public ScrollPanel(Minecraft client, int width, int height, int top, int left, int border, int barWidth) {
        this.client = client;
        this.width = width;
        this.height = height;
        this.top = top;
        this.left = left;
        this.bottom = height + top;
        this.right = width + left;
        this.border = border;
        this.barWidth = barWidth;
    }

    protected abstract int getContentHeight();

    protected abstract void drawPanel(GuiGraphics guiGraphics, int entryRight, int relativeY, Tesselator tess, int mouseX, int mouseY);

    protected void drawBackground(GuiGraphics guiGraphics, Tesselator tess, float partialTick) {
    }

    /**
     * Draws nothing in this stub, while Forge's version fills the rectangle with a vertical
     * gradient from the first colour at the top to the second at the bottom.
     */
    protected void drawGradientRect(GuiGraphics guiGraphics, int left, int top, int right, int bottom, int color1, int color2) {
    }

    protected boolean clickPanel(double mouseX, double mouseY, int button) { return false; }

    private int getMaxScroll() { return getContentHeight() - (this.height - this.border); }

    private void applyScrollLimits() {
        int max = getMaxScroll();
        if (max < 0) max /= 2;
        if (scrollDistance < 0.0F) scrollDistance = 0.0F;
        if (scrollDistance > max) scrollDistance = max;
    }

    public int getScrollAmount() { return (int) scrollDistance; }

    @Override
    public List<? extends GuiEventListener> m_6702_() { return Collections.emptyList(); }

    @Override
    public boolean m_5953_(double mouseX, double mouseY) {
        return mouseX >= left && mouseX <= left + width && mouseY >= top && mouseY <= bottom;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (getContentHeight() > 0) {
            scrollDistance += (float) (-delta * 20);
            applyScrollLimits();
            return true;
        }
        return false;
    }

    /**
     * No scroll bar handling here: in Forge a left click on the bar starts dragging it before the
     * panel gets the click.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (super.m_6375_(mouseX, mouseY, button)) return true;
        if (!m_5953_(mouseX, mouseY)) return false;
        return clickPanel(mouseX - left, mouseY - top + (int) scrollDistance - border, button);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        Tesselator tess = Tesselator.m_85913_();
        drawBackground(guiGraphics, tess, partialTick);
        int baseY = this.top + border - (int) this.scrollDistance;
        drawPanel(guiGraphics, right - barWidth, baseY, tess, mouseX, mouseY);
    }
}
