/*
 * Builds and drives a scrollable settings panel whose rows read and write fields of
 * ModConfig.getClient(). init fills an ordered list of rows (section headers, toggles, dropdowns
 * and numeric text boxes), each holding a getter and setter, and must run before render or any
 * input method, because all of them index into that list. The host screen passes the same panel
 * rectangle to drawing, mouse and keyboard calls. Rows sit at a fixed 22-pixel height shifted by
 * scrollY, so render and each input handler recompute the same geometry on their own. Shared state
 * tracks list scroll, the one open dropdown, the one focused numeric box and a hover timer for
 * tooltips.
 */
package com.cysavio.compass.client.gui;

import com.cysavio.compass.config.ModConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import org.lwjgl.glfw.GLFW;

/**
 * The position of an entry in entries is its row number, and every handler places row i at panelY
 * + i * 22 - scrollY, so the list order is also the on-screen order.
 */
public class SettingsTab {
    /**
     * Rebuilt from scratch by init; the indices stored in openDropdownIndex, focusedNumericIndex
     * and lastHoveredRow refer to positions in this list.
     */
    private final List<OptionEntry> entries = new ArrayList<>();
    /**
     * Pixel offset of the list, clamped by render to 0..(entries.size() * 22 - panelH), and to 0
     * when everything fits.
     */
    private int scrollY = 0;
    /**
     * Index of the dropdown row whose option list is open, or -1 for none; while it is not -1, row
     * hover is suppressed and numeric boxes are hidden.
     */
    private int openDropdownIndex = -1;
    /**
     * Index of the first option shown in the open dropdown, which shows at most five options at a
     * time; reset to 0 each time a dropdown opens.
     */
    private int dropdownScrollY = 0;
    /**
     * Index of the numeric row whose edit box has focus, or -1; it is only ever set to a
     * NumericEntry index, which is what makes the casts in the key and click handlers hold.
     */
    private int focusedNumericIndex = -1;
    /**
     * Set when a click lands in the 6-pixel scrollbar strip and cleared on left-button release;
     * while set, left-button drags move scrollY.
     */
    private boolean isDraggingScrollbar = false;

    /**
     * Time in milliseconds when the pointer settled on lastHoveredRow; 0 means the timer has not
     * started.
     */
    private long hoverStartTime = 0;
    /**
     * Row hovered on the previous frame, or -1; a change of row restarts the tooltip delay.
     */
    private int lastHoveredRow = -1;

    /**
     * Stored values of the compass style dropdown; each label's translation key is built from the
     * lowercased name, so DARK_FANTASY uses cysavio.compass.style.dark_fantasy.
     */
    private static final String[] COMPASS_STYLES = {
        "DEFAULT", "MINIMALIST", "DARK_FANTASY", "WOODEN", "CYBERPUNK",
        "MEDIEVAL", "NETHER", "END", "FROST", "JUNGLE", "AETHER"
    };

    /**
     * Base row type: a label, an optional tooltip and the default value text shown in the tooltip.
     * The panel passes each row its own rectangle on every call, so rows keep no position state
     * apart from a numeric row's edit box.
     */
    public static abstract class OptionEntry {
        public final Component label;
        public final Component tooltip;
        public final String defaultValueStr;

        protected OptionEntry(Component label, Component tooltip, String defaultValueStr) {
            this.label = label; this.tooltip = tooltip; this.defaultValueStr = defaultValueStr;
        }
        /**
         * Draws the row inside the given rectangle; isHovered is computed by the panel and is
         * false for every row while a dropdown is open.
         */
        public abstract void render(GuiGraphics g, int x, int y, int w, int h, int mouseX, int mouseY, WaypointTheme theme, Font font, boolean isHovered);
        /**
         * Returns true when the click was handled; the default ignores every click.
         */
        public boolean mouseClicked(double mouseX, double mouseY, int button, int x, int y, int w, int h) { return false; }
    }

    /**
     * Section title row: a shaded band with the label centred. A null tooltip keeps the hover
     * tooltip from showing, and the panel neither hovers nor forwards clicks on it.
     */
    public static class HeaderEntry extends OptionEntry {
        public HeaderEntry(Component label) { super(label, null, ""); }
        @Override public void render(GuiGraphics g, int x, int y, int w, int h, int mouseX, int mouseY, WaypointTheme theme, Font font, boolean isHovered) {
            g.m_280509_(x, y, x + w, y + h, theme.slotShadow);
            // Centres the label horizontally by its measured width and vertically for a 9-pixel
            // line, so with h = 22 the text starts 6 pixels below the row top.
            g.m_280614_(font, this.label, x + (w - font.m_92852_(this.label)) / 2, y + (h - 9) / 2, theme.textActiveColor, theme.hasTextShadow);
        }
    }

