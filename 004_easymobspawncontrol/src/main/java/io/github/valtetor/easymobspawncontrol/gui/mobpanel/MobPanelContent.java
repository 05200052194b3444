package io.github.valtetor.easymobspawncontrol.gui.mobpanel;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;

/**
 * A single composable content group inside a {@link MobPanel}, stacked vertically by the panel's
 * layout. Content lays out its own widgets (sized to the width it is given), renders itself and
 * keeps its widgets up to date on refresh.
 */
public interface MobPanelContent {
    /** Height this content wants at the current layout. Only meaningful when {@link #visible} is true. */
    int height();

    /** Vertical gap after this content. */
    default int gapAfter() {
        // MobPanel counts this 6px gap both when fitting pages and when positioning groups.
        return 6;
    }

    /** Whether this content shows for the current mob id / world context. Hidden content is skipped by the layout. */
    boolean visible();

    /** Assigns the top-left origin and width, then (re)lays out this content's widgets. Called on each page build. */
    void setBounds(int x, int y, int width);

    /** Re-syncs this content's state and widgets. */
    void refresh();

    /** Draws this content and its widgets. */
    void render(GuiGraphics gui, Font font, int mouseX, int mouseY, float partialTick);

    /** The widgets this content owns; the panel dispatches input to them. */
    List<AbstractWidget> widgets();

    /** Whether this group differs from its defaults, so its reset icon should show. */
    default boolean isModified() {
        // Returning false keeps the reset icon hidden for groups without reset support.
        return false;
    }

    /** Resets this group to its defaults. Override when {@link #isModified} is supported. */
    default void reset() {
    }
}
