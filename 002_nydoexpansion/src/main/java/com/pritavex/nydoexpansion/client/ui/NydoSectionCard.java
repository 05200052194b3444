/*
 * Holds a titled card of text, stat and bar entries plus actions, built by chained calls, then
 * lays it out and draws it. A caller sets x and y, calls measure with a width, and only then calls
 * render, because wrapping and the inline test read the stored width. entryHeight is shared by
 * measure, actionTop and render, so all three agree on each entry's vertical extent. Actions add
 * to the height and to actionTop's offset, but render stops after the entries.
 */
package com.pritavex.nydoexpansion.client.ui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public final class NydoSectionCard {
    public record Entry(String label, String value, double current, double max, int color, boolean bar) {}
    public record Action(String label, String hint, String packet, int value, boolean enabled) {}

    public final String title;
    public final int accent;
    public final List<Entry> entries = new ArrayList<>();
    public final List<Action> actions = new ArrayList<>();
    public int actionColumns = 1;

    /**
     * Clamped to 1 or 2, so the row division in measure never divides by zero.
     */
    public NydoSectionCard actionColumns(int value) { this.actionColumns = Math.max(1, Math.min(2, value)); return this; }
    private ItemStack icon = ItemStack.f_41583_;

    public NydoSectionCard icon(ItemStack value) { icon = value; return this; }
    /**
     * When disclosure is set and expanded is false, measure returns a fixed 36 and render draws
     * nothing.
     */
    public boolean disclosure;
    public boolean expanded = true;
    /**
     * measure writes width and height; the caller must set x and y.
     */
    public int x, y, width, height;

    public NydoSectionCard(String title, int accent) { this.title = title; this.accent = accent; }
    /**
     * An empty value marks a wrapped paragraph entry, both in entryHeight and in render.
     */
    public NydoSectionCard text(String text) { entries.add(new Entry(text, "", 0, 0, NydoUiTheme.MUTED, false)); return this; }
    public NydoSectionCard stat(String label, String value) { entries.add(new Entry(label, value, 0, 0, NydoUiTheme.TEXT, false)); return this; }
    public NydoSectionCard bar(String label, String value, double current, double max, int color) { entries.add(new Entry(label, value, current, max, color, true)); return this; }
    public NydoSectionCard action(String label, String hint, String packet, int value, boolean enabled) { actions.add(new Action(label, hint, packet, value, enabled)); return this; }

    /**
     * Wraps at the width minus 24 pixels of padding, never narrower than 20, and counts at least
     * one line even for empty text.
     */
    private int lines(Font font, String text) { return Math.max(1, font.m_92923_(Component.m_237113_(text), Math.max(20, width - 24)).size()); }
    private int entryHeight(Font font, Entry e) {
        // Paragraph: 11 pixels per wrapped line plus 7, so a two-line text entry takes 29.
        if (e.value.isEmpty()) return lines(font, e.label) * 11 + 7;
        if (inline(font, e)) return e.bar ? 27 : 19;
        // Stacked: one label line, the wrapped value lines, then 15 with a bar or 7 without; a
        // one-line bar entry is 11+11+15=37.
        return 11 + lines(font, e.value) * 11 + (e.bar ? 15 : 7);
    }

    /**
     * Inline only if label, value and a 10-pixel gap fit inside the padded width; text entries are
     * never inline.
     */
    private boolean inline(Font font, Entry e) { return !e.value.isEmpty() && font.m_92895_(e.label) + font.m_92895_(e.value) + 10 <= width - 24; }
    public int measure(Font font, int width) {
        this.width = width;
        if (disclosure && !expanded) return height = 36;
        // Base 38, or 52 with disclosure, is 8 more than the entry start offset of 30 or 44,
        // leaving bottom padding.
        height = disclosure ? 52 : 38;
        for (Entry e : entries) height += entryHeight(font, e);
        // Ceiling division into 27-pixel rows: five actions in two columns make three rows, 81
        // pixels.
        height += ((actions.size() + actionColumns - 1) / actionColumns) * 27;
        return height;
    }

    /**
     * Uses the same entry start offset as render, but without y or scroll, so the result is
     * relative to the card top.
     */
    public int actionTop(Font font) { int cy = (disclosure ? 44 : 30); for (Entry e : entries) cy += entryHeight(font, e); return cy; }

    public void render(GuiGraphics g, Font font, int scroll) {
        if (disclosure && !expanded) return;
        int top = y - scroll;
        NydoPanel.draw(g, x, top, width, height, NydoUiTheme.PANEL, NydoUiTheme.BORDER);
        if (!icon.m_41619_()) g.m_280480_(icon, x + 10, top + 6);
        NydoUiTheme.text(g, font, title, x + (icon.m_41619_() ? 12 : 32), top + 10, width - (icon.m_41619_() ? 24 : 44), 0xffe3be69);
        g.m_280509_(x + 12, top + 24, x + width - 12, top + 25, NydoUiTheme.BORDER);
        int cy = top + (disclosure ? 44 : 30);
        for (Entry e : entries) {
            int start = cy;
            if (e.value.isEmpty()) {
                for (FormattedCharSequence line : font.m_92923_(Component.m_237113_(e.label), width - 24)) { g.m_280649_(font, line, x + 12, cy, e.color, false); cy += 11; }
            } else if (inline(font, e)) {
                g.m_280056_(font, e.label, x + 12, cy, NydoUiTheme.MUTED, false);
                g.m_280056_(font, e.value, x + width - 12 - font.m_92895_(e.value), cy, e.color, false);
                if (e.bar) NydoProgressBar.draw(g, x + 12, cy + 12, width - 24, e.current, e.max, e.color);
                // Resets cy from the row start to stay in step with entryHeight; continue skips
                // the identical reset below.
                cy = start + entryHeight(font, e);
                continue;
            } else {
                NydoUiTheme.text(g, font, e.label, x + 12, cy, width - 24, NydoUiTheme.MUTED); cy += 11;
                for (FormattedCharSequence line : font.m_92923_(Component.m_237113_(e.value), width - 24)) { g.m_280649_(font, line, x + 12, cy, e.color, false); cy += 11; }
                // The bar sits 3 pixels under the last value line, inside the 15 that entryHeight
                // reserves.
                if (e.bar) NydoProgressBar.draw(g, x + 12, cy + 3, width - 24, e.current, e.max, e.color);
            }
            // Snaps cy to the measured height rather than to the lines drawn, so the drawn layout
            // matches measure.
            cy = start + entryHeight(font, e);
        }
    }
}
