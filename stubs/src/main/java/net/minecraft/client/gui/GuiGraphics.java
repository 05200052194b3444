// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** Draws nothing; the text drawn is recorded, so that the console can show it. */
public class GuiGraphics {
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public int m_280182_() { return minecraft.m_91268_().m_85445_(); }

    public int m_280206_() { return minecraft.m_91268_().m_85446_(); }

    public PoseStack m_280168_() { return pose; }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        host.Drawn.text(text, pose.m_85850_().m_252922_(), x, y);
        return x + font.m_92895_(text);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    public void m_280137_(Font font, String text, int x, int y, int color) {
        m_280056_(font, text, x - font.m_92895_(text) / 2, y, color, true);
    }

    public int m_280488_(Font font, String text, int x, int y, int color) { return m_280056_(font, text, x, y, color, true); }

    public int m_280430_(Font font, Component text, int x, int y, int color) { return m_280614_(font, text, x, y, color, true); }

    public void m_280653_(Font font, Component text, int x, int y, int color) { m_280137_(font, text.getString(), x, y, color); }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int tw, int th) {
    }

    public void m_280203_(net.minecraft.world.item.ItemStack stack, int x, int y) {
    }

    public void m_280159_(int x, int y, int z, int w, int h, TextureAtlasSprite sprite) {
    }

    public void m_280411_(ResourceLocation texture, int x, int y, int w, int h, float u, float v, int uw, int vh, int tw, int th) {
    }

    public void m_280262_() {
    }

    /**
     * The clip box is ignored in this stub, so text drawn outside it is still recorded.
     */
    public void m_280588_(int x1, int y1, int x2, int y2) {
    }

    public void m_280618_() {
    }

    public void m_280666_(Font font, List<Component> lines, int x, int y) {
        for (Component c : lines) host.Drawn.text(c.getString());
    }

    public void m_280480_(net.minecraft.world.item.ItemStack stack, int x, int y) {
    }

    /** An item's decorations: its count, where it is not 1 (the bars draw nothing). */
    public void m_280370_(Font font, net.minecraft.world.item.ItemStack stack, int x, int y) {
        if (stack.m_41619_() || stack.m_41613_() == 1) return;
        String count = String.valueOf(stack.m_41613_());
        m_280056_(font, count, x + 17 - font.m_92895_(count), y + 9, 0xFFFFFF, true);
    }

    public void m_280153_(Font font, net.minecraft.world.item.ItemStack stack, int x, int y) {
    }

    public int m_280649_(Font font, net.minecraft.util.FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.text(), x, y, color, shadow);
    }

    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
    }
}
