/*
 * Draws the jutsu pack from the jutsuPack tag: a row of 6 quick slots, a 6-wide storage grid below
 * it for slots 6 to 20, and a padlock over disabled slots. Wide panels also get an info column,
 * and a hint line always appears near the bottom. tooltip() recomputes the same slot geometry for
 * hit testing, so any layout change must be made in both methods.
 */
package com.pritavex.nydoexpansion.client.ui;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public final class NydoPackRenderer {
    /**
     * Fixed panel height that callers must reserve.
     */
    public static final int HEIGHT = 242;

    public static void render(GuiGraphics g, Font f, int x, int y, int w, CompoundTag data, boolean loaded) {
        NydoPanel.draw(g, x, y, w, HEIGHT, 0xF5201D17, 0xFF4C402E);
        if (!loaded) {
            NydoUiTheme.text(g, f, "Sincronizando seus pergaminhos…", x + 12, y + 14, w - 24, 0xFFB9AB91);
            return;
        }

        CompoundTag pack = data.m_128469_("jutsuPack");
        // Type 10 selects compound entries, so each slot is read as a CompoundTag.
        ListTag slots = pack.m_128437_("slots", 10);
        NydoUiTheme.text(g, f, "Acesso rápido", x + 14, y + 14, w - 28, 0xFFE3BE69);
        // The 6 and 15 are fixed totals shown in the text; the loops cap slots at 6 + 15 = 21.
        NydoUiTheme.text(g, f, pack.m_128451_("quickCapacity") + " / 6", x + w - 47, y + 14, 40, 0xFFB9AB91);
        NydoUiTheme.text(g, f, "Armazenamento", x + 14, y + 76, w - 28, 0xFFE3BE69);
        NydoUiTheme.text(g, f, pack.m_128451_("storageCapacity") + " / 15", x + w - 53, y + 76, 46, 0xFFB9AB91);

        // Slots 0-5 form the quick-access row; the rest fill a six-wide storage grid below
        for (int i = 0; i < 21 && i < slots.size(); i++) {
            // Slot 13 lands in storage column (13 − 6) % 6 = 1 and row 7 / 6 = 1, at x + 45, y +
            // 127. Slots are 27 px on a 31 px pitch.
            int sx = x + 14 + (i < 6 ? i : (i - 6) % 6) * 31;
            int sy = y + (i < 6 ? 34 : 96 + ((i - 6) / 6) * 31);
            CompoundTag slot = slots.m_128728_(i);
            boolean enabled = slot.m_128471_("enabled");

            NydoPanel.draw(g, sx, sy, 27, 27,
                    enabled ? 0xA0120F0A : 0xAA17140F, enabled ? 0xFF4C402E : 0xFF3A3020);
            ItemStack stack = ItemStack.m_41712_(slot.m_128469_("stack"));
            // An empty stack leaves the slot showing only its frame.
            if (!stack.m_41619_()) g.m_280480_(stack, sx + 5, sy + 5);

            // Dimmed slot with a small padlock
            if (!enabled) {
                // A dark overlay, then a padlock built from rectangles: a 5 px body and a
                // three-sided shackle above it.
                g.m_280509_(sx + 1, sy + 1, sx + 26, sy + 26, 0x66000000);
                g.m_280509_(sx + 11, sy + 11, sx + 16, sy + 16, 0xFFB9AB91);
                g.m_280509_(sx + 12, sy + 8, sx + 15, sy + 9, 0xFFB9AB91);
                g.m_280509_(sx + 11, sy + 9, sx + 12, sy + 12, 0xFFB9AB91);
                g.m_280509_(sx + 15, sy + 9, sx + 16, sy + 12, 0xFFB9AB91);
            }
        }

        if (w >= 430) {
            // The slot grid ends at x + 196, so the divider sits at x + 218. The info column uses
            // what remains, minus an 18 px right margin.
            int infoX = x + 230, infoW = w - 248;
            g.m_280509_(infoX - 12, y + 14, infoX - 11, y + HEIGHT - 48, 0xFF4C402E);
            NydoUiTheme.text(g, f, "Seus jutsus, no mesmo lugar", infoX, y + 36, infoW, 0xFFE3BE69);
            int yy = y + 56;
            for (String line : new String[] {
                    "Os pergaminhos são os mesmos do Nydo.",
                    "Edite a seleção e o armazenamento sem copiar ou recriar seus itens.",
                    "O acesso rápido exige os níveis e o treino nativos."}) {
                // Each paragraph is wrapped to infoW, with 11 px per line and 10 px extra between
                // paragraphs.
                for (FormattedCharSequence sequence : f.m_92923_(Component.m_237113_(line), infoW)) {
                    g.m_280649_(f, sequence, infoX, yy, 0xFFB9AB91, false);
                    yy += 11;
                }
                yy += 10;
            }
        }

        // A zero quickCapacity gets the level-requirement text instead of the editing hint.
        String hint = pack.m_128451_("quickCapacity") > 0
                ? "Editar abre os slots de inventário do Nydo."
                : "Disponível a partir do nível ninja 10.";
        NydoUiTheme.text(g, f, hint, x + 14, y + 194, w - 28, 0xFFB9AB91);
    }

    public static void tooltip(GuiGraphics g, Font f, int x, int y, int w, CompoundTag data, int mouseX, int mouseY) {
        ListTag slots = data.m_128469_("jutsuPack").m_128437_("slots", 10);
        // Uses the same geometry as render. The first slot under the mouse shows its tooltip, then
        // the method returns.
        for (int i = 0; i < 21 && i < slots.size(); i++) {
            int sx = x + 14 + (i < 6 ? i : (i - 6) % 6) * 31;
            int sy = y + (i < 6 ? 34 : 96 + ((i - 6) / 6) * 31);
            if (mouseX < sx || mouseX >= sx + 27 || mouseY < sy || mouseY >= sy + 27) continue;
            CompoundTag slot = slots.m_128728_(i);
            ItemStack stack = ItemStack.m_41712_(slot.m_128469_("stack"));
            // A filled slot shows the item tooltip. An empty one shows text chosen by its enabled
            // flag.
            if (!stack.m_41619_()) g.m_280153_(f, stack, mouseX, mouseY);
            else NydoTooltip.draw(g, f,
                    slot.m_128471_("enabled") ? "Slot vazio" : "Slot bloqueado pelo seu nível ninja",
                    mouseX, mouseY, g.m_280182_(), g.m_280206_(), 0xFFE3BE69);
            return;
        }
    }

    private NydoPackRenderer() {}
}