    /**
     * On/off row drawn as a 10-pixel square at the right edge, filled with an accent colour when
     * the getter returns true and with the slot colour otherwise.
     */
    public static class BooleanEntry extends OptionEntry {
        private final Supplier<Boolean> getter; private final Consumer<Boolean> setter;
        public BooleanEntry(Component label, Component tooltip, boolean defVal, Supplier<Boolean> getter, Consumer<Boolean> setter) {
            super(label, tooltip, String.valueOf(defVal)); this.getter = getter; this.setter = setter;
        }
        @Override public void render(GuiGraphics g, int x, int y, int w, int h, int mouseX, int mouseY, WaypointTheme theme, Font font, boolean isHovered) {
            if (isHovered) g.m_280509_(x, y, x + w - 1, y + h, 0x1AFFFFFF);
            g.m_280614_(font, this.label, x + 6, y + (h - 9) / 2, theme.textColor, theme.hasTextShadow);
            // With h = 22 the box spans 6..16 within the row, ending 8 pixels short of the right
            // edge.
            int boxSize = 10; int boxX = x + w - boxSize - 8; int boxY = y + (h - boxSize) / 2;
            g.m_280509_(boxX, boxY, boxX + boxSize, boxY + boxSize, theme.panelBorder);
            boolean val = getter.get();
            if (val) g.m_280509_(boxX + 1, boxY + 1, boxX + boxSize - 1, boxY + boxSize - 1, 0xFF00FFCC);
            else g.m_280509_(boxX + 1, boxY + 1, boxX + boxSize - 1, boxY + boxSize - 1, theme.slotBg);
        }
        /**
         * Any left-button click inside the row toggles the value, not only a click on the square,
         * because the panel forwards the click for the whole row.
         */
        @Override public boolean mouseClicked(double mouseX, double mouseY, int button, int x, int y, int w, int h) {
            if (button == 0) {
                // The new value is the negation of the current getter result and is saved at once,
                // so no separate commit is needed.
                boolean val = getter.get(); setter.accept(!val); ModConfig.saveClient();
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                return true;
            } return false;
        }
    }

    /**
     * Row whose value is one of a fixed list of option strings, shown through a parallel list of
     * display names. The entry only draws the closed button; the panel draws the open option list
     * and applies the chosen option.
     */
    public static class DropdownEntry extends OptionEntry {
        private final Supplier<String> getter; private final Consumer<String> setter;
        /**
         * options and displayNames are matched by index, so both lists must have the same length
         * and order.
         */
        public final List<String> options; public final List<Component> displayNames;
        public DropdownEntry(Component label, Component tooltip, String defVal, List<String> options, List<Component> displayNames, Supplier<String> getter, Consumer<String> setter) {
            super(label, tooltip, defVal); this.options = options; this.displayNames = displayNames; this.getter = getter; this.setter = setter;
        }
        @Override public void render(GuiGraphics g, int x, int y, int w, int h, int mouseX, int mouseY, WaypointTheme theme, Font font, boolean isHovered) {
            if (isHovered) g.m_280509_(x, y, x + w - 1, y + h, 0x1AFFFFFF);
            g.m_280614_(font, this.label, x + 6, y + (h - 9) / 2, theme.textColor, theme.hasTextShadow);
            int btnW = 90; int btnH = 14; int btnX = x + w - btnW - 8; int btnY = y + (h - btnH) / 2;
            g.m_280509_(btnX, btnY, btnX + btnW, btnY + btnH, theme.panelBorder);
            g.m_280509_(btnX + 1, btnY + 1, btnX + btnW - 1, btnY + btnH - 1, theme.buttonBg);
            // A stored value that is not in options, for example text edited outside this screen,
            // is shown as raw text instead of a translated name.
            String val = getter.get(); int idx = options.indexOf(val);
            Component display = idx >= 0 ? displayNames.get(idx) : Component.m_237113_(val);
            // Trims the display text to 76 pixels so it does not run under the arrow drawn in the
            // last 10 pixels of the 90-pixel button.
            String displayStr = font.m_92834_(display.getString(), btnW - 14);
            g.m_280056_(font, displayStr, btnX + 4, btnY + (btnH - 9) / 2, theme.textColor, theme.hasTextShadow);
            g.m_280056_(font, "▼", btnX + btnW - 10, btnY + (btnH - 9) / 2, theme.textInactiveColor, theme.hasTextShadow);
        }
        /**
         * Recomputes the button rectangle drawn by render and only reports a hit inside it; the
         * panel uses that result to open the option list, so clicks elsewhere in the row do
         * nothing.
         */
        @Override public boolean mouseClicked(double mouseX, double mouseY, int button, int x, int y, int w, int h) {
            int btnW = 90; int btnH = 14; int btnX = x + w - btnW - 8; int btnY = y + (h - btnH) / 2;
            if (mouseX >= btnX && mouseX <= btnX + btnW && mouseY >= btnY && mouseY <= btnY + btnH) {
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                return true;
            } return false;
        }
    }

    /**
     * Row with an inline text box for either an integer or a decimal setting in [min, max]. Only
     * the getter and setter pair matching isInt is used, so callers pass placeholder lambdas for
     * the other pair. Typed text stays in the box until commitValue writes it back or resetValue
     * discards it.
     */
    public static class NumericEntry extends OptionEntry {
        public final EditBox editBox; public final double min, max; public final boolean isInt;
        private final Supplier<Double> dGetter; private final Consumer<Double> dSetter;
        private final Supplier<Integer> iGetter; private final Consumer<Integer> iSetter;

        public NumericEntry(Component label, Component tooltip, double defVal, double min, double max, boolean isInt, Supplier<Double> dGetter, Consumer<Double> dSetter, Supplier<Integer> iGetter, Consumer<Integer> iSetter, Font font) {
            // The default shown in the tooltip drops the fraction for integer rows, so 5.0 prints
            // as "5", while decimal rows print Java's default form, so 100 prints as "100.0".
            super(label, tooltip, isInt ? String.valueOf((int)defVal) : String.valueOf(defVal));
            this.min = min; this.max = max; this.isInt = isInt;
            this.dGetter = dGetter; this.dSetter = dSetter; this.iGetter = iGetter; this.iSetter = iSetter;
            // The box is created at the origin and moved into its row on every render.
            this.editBox = new EditBox(font, 0, 0, 50, 14, Component.m_237119_());
            // Caps input at 8 characters.
            this.editBox.m_94199_(8);
            // Fills the box from the current config value so it never starts empty.
            resetValue();
        }

