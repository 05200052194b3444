package io.github.valtetor.easymobspawncontrol.gui.mobpanel;

import io.github.valtetor.easymobspawncontrol.gui.ImageButton;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** Shared layout/visibility state plus header help/reset icon handling. */
public abstract class AbstractMobPanelContent implements MobPanelContent {
    /**
     * ICON is the side of the square header icons in pixels. It is also the row height of
     * single-row groups.
     */
    public static final int ICON = 20;
    public static final int HEADER = 20;

    protected final MobPanelHost host;
    protected final List<AbstractWidget> widgets = new ArrayList<>();
    protected ImageButton helpButton;
    protected ImageButton resetButton;

    protected int x;
    protected int y;
    protected int width;

    protected AbstractMobPanelContent(MobPanelHost host) {
        this.host = host;
    }

    protected static ResourceLocation texture(String name) {
        return new ResourceLocation("easy_mob_spawn_control", "textures/" + name);
    }

    /** Adds the standard borderless help icon carrying {@code tooltip}. */
    protected void addHelp(Component tooltip) {
        // Pressing help does nothing; only its tooltip matters.
        helpButton = new ImageButton(texture("help.png"), 0, 0, b -> { });
        helpButton.drawBackground = false;
        helpButton.m_257544_(Tooltip.m_257550_(tooltip));
        widgets.add(helpButton);
    }

    /** Adds the standard borderless revert icon, hidden until {@link #isModified()}. */
    protected void addReset() {
        resetButton = new ImageButton(texture("back.png"), 0, 0, b -> {
            // The group is reset first, then the host refreshes the panel, then this group resyncs
            // so the reset icon hides once isModified() is false.
            reset();
            host.refreshPanel();
            refresh();
        });
        resetButton.drawBackground = false;
        resetButton.m_257544_(Tooltip.m_257550_(Component.m_237115_("easy_mob_spawn_control.tooltip.reset_slider")));
        widgets.add(resetButton);
    }

    /** Anchors the help/reset icons to the header's right edge (call from {@link #setBounds}). */
    protected void layoutHeaderIcons() {
        // Icons fill from the right edge. Help takes the rightmost slot and reset the one to its
        // left, or the rightmost if there is no help. For example, x=10 and width=200 put help at
        // 190 and reset at 170.
        int right = x + width - ICON;
        if (helpButton != null) {
            helpButton.m_252865_(right);
            helpButton.m_253211_(y);
            right -= ICON;
        }
        if (resetButton != null) {
            resetButton.m_252865_(right);
            resetButton.m_253211_(y);
        }
    }

    /** Width of the header text area, leaving room for the help/reset icons that exist. */
    protected int headerTextWidth() {
        // For example, width 200 with both icons leaves 160.
        int icons = (resetButton != null ? 1 : 0) + (helpButton != null ? 1 : 0);
        return width - icons * ICON;
    }

    @Override
    public List<AbstractWidget> widgets() {
        return widgets;
    }

    /** Syncs the reset icon's visibility to {@link #isModified()}; help is always shown. */
    @Override
    public void refresh() {
        if (resetButton != null) resetButton.f_93624_ = isModified();
        if (helpButton != null) helpButton.f_93624_ = true;
    }

    /** Renders all registered widgets that are currently visible. */
    protected void renderWidgets(GuiGraphics gui, int mouseX, int mouseY, float partial) {
        for (AbstractWidget widget : widgets) {
            if (widget.f_93624_) widget.m_88315_(gui, mouseX, mouseY, partial);
        }
    }
}
