// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;

/** A scrolled list of rows of one height between y0 and y1; the rows are its entries. */
public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry<E>> extends AbstractContainerEventHandler implements Renderable, NarratableEntry {
    protected final Minecraft f_93386_;
    protected final int f_93387_;
    private final List<E> entries = new ArrayList<>();
    /** The entries; an entry added or set through this list is bound to it (as vanilla's tracked list does). */
    private final List<E> children = new java.util.AbstractList<E>() {
        @Override
        public E get(int index) { return entries.get(index); }

        @Override
        public int size() { return entries.size(); }

        @Override
        public E set(int index, E entry) {
            entry.f_93521_ = AbstractSelectionList.this;
            return entries.set(index, entry);
        }

        @Override
        public void add(int index, E entry) {
            entry.f_93521_ = AbstractSelectionList.this;
            entries.add(index, entry);
        }

        @Override
        public E remove(int index) { return entries.remove(index); }
    };
    protected int f_93388_;
    protected int f_93389_;
    protected int f_93390_;
    protected int f_93391_;
    protected int f_93392_;
    protected int f_93393_;
    private double scrollAmount;

    public AbstractSelectionList(Minecraft minecraft, int width, int height, int y0, int y1, int itemHeight) {
        this.f_93386_ = minecraft;
        this.f_93388_ = width;
        this.f_93389_ = height;
        this.f_93390_ = y0;
        this.f_93391_ = y1;
        this.f_93387_ = itemHeight;
        this.f_93393_ = 0;
        this.f_93392_ = width;
    }

    @Override
    public List<E> m_6702_() { return children; }

    protected void m_93516_() { children.clear(); }

    protected int m_7085_(E entry) {
        children.add(entry);
        return children.size() - 1;
    }

    public int m_5759_() { return 220; }

    public int m_5747_() { return f_93393_ + f_93388_ / 2 - m_5759_() / 2 + 2; }

    protected int m_5756_() { return f_93388_ / 2 + 124; }

    public void m_93410_(double amount) { scrollAmount = Math.max(0, Math.min(amount, maxScroll())); }

    public double m_93517_() { return scrollAmount; }

    private int maxScroll() { return Math.max(0, children.size() * f_93387_ + 4 - (f_93391_ - f_93390_ - 4)); }

    public void m_93471_(boolean renderSelection) {
    }

    public void m_93488_(boolean renderBackground) {
    }

    public void m_93496_(boolean renderTopAndBottom) {
    }

    public void m_93507_(int left) {
        this.f_93393_ = left;
        this.f_93392_ = left + f_93388_;
    }

    /** The top of row i on the screen. */
    public int rowTop(int index) { return f_93390_ + 4 - (int) scrollAmount + index * f_93387_; }

    private E entryAt(double mouseX, double mouseY) {
        int half = m_5759_() / 2;
        int center = f_93393_ + f_93388_ / 2;
        if (mouseX < center - half || mouseX > center + half || mouseY < f_93390_ || mouseY > f_93391_) return null;
        int index = (int) Math.floor((mouseY - f_93390_ - 4 + scrollAmount) / f_93387_);
        return index >= 0 && index < children.size() ? children.get(index) : null;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Only the rows in view are drawn. The background, the top and bottom shading and the
        // scroll bar that Minecraft draws are left out.
        for (int i = 0; i < children.size(); i++) {
            int top = rowTop(i);
            if (top + f_93387_ < f_93390_ || top > f_93391_) continue;
            E entry = children.get(i);
            entry.m_6311_(graphics, i, top, m_5747_(), m_5759_(), f_93387_ - 4, mouseX, mouseY, entryAt(mouseX, mouseY) == entry, partialTick);
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (!m_5953_(mouseX, mouseY)) return false;
        E entry = entryAt(mouseX, mouseY);
        if (entry != null && entry.m_6375_(mouseX, mouseY, button)) {
            m_7522_(entry);
            m_7897_(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        m_93410_(scrollAmount - delta * f_93387_ / 2.0);
        return true;
    }

    @Override
    public boolean m_5953_(double mouseX, double mouseY) {
        return mouseY >= f_93390_ && mouseY <= f_93391_ && mouseX >= f_93393_ && mouseX <= f_93392_;
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        protected AbstractSelectionList<E> f_93521_;

        public abstract void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick);

        @Override
        public void m_93692_(boolean focused) {
        }

        /**
         * Always false in this stub. In Minecraft an entry is focused when it is its list's
         * focused child.
         */
        @Override
        public boolean m_93696_() { return false; }
    }
}