        /**
         * Overwrites the box text from the config, with two decimals for decimal rows, so 0.45
         * shows as "0.45" and 1 shows as "1.00"; Locale.ROOT keeps a dot as the separator, which
         * parseDouble in commitValue needs.
         */
        public void resetValue() {
            if (isInt) editBox.m_94144_(String.valueOf(iGetter.get()));
            else editBox.m_94144_(String.format(Locale.ROOT, "%.2f", dGetter.get()));
        }

        /**
         * Parses the box text, clamps it to [min, max], writes it through the setter and saves the
         * config. Text that does not parse, including an empty box, leaves the setting as it was
         * and restores the box from the config.
         */
        public void commitValue() {
            try {
                String valStr = editBox.m_94155_();
                if (isInt) {
                    int val = Integer.parseInt(valStr);
                    // Clamps after parsing, so in the 0..200 spacing row typing 250 stores 200 and
                    // -5 stores 0; min and max are cast to int first.
                    val = Math.max((int)min, Math.min((int)max, val));
                    iSetter.accept(val);
                } else {
                    // Decimal input such as 12.5 typed into a 0.25..4.0 row is stored as 4.0.
                    double val = Double.parseDouble(valStr);
                    val = Math.max(min, Math.min(max, val));
                    dSetter.accept(val);
                }
                // Reached only after a valid parse and clamp, so a failed parse never triggers a
                // save.
                ModConfig.saveClient();
            } catch (NumberFormatException ignored) {
                resetValue();
            }
        }

        /**
         * The edit box is moved to the right end of the row every frame because the row's y
         * changes with scrolling.
         */
        @Override public void render(GuiGraphics g, int x, int y, int w, int h, int mouseX, int mouseY, WaypointTheme theme, Font font, boolean isHovered) {
            if (isHovered) g.m_280509_(x, y, x + w - 1, y + h, 0x1AFFFFFF);
            g.m_280614_(font, this.label, x + 6, y + (h - 9) / 2, theme.textColor, theme.hasTextShadow);
            int boxW = 50; int boxH = 14; int boxX = x + w - boxW - 8; int boxY = y + (h - boxH) / 2;
            editBox.m_252865_(boxX); editBox.m_253211_(boxY); editBox.m_93674_(boxW);
            editBox.m_88315_(g, mouseX, mouseY, 0.0f);
        }
    }

