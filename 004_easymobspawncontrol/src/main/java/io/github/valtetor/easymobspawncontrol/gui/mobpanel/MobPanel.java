/*
 * Shows one mob's content groups in a fixed-size widget and splits them into pages that fit the
 * body height. setMob rebuilds the groups through the builder, refreshes them and repaginates.
 * updateBounds recomputes the geometry and repaginates without rebuilding. layout fills pages
 * greedily, and buildPage positions only the current page's groups. Input goes to the m_6702_
 * children, with a single focused child receiving keys, characters and drags.
 */
package io.github.valtetor.easymobspawncontrol.gui.mobpanel;

import io.github.valtetor.easymobspawncontrol.gui.ImageButton;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * A control-panel widget for a single mob id.
 *
 * <p>The panel has fixed bounds set by the host via {@link #updateBounds}: a header showing the
 * mob id with a copy button, the content groups, and — when content overflows the body height —
 * a footer with prev/next buttons to page through the content in place.
 */
public class MobPanel extends AbstractWidget implements ContainerEventHandler {
    /**
     * Header and footer reserve 22 px each; for example, with y = 0 and h = 200 the body runs from
     * 22 to 178.
     */
    private static final int HEADER = 22;
    private static final int FOOTER = 22;
    private static final int PADDING = 5;
    private static final int ICON = 20;

    private final MobPanelHost host;
    private final MobPanelContentBuilder contentBuilder;
    /**
     * contents keeps every group in build order, hidden ones included; pages holds only the
     * visible groups, split up by layout.
     */
    private final List<MobPanelContent> contents = new ArrayList<>();
    private final List<List<MobPanelContent>> pages = new ArrayList<>();
    /**
     * Starts empty so child listing and rendering work before layout has run.
     */
    private List<MobPanelContent> currentPage = List.of();

    private final ImageButton copyButton;
    private final ImageButton prevButton;
    private final ImageButton nextButton;

    private String mobId;
    private int pageIndex;

    /**
     * All zero until updateBounds runs, in which case layout falls back to a body height of ICON.
     */
    private int bodyX, bodyWidth, bodyTop, bodyBottom;

    @Nullable
    private GuiEventListener focused;
    /**
     * Set when a child accepts a left press and cleared on every release; drags are forwarded only
     * while it is set.
     */
    private boolean dragging;

    private static ResourceLocation texture(String name) {
        return new ResourceLocation("easy_mob_spawn_control", "textures/" + name);
    }

    public MobPanel(MobPanelHost host, MobPanelContentBuilder contentBuilder) {
        // Starts at 1x1; the real bounds come from updateBounds.
        super(0, 0, 1, 1, Component.m_237119_());
        this.host = host;
        this.contentBuilder = contentBuilder;
        this.copyButton = new ImageButton(texture("copy.png"), 0, 0, b -> {
            // Ignored while no mob is selected.
            if (mobId != null) Minecraft.m_91087_().f_91068_.m_90911_(mobId);
        });
        this.copyButton.m_257544_(Tooltip.m_257550_(Component.m_237115_("easy_mob_spawn_control.tooltip.copyMobId")));
        this.prevButton = new ImageButton(texture("left_small.png"), 0, 0, 20, 15, b -> prevPage());
        this.nextButton = new ImageButton(texture("right_small.png"), 0, 0, 20, 15, b -> nextPage());
    }

    public String getMob() {
        return mobId;
    }

    /**
     * Adds a content group; used by the {@link MobPanelContentBuilder} while {@link #setMob}
     * rebuilds the panel.
     */
    public void addContent(MobPanelContent content) {
        // No layout happens here; setMob lays out once the builder has added every group.
        contents.add(content);
    }

    /**
     * Selects the mob, rebuilds the content for it through the content builder, refreshes every
     * group and repaginates.
     */
    public void setMob(String mobId) {
        this.mobId = mobId;
        // The old groups and their widgets are dropped; a null mobId or builder leaves the panel
        // with no groups.
        contents.clear();
        if (mobId != null && contentBuilder != null) contentBuilder.build(this, host, mobId);

        // Refresh runs first so the groups are in sync when layout reads their visible() and
        // height().
        refresh();
        // pageIndex is not reset; layout only clamps it, so a new mob opens on the same page
        // number if it has that many pages.
        layout();
    }

    /**
     * Positions and sizes the panel, then repaginates without rebuilding the content groups.
     */
    public void updateBounds(int x, int y, int w, int h) {
        m_252865_(x);
        m_253211_(y);
        m_93674_(w);
        setHeight(h);

        bodyX = x + PADDING;
        // With w = 200 the body is 190 wide starting 5 px in, and both the copy and next buttons
        // sit at x + 175.
        bodyWidth = w - PADDING * 2;
        bodyTop = y + HEADER;
        bodyBottom = y + h - FOOTER;

        copyButton.m_252865_(x + w - PADDING - ICON);
        copyButton.m_253211_(y + 1);

        // The page buttons sit 18 px above the bottom edge, inside the 22 px footer.
        int footerY = y + h - 18;
        prevButton.m_252865_(bodyX);
        prevButton.m_253211_(footerY);
        nextButton.m_252865_(bodyX + bodyWidth - ICON);
        nextButton.m_253211_(footerY);

        // Repaginates because a new body height can change how many groups fit on each page.
        layout();
    }

    /**
     * Refreshes every content group.
     */
    public void refresh() {
        for (MobPanelContent content : contents) content.refresh();
    }

    public int pageIndex() {
        return pageIndex;
    }

    public int pageCount() {
        return pages.size();
    }

    public void prevPage() {
        if (pageIndex > 0) {
            pageIndex--;
            // Focus is cleared before the new page is built so that a widget now off the page
            // keeps no key input; out-of-range moves do nothing.
            m_7522_(null);
            buildPage();
        }
    }

    public void nextPage() {
        if (pageIndex < pages.size() - 1) {
            pageIndex++;
            m_7522_(null);
            buildPage();
        }
    }

    /**
     * Greedy pagination: each visible group costs height() + gapAfter(), and a new page starts
     * when the next group would overflow a non-empty page, so a group taller than the body gets a
     * page of its own. For example, a body of 100 with groups costing 46 each gives two groups per
     * page, because 92 fits and 138 does not.
     */
    private void layout() {
        pages.clear();
        List<MobPanelContent> page = new ArrayList<>();
        // At least one page always exists, even with no visible groups, so buildPage can index it.
        pages.add(page);

        int used = 0;
        // Never below ICON, which covers bounds that are unset or smaller than the header and
        // footer.
        int bodyHeight = Math.max(ICON, bodyBottom - bodyTop);
        for (MobPanelContent content : contents) {
            if (!content.visible()) continue;
            int height = content.height() + content.gapAfter();
            if (!page.isEmpty() && used + height > bodyHeight) {
                page = new ArrayList<>();
                pages.add(page);
                used = 0;
            }
            page.add(content);
            used += height;
        }

        // Keeps the index valid after the page count shrinks; for example, index 3 with two pages
        // becomes 1.
        if (pageIndex >= pages.size()) pageIndex = pages.size() - 1;
        if (pageIndex < 0) pageIndex = 0;

        buildPage();
    }

    private void buildPage() {
        currentPage = pages.get(pageIndex);
        int cy = bodyTop;
        for (MobPanelContent content : currentPage) {
            content.setBounds(bodyX, cy, bodyWidth);
            cy += content.height() + content.gapAfter();
        }
        // At the first and last page the page buttons are made inactive but are not hidden.
        prevButton.f_93623_ = pageIndex > 0;
        nextButton.f_93623_ = pageIndex < pages.size() - 1;
    }

    @Override
    public boolean m_7282_() {
        return dragging;
    }

    @Override
    public void m_7897_(boolean dragging) {
        this.dragging = dragging;
    }

    @Override
    @Nullable
    public GuiEventListener m_7222_() {
        return focused;
    }

    /**
     * Only one child is flagged at a time: the previous child's flag is cleared before the new
     * one's is set.
     */
    @Override
    public void m_7522_(@Nullable GuiEventListener focused) {
        if (this.focused != null) this.focused.m_93692_(false);
        if (focused != null) focused.m_93692_(true);
        this.focused = focused;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Children are tried in m_6702_ order and the first to accept wins focus: the copy button
        // first, then the page's group widgets, then prev and next.
        for (GuiEventListener child : m_6702_()) {
            if (child.m_6375_(mouseX, mouseY, button)) {
                m_7522_(child);
                if (button == 0) m_7897_(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Dragging ends on every release, even when no child is found at the position by m_94729_.
        m_7897_(false);
        return m_94729_(mouseX, mouseY).filter(child -> child.m_6348_(mouseX, mouseY, button)).isPresent();
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // Drags reach only the focused child, and only while a left press that started here is
        // active.
        return m_7222_() != null && m_7282_() && button == 0
                && m_7222_().m_7979_(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Key and character events go only to the focused child; with no focus they are reported
        // as unhandled.
        return m_7222_() != null && m_7222_().m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_7920_(int keyCode, int scanCode, int modifiers) {
        return m_7222_() != null && m_7222_().m_7920_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        return m_7222_() != null && m_7222_().m_5534_(codePoint, modifiers);
    }

    @Override
    public List<? extends GuiEventListener> m_6702_() {
        // Built anew on each call; without a mob only the page buttons are listed, so clicks
        // cannot reach the copy button or any old group widgets.
        List<GuiEventListener> children = new ArrayList<>();
        if (mobId != null) {
            children.add(copyButton);
            for (MobPanelContent content : currentPage) children.addAll(content.widgets());
        }
        children.add(prevButton);
        children.add(nextButton);
        return children;
    }

    @Override
    protected void m_87963_(GuiGraphics gui, int mouseX, int mouseY, float partial) {
        Font font = Minecraft.m_91087_().f_91062_;

        // With no mob only a centred prompt is drawn, and the early return skips the background
        // and the page controls.
        if (mobId == null) {
            gui.m_280653_(font, Component.m_237115_("gui.easy_mob_spawn_control.select_mob"),
                    m_252754_() + m_5711_() / 2, m_252907_() + m_93694_() / 2, 0xFFFFFF);
            return;
        }

        // panel background
        gui.m_280509_(m_252754_(), m_252907_(), m_252754_() + m_5711_(), m_252907_() + m_93694_(), 0x80000000);
        gui.m_280488_(font, mobId, bodyX, m_252907_() + 6, 0xFFFFFF);
        renderIfVisible(gui, copyButton, mouseX, mouseY, partial);

        for (MobPanelContent content : currentPage) content.render(gui, font, mouseX, mouseY, partial);

        // Footer controls and the label appear only when there are several pages; the label shows
        // pageIndex + 1, for example "2/3" on the second of three pages.
        if (pages.size() > 1) {
            renderIfVisible(gui, prevButton, mouseX, mouseY, partial);
            renderIfVisible(gui, nextButton, mouseX, mouseY, partial);
            gui.m_280653_(font, Component.m_237113_(Component.m_237115_("gui.easy_mob_spawn_control.page").getString() + " "
                            + (pageIndex + 1) + "/" + pages.size()),
                    m_252754_() + m_5711_() / 2, m_252907_() + m_93694_() - 14, 0xFFFFFF);
        }
    }

    private static void renderIfVisible(GuiGraphics gui, AbstractWidget widget, int mouseX, int mouseY, float partial) {
        if (widget.f_93624_) widget.m_88315_(gui, mouseX, mouseY, partial);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Paging by scroll needs a mob, more than one page and the pointer over the panel; a
        // positive delta goes back, a negative one goes forward, and zero still counts as handled.
        if (mobId != null && pages.size() > 1 && m_5953_(mouseX, mouseY)) {
            if (delta > 0) prevPage();
            else if (delta < 0) nextPage();
            return true;
        }
        return false;
    }

    @Override
    protected void m_168797_(NarrationElementOutput narration) {
    }
}