    /**
     * Rebuilds every row in display order and clears focus, the open dropdown and the drag flag,
     * so any uncommitted text in a numeric box is dropped. Each getter and setter reads or writes
     * ModConfig.getClient() at the moment it runs, not when the row is built. Headers split the
     * list into five sections.
     */
    public void init(Font font) {
        entries.clear();
        focusedNumericIndex = -1;
        openDropdownIndex = -1;
        isDraggingScrollbar = false;

        // --- HUD COMPASS ---
        entries.add(new HeaderEntry(Component.m_237115_("cysavio.config.section.hud_compass")));
        // The boolean passed after the tooltip is only the default text shown in the tooltip; the
        // checkbox state always comes from the getter.
        entries.add(new BooleanEntry(Component.m_237115_("cysavio.config.alwaysShowWaypoints"), Component.m_237115_("cysavio.config.alwaysShowWaypoints.tooltip"), false, () -> ModConfig.getClient().alwaysShowWaypoints, val -> ModConfig.getClient().alwaysShowWaypoints = val));
        entries.add(new BooleanEntry(Component.m_237115_("cysavio.config.showCompass"), Component.m_237115_("cysavio.config.showCompass.tooltip"), true, () -> ModConfig.getClient().showCompass, val -> ModConfig.getClient().showCompass = val));
        entries.add(new BooleanEntry(Component.m_237115_("cysavio.config.showYLevelArrows"), Component.m_237115_("cysavio.config.showYLevelArrows.tooltip"), true, () -> ModConfig.getClient().showYLevelArrows, val -> ModConfig.getClient().showYLevelArrows = val));
        entries.add(new BooleanEntry(Component.m_237115_("cysavio.config.showDistance"), Component.m_237115_("cysavio.config.showDistance.tooltip"), true, () -> ModConfig.getClient().showDistance, val -> ModConfig.getClient().showDistance = val));
        entries.add(new BooleanEntry(Component.m_237115_("cysavio.config.showCompassCoordinates"), Component.m_237115_("cysavio.config.showCompassCoordinates.tooltip"), true, () -> ModConfig.getClient().showCompassCoordinates, val -> ModConfig.getClient().showCompassCoordinates = val));
        entries.add(new BooleanEntry(Component.m_237115_("cysavio.config.scaleCompassIconsByDistance"), Component.m_237115_("cysavio.config.scaleCompassIconsByDistance.tooltip"), true, () -> ModConfig.getClient().scaleCompassIconsByDistance, val -> ModConfig.getClient().scaleCompassIconsByDistance = val));

        // Decimal row: the integer getter and setter are placeholders that nothing reads.
        entries.add(new NumericEntry(Component.m_237115_("cysavio.config.compassScale"), Component.m_237115_("cysavio.config.compassScale.tooltip"), 1.0, 0.25, 4.0, false, () -> ModConfig.getClient().compassScale, val -> ModConfig.getClient().compassScale = val, () -> 1, val -> {}, font));
        entries.add(new NumericEntry(Component.m_237115_("cysavio.config.compassIconScale"), Component.m_237115_("cysavio.config.compassIconScale.tooltip"), 1.0, 0.25, 4.0, false, () -> ModConfig.getClient().compassIconScale, val -> ModConfig.getClient().compassIconScale = val, () -> 1, val -> {}, font));

        List<String> bossBarOpts = Arrays.asList("SHIFT_DOWN", "FADE_OUT", "IGNORE");
        List<Component> bossBarLabels = Arrays.asList(Component.m_237115_("cysavio.config.bossBarBehavior.shift_down"), Component.m_237115_("cysavio.config.bossBarBehavior.fade_out"), Component.m_237115_("cysavio.config.bossBarBehavior.ignore"));
        entries.add(new DropdownEntry(Component.m_237115_("cysavio.config.bossBarBehavior"), Component.m_237115_("cysavio.config.bossBarBehavior.tooltip"), "SHIFT_DOWN", bossBarOpts, bossBarLabels, () -> ModConfig.getClient().bossBarBehavior, val -> ModConfig.getClient().bossBarBehavior = val));

        // Integer row: the decimal getter and setter are placeholders, and the value is clamped to
        // 0..200 on commit.
        entries.add(new NumericEntry(Component.m_237115_("cysavio.config.bossBarShiftSpacing"), Component.m_237115_("cysavio.config.bossBarShiftSpacing.tooltip"), 19, 0, 200, true, () -> 0d, val -> {}, () -> ModConfig.getClient().bossBarShiftSpacing, val -> ModConfig.getClient().bossBarShiftSpacing = val, font));

        // --- AESTHETIC THEMES ---
        entries.add(new HeaderEntry(Component.m_237115_("cysavio.config.section.appearance")));
        List<String> themeOpts = new ArrayList<>(); List<Component> themeLabels = new ArrayList<>();
        // Builds options and labels in the same loop so their indices stay matched, one entry per
        // theme constant.
        for (WaypointTheme t : WaypointTheme.values()) { themeOpts.add(t.name()); themeLabels.add(t.getDisplayName()); }
        // Besides storing the name, the setter resolves it with WaypointTheme.byName and stores
        // the result in WaypointTheme.activeTheme.
        entries.add(new DropdownEntry(Component.m_237115_("cysavio.config.activeTheme"), Component.m_237115_("cysavio.config.activeTheme.tooltip"), "VANILLA", themeOpts, themeLabels, () -> ModConfig.getClient().activeTheme, val -> { ModConfig.getClient().activeTheme = val; WaypointTheme.activeTheme = WaypointTheme.byName(val); }));

        // Arrays.asList returns a list backed by the shared COMPASS_STYLES array.
        List<String> styleOpts = Arrays.asList(COMPASS_STYLES);
        List<Component> styleLabels = new ArrayList<>();
        for (String s : COMPASS_STYLES) styleLabels.add(Component.m_237115_("cysavio.compass.style." + s.toLowerCase(Locale.ROOT)));
        entries.add(new DropdownEntry(Component.m_237115_("cysavio.config.compassStyle"), Component.m_237115_("cysavio.config.compassStyle.tooltip"), "DEFAULT", styleOpts, styleLabels, () -> ModConfig.getClient().compassStyle, val -> ModConfig.getClient().compassStyle = val));

        // --- IN-WORLD WAYPOINTS ---
        entries.add(new HeaderEntry(Component.m_237115_("cysavio.config.section.in_world")));
        entries.add(new BooleanEntry(Component.m_237115_("cysavio.config.hideAllInWorldWaypoints"), Component.m_237115_("cysavio.config.hideAllInWorldWaypoints.tooltip"), false, () -> ModConfig.getClient().hideAllInWorldWaypoints, val -> ModConfig.getClient().hideAllInWorldWaypoints = val));
        // Stored values include hyphens, so they differ from the key suffixes used for their
        // labels.
        List<String> renderModeOpts = Arrays.asList("ALL", "PLAYER-ONLY", "SERVER-ONLY", "NONE");
        List<Component> renderModeLabels = Arrays.asList(
                Component.m_237115_("cysavio.config.renderWaypointsInWorld.all"),
                Component.m_237115_("cysavio.config.renderWaypointsInWorld.player_only"),
                Component.m_237115_("cysavio.config.renderWaypointsInWorld.server_only"),
                Component.m_237115_("cysavio.config.renderWaypointsInWorld.none")
        );
        entries.add(new DropdownEntry(Component.m_237115_("cysavio.config.renderWaypointsInWorld"), Component.m_237115_("cysavio.config.renderWaypointsInWorld.tooltip"), "ALL", renderModeOpts, renderModeLabels, () -> ModConfig.getClient().renderWaypointsInWorld, val -> ModConfig.getClient().renderWaypointsInWorld = val));

        entries.add(new BooleanEntry(Component.m_237115_("cysavio.config.showWaypointsThroughBlocks"), Component.m_237115_("cysavio.config.showWaypointsThroughBlocks.tooltip"), false, () -> ModConfig.getClient().showWaypointsThroughBlocks, val -> ModConfig.getClient().showWaypointsThroughBlocks = val));
        entries.add(new BooleanEntry(Component.m_237115_("cysavio.config.scaleInWorldWaypointsByDistance"), Component.m_237115_("cysavio.config.scaleInWorldWaypointsByDistance.tooltip"), true, () -> ModConfig.getClient().scaleInWorldWaypointsByDistance, val -> ModConfig.getClient().scaleInWorldWaypointsByDistance = val));
        entries.add(new BooleanEntry(Component.m_237115_("cysavio.config.showDistanceInWorld"), Component.m_237115_("cysavio.config.showDistanceInWorld.tooltip"), true, () -> ModConfig.getClient().showDistanceInWorld, val -> ModConfig.getClient().showDistanceInWorld = val));

        entries.add(new NumericEntry(Component.m_237115_("cysavio.config.inWorldMarkerScale"), Component.m_237115_("cysavio.config.inWorldMarkerScale.tooltip"), 1.0, 0.1, 10.0, false, () -> ModConfig.getClient().inWorldMarkerScale, val -> ModConfig.getClient().inWorldMarkerScale = val, () -> 1, val -> {}, font));
        entries.add(new NumericEntry(Component.m_237115_("cysavio.config.inWorldMarkerMaxDistance"), Component.m_237115_("cysavio.config.inWorldMarkerMaxDistance.tooltip"), 100, 5, 1000, false, () -> ModConfig.getClient().inWorldMarkerMaxDistance, val -> ModConfig.getClient().inWorldMarkerMaxDistance = val, () -> 1, val -> {}, font));
        entries.add(new NumericEntry(Component.m_237115_("cysavio.config.inWorldMarkerFullBillboardDistance"), Component.m_237115_("cysavio.config.inWorldMarkerFullBillboardDistance.tooltip"), 5, 0, 1000, false, () -> ModConfig.getClient().inWorldMarkerFullBillboardDistance, val -> ModConfig.getClient().inWorldMarkerFullBillboardDistance = val, () -> 1, val -> {}, font));
        entries.add(new NumericEntry(Component.m_237115_("cysavio.config.inWorldMarkerBackgroundOpacity"), Component.m_237115_("cysavio.config.inWorldMarkerBackgroundOpacity.tooltip"), 0.45, 0.0, 1.0, false, () -> ModConfig.getClient().inWorldMarkerBackgroundOpacity, val -> ModConfig.getClient().inWorldMarkerBackgroundOpacity = val, () -> 1, val -> {}, font));

        // --- GAMEPLAY & PERFORMANCE ---
        entries.add(new HeaderEntry(Component.m_237115_("cysavio.config.section.gameplay")));
        entries.add(new BooleanEntry(Component.m_237115_("cysavio.config.enableDeathWaypoints"), Component.m_237115_("cysavio.config.enableDeathWaypoints.tooltip"), true, () -> ModConfig.getClient().enableDeathWaypoints, val -> ModConfig.getClient().enableDeathWaypoints = val));
        entries.add(new BooleanEntry(Component.m_237115_("cysavio.config.autoRemoveDeathWaypointOnArrival"), Component.m_237115_("cysavio.config.autoRemoveDeathWaypointOnArrival.tooltip"), true, () -> ModConfig.getClient().autoRemoveDeathWaypointOnArrival, val -> ModConfig.getClient().autoRemoveDeathWaypointOnArrival = val));
        entries.add(new BooleanEntry(Component.m_237115_("cysavio.config.enableCombatFade"), Component.m_237115_("cysavio.config.enableCombatFade.tooltip"), true, () -> ModConfig.getClient().enableCombatFade, val -> ModConfig.getClient().enableCombatFade = val));
        // Integer row clamped to 1..10000 ticks on commit.
        entries.add(new NumericEntry(Component.m_237115_("cysavio.config.combatFadeTimeoutTicks"), Component.m_237115_("cysavio.config.combatFadeTimeoutTicks.tooltip"), 100, 1, 10000, true, () -> 0d, val -> {}, () -> ModConfig.getClient().combatFadeTimeoutTicks, val -> ModConfig.getClient().combatFadeTimeoutTicks = val, font));
        entries.add(new BooleanEntry(Component.m_237115_("cysavio.config.playDiscoverySound"), Component.m_237115_("cysavio.config.playDiscoverySound.tooltip"), true, () -> ModConfig.getClient().playDiscoverySound, val -> ModConfig.getClient().playDiscoverySound = val));

        // --- MAP ADDON INTEGRATION ---
        entries.add(new HeaderEntry(Component.m_237115_("cysavio.config.section.map_addon")));
        // Integer row whose default and limits are written as decimals; they are cast to int,
        // giving a range of 2..60 and a default text of "5".
        entries.add(new NumericEntry(Component.m_237115_("cysavio.config.mapBackgroundCacheInterval"), Component.m_237115_("cysavio.config.mapBackgroundCacheInterval.tooltip"), 5.0, 2.0, 60.0, true, () -> 0d, val -> {}, () -> ModConfig.getClient().mapBackgroundCacheInterval, val -> ModConfig.getClient().mapBackgroundCacheInterval = val, font));
        entries.add(new NumericEntry(Component.m_237115_("cysavio.config.maxWaypointZoomShow"), Component.m_237115_("cysavio.config.maxWaypointZoomShow.tooltip"), 4.0, 0.5, 128.0, false, () -> ModConfig.getClient().maxWaypointZoomShow, val -> ModConfig.getClient().maxWaypointZoomShow = val, () -> 1, val -> {}, font));
        entries.add(new BooleanEntry(Component.m_237115_("cysavio.config.showBossHealthBar"), Component.m_237115_("cysavio.config.showBossHealthBar.tooltip"), true, () -> ModConfig.getClient().showBossHealthBar, val -> ModConfig.getClient().showBossHealthBar = val));
    }

    /**
     * Draws the frame, the visible rows, the list scrollbar, the delayed tooltip and finally the
     * open dropdown, in that order, so the dropdown is painted over everything else. Also clamps
     * scrollY, which can go stale when entries change or the panel shrinks.
     */
    public void render(GuiGraphics g, int mx, int my, int panelX, int panelY, int panelW, int panelH, WaypointTheme theme) {
        Minecraft mc = Minecraft.m_91087_(); Font font = mc.f_91062_;
        int rowH = 22; int totalH = entries.size() * rowH;
        // With 30 rows the list is 660 pixels tall; in a 200-pixel panel maxScroll is 460, and
        // when the list fits it is 0.
        int maxScroll = Math.max(0, totalH - panelH);
        if (scrollY > maxScroll) scrollY = maxScroll; if (scrollY < 0) scrollY = 0;

        fillOutline(g, panelX - 4, panelY - 3, panelX + panelW + 4, panelY + panelH + 3, theme.panelBorder);
        g.m_280509_(panelX - 3, panelY - 2, panelX + panelW + 3, panelY + panelH + 2, theme.slotBg);
        // The matching call after the row loop ends this region, so partly visible rows are cut at
        // the panel edges.
        g.m_280588_(panelX, panelY, panelX + panelW, panelY + panelH);

        int hoveredIndex = -1;
        boolean mouseInPanel = mx >= panelX && mx <= panelX + panelW && my >= panelY && my <= panelY + panelH;

        for (int i = 0; i < entries.size(); i++) {
            OptionEntry entry = entries.get(i); int rowY = panelY + i * rowH - scrollY;

            // Runs for every numeric row, including off-screen ones, so a box that scrolls out of
            // the panel or sits under an open dropdown is hidden and not just left undrawn.
            if (entry instanceof NumericEntry ne) {
                // Visibility requires the whole row to be inside the panel, so a box on a
                // half-visible edge row is hidden while its label is still drawn.
                boolean isVisible = rowY >= panelY && rowY + rowH <= panelY + panelH && openDropdownIndex == -1;
                ne.editBox.m_94194_(isVisible);
            }

            // Render rows that are at least partly inside the panel
            if (rowY + rowH >= panelY && rowY <= panelY + panelH) {
                // While a dropdown is open no row counts as hovered, so no highlight or tooltip
                // shows under it.
                boolean isRowHovered = mouseInPanel && my >= rowY && my < rowY + rowH && openDropdownIndex == -1;
                if (isRowHovered && !(entry instanceof HeaderEntry)) {
                    hoveredIndex = i;
                }
                entry.render(g, panelX, rowY, panelW, rowH, mx, my, theme, font, isRowHovered);
            }
        }
        g.m_280618_(); // Disable scissor

        // Drawn only when the list overflows, which also ensures maxScroll is positive for the
        // division below.
        if (totalH > panelH) {
            int sbW = 6; int sbX = panelX + panelW - sbW;
            // Thumb height scales with the visible share of the list, at least 12 pixels; for
            // panelH 200 and totalH 660 it is 200*200/660 = 60, and scrollY 230 puts its top
            // 230*140/460 = 70 pixels below panelY.
            int thumbH = Math.max(12, (panelH * panelH) / totalH); int thumbY = panelY + (scrollY * (panelH - thumbH) / maxScroll);
            g.m_280509_(sbX, panelY, sbX + sbW, panelY + panelH, 0x1A000000); g.m_280509_(sbX, thumbY, sbX + sbW, thumbY + thumbH, theme.panelBorder);
        }

        // Tooltip timing: the first frame on a new row records the row and the time, and the
        // tooltip shows once the pointer has stayed on that same row for more than 300 ms; leaving
        // every row resets both.
        if (hoveredIndex != -1) {
            if (hoveredIndex == lastHoveredRow) {
                if (hoverStartTime == 0) hoverStartTime = System.currentTimeMillis();
                else if (System.currentTimeMillis() - hoverStartTime > 300) {
                    OptionEntry entry = entries.get(hoveredIndex);
                    if (entry.tooltip != null) {
                        List<Component> tooltipLines = new ArrayList<>();
                        tooltipLines.add(entry.tooltip);
                        // The default line comes from defaultValueStr; the section sign codes
                        // colour the extra lines grey.
                        tooltipLines.add(Component.m_237113_("§8Default: " + entry.defaultValueStr));
                        if (entry instanceof NumericEntry ne) {
                            // Integer rows print whole limits and decimal rows two decimals, so
                            // the opacity row shows "0.00 - 1.00".
                            tooltipLines.add(Component.m_237113_(String.format(Locale.ROOT, "§8Range: %s - %s", ne.isInt ? String.valueOf((int)ne.min) : String.format(Locale.ROOT, "%.2f", ne.min), ne.isInt ? String.valueOf((int)ne.max) : String.format(Locale.ROOT, "%.2f", ne.max))));
                        }
                        g.m_280666_(font, tooltipLines, mx, my);
                    }
                }
            } else { lastHoveredRow = hoveredIndex; hoverStartTime = System.currentTimeMillis(); }
        } else { lastHoveredRow = -1; hoverStartTime = 0; }

        // The index is bounds-checked here as well, because the list may have been rebuilt since
        // the dropdown opened.
        if (openDropdownIndex != -1 && openDropdownIndex < entries.size()) {
            OptionEntry entry = entries.get(openDropdownIndex);
            if (entry instanceof DropdownEntry de) {
                int rowY = panelY + openDropdownIndex * rowH - scrollY;
                // This button rectangle uses a 4-pixel margin, and mouseClicked and mouseScrolled
                // use the same one, so the option list and its hit tests line up with each other.
                int btnW = 90; int btnH = 14; int btnX = panelX + panelW - btnW - 4; int btnY = rowY + (rowH - btnH) / 2;

                // Shows at most five 14-pixel options below the button; if the list would end more
                // than 20 pixels below the panel it is placed above the button instead.
                int optCount = de.options.size(); int dropH = Math.min(5, optCount) * 14; int dropY = btnY + btnH;
                if ((dropY + dropH) > (panelY + panelH + 20)) dropY = btnY - dropH;

                // With 11 compass styles the first visible option can be 0..6; with five or fewer
                // options it stays 0.
                int maxDropScroll = Math.max(0, optCount - 5);
                if (dropdownScrollY > maxDropScroll) dropdownScrollY = maxDropScroll;
                if (dropdownScrollY < 0) dropdownScrollY = 0;

                // The pose is pushed and moved forward by 400 on the depth axis so the option list
                // draws above the rows and edit boxes; the pop at the end of this block restores
                // it.
                g.m_280168_().m_85836_(); g.m_280168_().m_85837_(0, 0, 400);
                g.m_280509_(btnX, dropY, btnX + btnW, dropY + dropH, theme.panelBorder); g.m_280509_(btnX + 1, dropY + 1, btnX + btnW - 1, dropY + dropH - 1, theme.slotBg);

                for (int i = 0; i < Math.min(optCount, 5); i++) {
                    // Options are read from dropdownScrollY onward, so scrolling shifts which five
                    // appear without moving the drawn rows.
                    int optIdx = dropdownScrollY + i; if (optIdx >= optCount) break;
                    int rowY2 = dropY + i * 14; boolean isHover = mx >= btnX && mx <= btnX + btnW && my >= rowY2 && my < rowY2 + 14;
                    g.m_280509_(btnX + 1, rowY2 + 1, btnX + btnW - 1, rowY2 + 13, isHover ? theme.buttonBg : theme.slotBg);
                    String optStr = font.m_92834_(de.displayNames.get(optIdx).getString(), btnW - 8);
                    g.m_280056_(font, optStr, btnX + 4, rowY2 + 3, isHover ? theme.textActiveColor : theme.textColor, theme.hasTextShadow);
                }

                if (optCount > 5) {
                    // Scrollbar only when there are more than five options; for 11 options the
                    // thumb is max(4, 70/11) = 6 pixels, and at dropdownScrollY 3 its top is
                    // 3*64/6 = 32 pixels below dropY.
                    int sbW = 3; int sbX = btnX + btnW - sbW - 1; int dThumbH = Math.max(4, (5 * 14) / optCount);
                    int maxH = 5 * 14; int dThumbY = dropY + (dropdownScrollY * (maxH - dThumbH) / maxDropScroll);
                    g.m_280509_(sbX, dropY, sbX + sbW, dropY + maxH, 0x1A000000); g.m_280509_(sbX, dThumbY, sbX + sbW, dThumbY + dThumbH, theme.panelBorder);
                }
                g.m_280168_().m_85849_();
            }
        }
    }

    /**
     * Handles clicks in priority order: the list scrollbar strip, then an open dropdown, then
     * committing a focused box when the click misses it, then the row under the pointer. The first
     * case that applies returns, so a click that closes a dropdown never reaches the rows.
     */
    public boolean mouseClicked(double mx, double my, int btn, int panelX, int panelY, int panelW, int panelH) {
        int rowH = 22;
        int totalH = entries.size() * rowH;
        int maxScroll = Math.max(0, totalH - panelH);

        // The strip is the right-most 6 pixels of the panel and only exists when the list
        // overflows; a click there jumps the list at once and starts a drag.
        if (totalH > panelH && mx >= panelX + panelW - 6 && mx <= panelX + panelW && my >= panelY && my <= panelY + panelH) {
            isDraggingScrollbar = true; updateScrollDrag(my, panelY, panelH, totalH); return true;
        }

        // While a dropdown is open every click is consumed: a click on an option applies it, and a
        // click anywhere else only closes the list.
        if (openDropdownIndex != -1) {
            OptionEntry entry = entries.get(openDropdownIndex);
            if (entry instanceof DropdownEntry de) {
                int rowY = panelY + openDropdownIndex * rowH - scrollY; int btnW = 90; int btnH = 14; int btnX = panelX + panelW - btnW - 4; int btnY = rowY + (rowH - btnH) / 2;
                int optCount = de.options.size(); int dropH = Math.min(5, optCount) * 14; int dropY = btnY + btnH;
                if ((dropY + dropH) > (panelY + panelH + 20)) dropY = btnY - dropH;

                if (mx >= btnX && mx <= btnX + btnW && my >= dropY && my <= dropY + dropH) {
                    // Converts the pointer's y into an option index relative to the first visible
                    // option; with dropdownScrollY 2, a click 30 pixels below dropY picks option 2
                    // + 2 = 4.
                    int clickedIdx = dropdownScrollY + (int)((my - dropY) / 14);
                    if (clickedIdx >= 0 && clickedIdx < optCount) {
                        // The chosen value goes straight through the setter and is saved, with no
                        // separate commit step.
                        de.setter.accept(de.options.get(clickedIdx)); ModConfig.saveClient();
                        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    } openDropdownIndex = -1; return true;
                } openDropdownIndex = -1; return true;
            }
        }

        // A click outside the focused box commits its text before the new click is handled, so
        // moving focus between boxes saves the first one.
        if (focusedNumericIndex != -1) {
            // The cast holds because focusedNumericIndex is only ever set to the index of a
            // NumericEntry.
            NumericEntry ne = (NumericEntry) entries.get(focusedNumericIndex);
            if (!ne.editBox.m_5953_(mx, my)) commitFocusedNumeric();
        }

        boolean mouseInPanel = mx >= panelX && mx <= panelX + panelW && my >= panelY && my <= panelY + panelH;
        if (mouseInPanel) {
            for (int i = 0; i < entries.size(); i++) {
                OptionEntry entry = entries.get(i); int rowY = panelY + i * rowH - scrollY;
                if (my >= rowY && my < rowY + rowH) {
                    // Clicks on a header row stop the search and fall through to return false.
                    if (entry instanceof HeaderEntry) break;

                    // A click inside a numeric box focuses it and stops here; a click elsewhere on
                    // that row is passed to the row, which ignores it.
                    if (entry instanceof NumericEntry ne && ne.editBox.m_5953_(mx, my)) {
                        focusedNumericIndex = i; ne.editBox.m_93692_(true); return true;
                    }

                    // Opening a dropdown resets its option scroll, and the entry's own hit test
                    // limits opening to its button.
                    if (entry instanceof DropdownEntry && entry.mouseClicked(mx, my, btn, panelX, rowY, panelW, rowH)) {
                        openDropdownIndex = i; dropdownScrollY = 0; return true;
                    }
                    // Reached for toggles and for dropdown clicks that missed the button; the
                    // latter return false again.
                    if (entry.mouseClicked(mx, my, btn, panelX, rowY, panelW, rowH)) return true;
                }
            }
        } return false;
    }

    /**
     * Always returns false so the release can still reach other handlers.
     */
    public boolean mouseReleased(double mx, double my, int btn) { if (btn == 0) isDraggingScrollbar = false; return false; }
    /**
     * Only moves the list while a drag that began on the scrollbar strip is active and the left
     * button is held.
     */
    public boolean mouseDragged(double mx, double my, int btn, double dx, double dy, int panelX, int panelY, int panelW, int panelH) {
        if (isDraggingScrollbar && btn == 0) { int totalH = entries.size() * 22; updateScrollDrag(my, panelY, panelH, totalH); return true; } return false;
    }

    /**
     * Wheel input over an open dropdown's option list scrolls the options by one per unit of
     * delta; anywhere else it scrolls the whole list by 14 pixels per unit, and nothing happens
     * when the list fits.
     */
    public boolean mouseScrolled(double mx, double my, double delta, int panelX, int panelY, int panelW, int panelH) {
        if (openDropdownIndex != -1) {
            OptionEntry entry = entries.get(openDropdownIndex);
            if (entry instanceof DropdownEntry de) {
                int rowY = panelY + openDropdownIndex * 22 - scrollY; int btnW = 90; int btnH = 14; int btnX = panelX + panelW - btnW - 4; int btnY = rowY + (22 - btnH) / 2;
                int optCount = de.options.size(); int dropH = Math.min(5, optCount) * 14; int dropY = btnY + btnH;
                if ((dropY + dropH) > (panelY + panelH + 20)) dropY = btnY - dropH;
                if (mx >= btnX && mx <= btnX + btnW && my >= dropY && my <= dropY + dropH) {
                    // Positive delta moves toward the first option, clamped to 0..optCount-5.
                    int maxS = Math.max(0, optCount - 5); dropdownScrollY = Math.max(0, Math.min(maxS, dropdownScrollY - (int)delta)); return true;
                }
            }
        }

        int totalH = entries.size() * 22;
        // delta is cast to int before multiplying, so a delta of 1.0 moves the list up 14 pixels.
        if (totalH > panelH) { int maxS = totalH - panelH; scrollY = Math.max(0, Math.min(maxS, scrollY - (int)delta * 14)); return true; } return false;
    }

    /**
     * Typed characters go only to the focused numeric box; without focus they are left for other
     * handlers.
     */
    public boolean charTyped(char chr, int modifiers) {
        if (focusedNumericIndex != -1) {
            NumericEntry ne = (NumericEntry) entries.get(focusedNumericIndex);
            if (ne.editBox.m_5534_(chr, modifiers)) return true;
        } return false;
    }

    /**
     * Enter on either keyboard commits the focused box, Escape reverts it to the stored value and
     * drops focus, and other keys go to the box itself.
     */
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (focusedNumericIndex != -1) {
            NumericEntry ne = (NumericEntry) entries.get(focusedNumericIndex);
            if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) { commitFocusedNumeric(); return true; }
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) { ne.resetValue(); ne.editBox.m_93692_(false); focusedNumericIndex = -1; return true; }
            if (ne.editBox.m_7933_(keyCode, scanCode, modifiers)) return true;
        } return false;
    }

    /**
     * Commits before clearing focus, so the row still knows which box to read; does nothing when
     * no box has focus.
     */
    public void commitFocusedNumeric() {
        if (focusedNumericIndex != -1) { ((NumericEntry)entries.get(focusedNumericIndex)).commitValue(); ((NumericEntry)entries.get(focusedNumericIndex)).editBox.m_93692_(false); focusedNumericIndex = -1; }
    }
    /**
     * Saves a pending numeric edit and closes any dropdown so neither survives the screen closing.
     */
    public void onClose() { commitFocusedNumeric(); openDropdownIndex = -1; }

    /**
     * Maps the pointer's y to scrollY so the thumb centre follows the pointer; with panelH 200,
     * totalH 660 and a 60-pixel thumb, a pointer 100 pixels below panelY gives ratio (100-30)/140
     * = 0.5 and scrollY 230. Positions past either end clamp to 0 or maxScroll.
     */
    private void updateScrollDrag(double my, int panelY, int panelH, int totalH) {
        int thumbH = Math.max(12, (panelH * panelH) / totalH);
        double ratio = (my - panelY - thumbH / 2.0) / (panelH - thumbH);
        int maxScroll = totalH - panelH;
        scrollY = (int) Math.max(0, Math.min(maxScroll, ratio * maxScroll));
    }
    /**
     * Draws a 1-pixel border as four strips: top and bottom span the full width, and the side
     * strips fill only the gap between them so the corners are not drawn twice.
     */
    private void fillOutline(GuiGraphics g, int x1, int y1, int x2, int y2, int color) {
        g.m_280509_(x1, y1, x2, y1 + 1, color); g.m_280509_(x1, y2 - 1, x2, y2, color); g.m_280509_(x1, y1 + 1, x1 + 1, y2 - 1, color); g.m_280509_(x2 - 1, y1 + 1, x2, y2 - 1, color);
    }
}
