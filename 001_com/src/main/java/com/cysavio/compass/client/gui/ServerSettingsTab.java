/*
 * Builds and drives a scrollable panel for editing the server configuration from the client. init
 * takes a copy of the active server config and fills a list of rows: section headers, toggles,
 * dropdowns, and numeric and text fields. Each row reads and writes one field of that copy through
 * getter and setter lambdas. render and the input handlers share the scroll offset, the
 * open-dropdown index and the focused-field indices, so the host screen must call init before any
 * of them. Edits only change the copy; saveAndReload serializes it into an ADMIN_ACTION packet
 * tagged "SAVE_SERVER_CONFIG" and sends it to the server.
 */
package com.cysavio.compass.client.gui;

import com.cysavio.compass.config.ModConfig;
import com.cysavio.compass.network.ModPackets;

import dev.architectury.networking.NetworkManager;

import io.netty.buffer.Unpooled;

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
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

/**
 * Keeps its row list and all interaction state between frames. The stored row indices (focused
 * fields, open dropdown, hovered row) point into entries, and init rebuilds that list, which is
 * why init also resets the focus and dropdown indices.
 */
public class ServerSettingsTab {

    /**
     * Base for one row of the panel. The panel's render passes it the row's rectangle each frame.
     * The tooltip and defaultValueStr are only read when the panel builds the hover tooltip; the
     * default string is text for display, never parsed back.
     */
    public static abstract class OptionEntry {
        public final Component label;
        public final Component tooltip;
        public final String defaultValueStr;

        protected OptionEntry(Component label, Component tooltip, String defaultValueStr) {
            this.label = label;
            this.tooltip = tooltip;
            this.defaultValueStr = defaultValueStr;
        }

        /**
         * Draws the row into the rectangle (x, y, w, h) that the panel computes from the row index
         * and scroll offset; isHovered is already false while a dropdown is open.
         */
        public abstract void render(GuiGraphics g, int x, int y, int w, int h, int mouseX, int mouseY, WaypointTheme theme, Font font, boolean isHovered);
        
        /**
         * The default consumes nothing, so rows without their own click handling report the click
         * as unhandled.
         */
        public boolean mouseClicked(double mouseX, double mouseY, int button, int x, int y, int w, int h) { return false; }
    }

    /**
     * Section title row. Its tooltip is null, so no hover tooltip is ever built for it, and the
     * panel neither marks it hovered nor lets it take clicks.
     */
    public static class HeaderEntry extends OptionEntry {
        public HeaderEntry(Component label) {
            super(label, null, "");
        }
        @Override
        public void render(GuiGraphics g, int x, int y, int w, int h, int mouseX, int mouseY, WaypointTheme theme, Font font, boolean isHovered) {
            g.m_280509_(x, y, x + w, y + h, theme.slotShadow);
            // Centres the label using 9 as the text height, e.g. w=200 and a 60px-wide label give
            // x+70, and h=22 gives y+6.
            g.m_280614_(font, label, x + (w - font.m_92852_(label)) / 2, y + (h - 9) / 2, theme.textActiveColor, theme.hasTextShadow);
        }
    }

    /**
     * Checkbox row whose state lives only in the config copy, read through getter on every frame,
     * so a change made elsewhere shows up at once. The default string is "true" or "false".
     */
    public static class BooleanEntry extends OptionEntry {
        private final Supplier<Boolean> getter;
        private final Consumer<Boolean> setter;

        public BooleanEntry(Component label, Component tooltip, boolean defVal, Supplier<Boolean> getter, Consumer<Boolean> setter) {
            super(label, tooltip, String.valueOf(defVal));
            this.getter = getter;
            this.setter = setter;
        }

        @Override
        public void render(GuiGraphics g, int x, int y, int w, int h, int mouseX, int mouseY, WaypointTheme theme, Font font, boolean isHovered) {
            if (isHovered) g.m_280509_(x, y, x + w - 1, y + h, 0x1AFFFFFF);

            g.m_280614_(font, label, x + 6, y + (h - 9) / 2, theme.textColor, theme.hasTextShadow);

            // The 10px box sits 8px in from the row's right edge and is vertically centred, e.g.
            // x=0, w=200, h=22 gives boxX=182 and boxY=6.
            int boxSize = 10;
            int boxX = x + w - boxSize - 8;
            int boxY = y + (h - boxSize) / 2;
            
            // The outer square is drawn first, then a square inset by one pixel on each side whose
            // colour depends on the current value, leaving a one-pixel border.
            g.m_280509_(boxX, boxY, boxX + boxSize, boxY + boxSize, theme.panelBorder);
            
            boolean val = getter.get();
            if (val) {
                g.m_280509_(boxX + 1, boxY + 1, boxX + boxSize - 1, boxY + boxSize - 1, 0xFF00FFCC);
            } else {
                g.m_280509_(boxX + 1, boxY + 1, boxX + boxSize - 1, boxY + boxSize - 1, theme.slotBg);
            }
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button, int x, int y, int w, int h) {
            // Only button 0 toggles: it reads the current value and writes its negation through
            // setter. Other buttons return false and leave the value alone.
            if (button == 0) {
                boolean val = getter.get();
                setter.accept(!val);
                // Plays a UI sound on each toggle, through the same call the dropdown uses.
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));
                return true;
            }
            return false;
        }
    }

    /**
     * Row showing a closed dropdown button. options holds the stored values and displayNames holds
     * the text for each, matched by index. The list of choices is drawn and handled by the panel,
     * which calls setter directly when an option is picked.
     */
    public static class DropdownEntry extends OptionEntry {
        private final Supplier<String> getter;
        private final Consumer<String> setter;
        public final List<String> options;
        public final List<Component> displayNames;

        /**
         * options and displayNames must have the same length and order, because render and the
         * panel both look up displayNames by the index of a value in options.
         */
        public DropdownEntry(Component label, Component tooltip, String defVal, List<String> options, List<Component> displayNames, Supplier<String> getter, Consumer<String> setter) {
            super(label, tooltip, defVal);
            this.options = options;
            this.displayNames = displayNames;
            this.getter = getter;
            this.setter = setter;
        }

        @Override
        public void render(GuiGraphics g, int x, int y, int w, int h, int mouseX, int mouseY, WaypointTheme theme, Font font, boolean isHovered) {
            if (isHovered) g.m_280509_(x, y, x + w - 1, y + h, 0x1AFFFFFF);
            g.m_280614_(font, label, x + 6, y + (h - 9) / 2, theme.textColor, theme.hasTextShadow);

            // The button is 90x14 and sits 8px in from the row's right edge, vertically centred in
            // the row.
            int btnW = 90;
            int btnH = 14;
            int btnX = x + w - btnW - 8;
            int btnY = y + (h - btnH) / 2;

            g.m_280509_(btnX, btnY, btnX + btnW, btnY + btnH, theme.panelBorder);
            g.m_280509_(btnX + 1, btnY + 1, btnX + btnW - 1, btnY + btnH - 1, theme.buttonBg);

            String val = getter.get();
            // A stored value that is not in options gives index -1, and the raw string is then
            // shown as literal text instead of a display name.
            int idx = options.indexOf(val);
            Component display = idx >= 0 ? displayNames.get(idx) : Component.m_237113_(val);
            
            // Trims to 76px (90 - 14) so the text stays clear of the marker drawn 10px from the
            // button's right edge.
            String displayStr = font.m_92834_(display.getString(), btnW - 14); // Leave room for arrow
            g.m_280056_(font, displayStr, btnX + 4, btnY + (btnH - 9) / 2, theme.textColor, theme.hasTextShadow);

            // Draw a cursor/arrow
            g.m_280056_(font, "▼", btnX + btnW - 10, btnY + (btnH - 9) / 2, theme.textInactiveColor, theme.hasTextShadow);
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button, int x, int y, int w, int h) {
            // Recomputes the same rectangle as render, so the two must stay in step. The edges
            // count as inside. A hit only returns true; the panel then opens the list, and no
            // value is changed here.
            int btnW = 90;
            int btnH = 14;
            int btnX = x + w - btnW - 8;
            int btnY = y + (h - btnH) / 2;

            if (mouseX >= btnX && mouseX <= btnX + btnW && mouseY >= btnY && mouseY <= btnY + btnH) {
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));
                return true;
            }
            return false;
        }
    }

    /**
     * Numeric text field. isInt picks which getter and setter pair is used, and init passes
     * placeholder lambdas for the other pair. Typed text is only parsed and stored when
     * commitValue runs.
     */
    public static class NumericEntry extends OptionEntry {
        public final EditBox editBox;
        public final double min, max;
        public final boolean isInt;
        private final Supplier<Double> dGetter;
        private final Consumer<Double> dSetter;
        private final Supplier<Integer> iGetter;
        private final Consumer<Integer> iSetter;

        public NumericEntry(Component label, Component tooltip, double defVal, double min, double max, boolean isInt, 
                            Supplier<Double> dGetter, Consumer<Double> dSetter,
                            Supplier<Integer> iGetter, Consumer<Integer> iSetter, Font font) {
            // The default is shown without decimals for integer fields, e.g. 5.0 becomes "5", and
            // as a double otherwise, e.g. "50.0".
            super(label, tooltip, isInt ? String.valueOf((int)defVal) : String.valueOf(defVal));
            this.min = min;
            this.max = max;
            this.isInt = isInt;
            this.dGetter = dGetter;
            this.dSetter = dSetter;
            this.iGetter = iGetter;
            this.iSetter = iSetter;

            // Created at 0,0; the real position is set on every render, because the row moves with
            // scrolling.
            this.editBox = new EditBox(font, 0, 0, 50, 14, Component.m_237119_());
            this.editBox.m_94199_(8);
            // Loads the current stored value into the box, so the getters must already work when
            // the constructor runs. init assigns serverConfigCopy before it creates any entry.
            resetValue();
        }

        /**
         * Overwrites whatever was typed with the stored value. Doubles are formatted with two
         * decimals under Locale.ROOT, so the separator is always a dot, which Double.parseDouble
         * accepts; e.g. 50.0 becomes "50.00".
         */
        public void resetValue() {
            if (isInt) {
                editBox.m_94144_(String.valueOf(iGetter.get()));
            } else {
                editBox.m_94144_(String.format(Locale.ROOT, "%.2f", dGetter.get()));
            }
        }

        /**
         * Parses the box text and clamps it to [min, max] before storing it in the config copy.
         * For integer fields the bounds are cast to int first. With min 5 and max 300, "1000"
         * stores 300 and "2" stores 5. Text that fails to parse, such as "abc" or "12.5" in an
         * integer field, stores nothing and restores the previous value in the box.
         */
        public void commitValue() {
            try {
                String valStr = editBox.m_94155_();
                if (isInt) {
                    int val = Integer.parseInt(valStr);
                    val = Math.max((int) min, Math.min((int) max, val));
                    iSetter.accept(val);
                } else {
                    double val = Double.parseDouble(valStr);
                    val = Math.max(min, Math.min(max, val));
                    dSetter.accept(val);
                }
            } catch (NumberFormatException ignored) {
                resetValue(); // invalid input resets
            }
        }

        @Override
        public void render(GuiGraphics g, int x, int y, int w, int h, int mouseX, int mouseY, WaypointTheme theme, Font font, boolean isHovered) {
            if (isHovered) g.m_280509_(x, y, x + w - 1, y + h, 0x1AFFFFFF);
            g.m_280614_(font, label, x + 6, y + (h - 9) / 2, theme.textColor, theme.hasTextShadow);

            // The 50x14 box sits 8px in from the right edge and is vertically centred, e.g. h=22
            // gives boxY=y+4. It is repositioned before every draw so it follows the scrolled row.
            int boxW = 50;
            int boxH = 14;
            int boxX = x + w - boxW - 8;
            int boxY = y + (h - boxH) / 2;

            editBox.m_252865_(boxX);
            editBox.m_253211_(boxY);
            editBox.m_93674_(boxW);
            
            editBox.m_88315_(g, mouseX, mouseY, 0f);
        }
    }

    /**
     * Free-text field (used for item identifiers) that works like NumericEntry but with a 90px
     * box. The text is stored with no validation apart from trimming.
     */
    public static class StringEntry extends OptionEntry {
        public final EditBox editBox;
        private final Supplier<String> getter;
        private final Consumer<String> setter;

        public StringEntry(Component label, Component tooltip, String defVal, Supplier<String> getter, Consumer<String> setter, Font font) {
            super(label, tooltip, defVal);
            this.getter = getter;
            this.setter = setter;

            this.editBox = new EditBox(font, 0, 0, 90, 14, Component.m_237119_());
            this.editBox.m_94199_(64);
            resetValue();
        }

        public void resetValue() {
            // Puts the stored string back into the box, dropping any uncommitted edits.
            editBox.m_94144_(getter.get());
        }

        /**
         * Stores the text with surrounding whitespace removed, so " minecraft:emerald " is saved
         * as "minecraft:emerald". A null text skips the setter.
         */
        public void commitValue() {
            String val = editBox.m_94155_();
            if (val != null) {
                setter.accept(val.trim());
            }
        }

        @Override
        public void render(GuiGraphics g, int x, int y, int w, int h, int mouseX, int mouseY, WaypointTheme theme, Font font, boolean isHovered) {
            if (isHovered) g.m_280509_(x, y, x + w - 1, y + h, 0x1AFFFFFF);
            g.m_280614_(font, label, x + 6, y + (h - 9) / 2, theme.textColor, theme.hasTextShadow);

            // Same layout rule as NumericEntry, with a 90px box so that item identifiers fit.
            int boxW = 90;
            int boxH = 14;
            int boxX = x + w - boxW - 8;
            int boxY = y + (h - boxH) / 2;

            editBox.m_252865_(boxX);
            editBox.m_253211_(boxY);
            editBox.m_93674_(boxW);
            
            editBox.m_88315_(g, mouseX, mouseY, 0f);
        }
    }

    /**
     * Row order fixes each row's index and vertical position: row i is drawn at panelY + i*22 -
     * scrollY.
     */
    private final List<OptionEntry> entries = new ArrayList<>();
    /**
     * Pixel scroll offset of the row list, clamped by render and by the input handlers to the
     * range 0 to totalH - panelH.
     */
    private int scrollY = 0;
    /**
     * Index of the row whose option list is open, or -1 for none. While it is set, the list
     * captures clicks and rows are neither hovered nor have visible edit boxes.
     */
    private int openDropdownIndex = -1;
    /**
     * Index of the first option shown in the open list; reset to 0 each time a dropdown opens.
     */
    private int dropdownScrollY = 0;
    
    /**
     * Index of the row whose edit box has focus, or -1. A click outside the focused box commits it
     * before another box can take focus, so mouse input leaves at most one field focused.
     */
    private int focusedNumericIndex = -1;
    private int focusedStringIndex = -1;
    private boolean isDraggingScrollbar = false;
    /**
     * Time in milliseconds at which the pointer settled on lastHoveredRow; 0 means the timer has
     * not started.
     */
    private long hoverStartTime = 0;
    private int lastHoveredRow = -1;

    /**
     * The editable copy that every row's getter and setter work on. The active config is not
     * changed until the server receives the packet from saveAndReload.
     */
    private ModConfig.ServerConfig serverConfigCopy;

    /**
     * Resets focus, the open dropdown and dragging, takes a fresh copy of the active server config
     * and rebuilds all 32 rows. scrollY is kept, and render clamps it to the new content height.
     */
    public void init(Font font) {
        entries.clear();
        focusedNumericIndex = -1;
        focusedStringIndex = -1;
        openDropdownIndex = -1;
        isDraggingScrollbar = false;

        // Copy the active server config for editing
        serverConfigCopy = ModConfig.getServerActive().copy();

        // --- General ---
        entries.add(new HeaderEntry(Component.m_237115_("cysavio.config.server.section.general")));
        // For double fields such as this one (default 50, range 5 to 500), the int getter returns
        // 0 and the int setter discards its value; isInt=false routes every read and write through
        // the double pair.
        entries.add(new NumericEntry(Component.m_237115_("cysavio.config.server.nearbyWaypointRadius"), Component.m_237115_("cysavio.config.server.nearbyWaypointRadius.tooltip"), 50.0, 5.0, 500.0, false, 
            () -> serverConfigCopy.nearbyWaypointRadius, val -> serverConfigCopy.nearbyWaypointRadius = val, () -> 0, val -> {}, font));
            
        entries.add(new NumericEntry(Component.m_237115_("cysavio.config.server.farWaypointRadius"), Component.m_237115_("cysavio.config.server.farWaypointRadius.tooltip"), 150.0, 10.0, 2000.0, false, 
            () -> serverConfigCopy.farWaypointRadius, val -> serverConfigCopy.farWaypointRadius = val, () -> 0, val -> {}, font));
            
        entries.add(new BooleanEntry(Component.m_237115_("cysavio.config.server.enableFarWaypoints"), Component.m_237115_("cysavio.config.server.enableFarWaypoints.tooltip"), true, 
            () -> serverConfigCopy.enableFarWaypoints, val -> serverConfigCopy.enableFarWaypoints = val));
            
        entries.add(new BooleanEntry(Component.m_237115_("cysavio.config.server.enableDeathWaypoints"), Component.m_237115_("cysavio.config.server.enableDeathWaypoints.tooltip"), true, 
            () -> serverConfigCopy.enableDeathWaypoints, val -> serverConfigCopy.enableDeathWaypoints = val));
            
        entries.add(new NumericEntry(Component.m_237115_("cysavio.config.server.defaultDiscoveryRadius"), Component.m_237115_("cysavio.config.server.defaultDiscoveryRadius.tooltip"), 20.0, 2.0, 100.0, false, 
            () -> serverConfigCopy.defaultDiscoveryRadius, val -> serverConfigCopy.defaultDiscoveryRadius = val, () -> 0, val -> {}, font));
            
        entries.add(new BooleanEntry(Component.m_237115_("cysavio.config.server.hideUndiscoveredOnCompass"), Component.m_237115_("cysavio.config.server.hideUndiscoveredOnCompass.tooltip"), false, 
            () -> serverConfigCopy.hideUndiscoveredOnCompass, val -> serverConfigCopy.hideUndiscoveredOnCompass = val));
            
        entries.add(new BooleanEntry(Component.m_237115_("cysavio.config.server.defaultDiscoverable"), Component.m_237115_("cysavio.config.server.defaultDiscoverable.tooltip"), true, 
            () -> serverConfigCopy.defaultDiscoverable, val -> serverConfigCopy.defaultDiscoverable = val));

        // --- Fast Travel ---
        entries.add(new HeaderEntry(Component.m_237115_("cysavio.config.server.section.fast_travel")));
        entries.add(new BooleanEntry(Component.m_237115_("cysavio.config.server.enableFastTravel"), Component.m_237115_("cysavio.config.server.enableFastTravel.tooltip"), false, 
            () -> serverConfigCopy.enableFastTravel, val -> serverConfigCopy.enableFastTravel = val));
            
        // The stored values and their display texts are the same strings here, so a value saved as
        // "XP" shows as "XP".
        entries.add(new DropdownEntry(Component.m_237115_("cysavio.config.server.fastTravelCostType"), Component.m_237115_("cysavio.config.server.fastTravelCostType.tooltip"), "XP", 
            Arrays.asList("NONE", "XP", "ITEM"), 
            Arrays.asList(Component.m_237113_("NONE"), Component.m_237113_("XP"), Component.m_237113_("ITEM")), 
            () -> serverConfigCopy.fastTravelCostType, val -> serverConfigCopy.fastTravelCostType = val));
            
        // For integer fields the roles are reversed: the double pair is a placeholder, and values
        // are clamped to 0 to 999999 before they reach the copy.
        entries.add(new NumericEntry(Component.m_237115_("cysavio.config.server.fastTravelCostAmount"), Component.m_237115_("cysavio.config.server.fastTravelCostAmount.tooltip"), 5.0, 0.0, 999999.0, true, 
            () -> 0.0, val -> {}, () -> serverConfigCopy.fastTravelCostAmount, val -> serverConfigCopy.fastTravelCostAmount = val, font));
            
        entries.add(new StringEntry(Component.m_237115_("cysavio.config.server.fastTravelCostItem"), Component.m_237115_("cysavio.config.server.fastTravelCostItem.tooltip"), "minecraft:emerald", 
            () -> serverConfigCopy.fastTravelCostItem, val -> serverConfigCopy.fastTravelCostItem = val, font));

        // --- Discovery Rewards ---
        entries.add(new HeaderEntry(Component.m_237115_("cysavio.config.server.section.rewards")));
        entries.add(new BooleanEntry(Component.m_237115_("cysavio.config.server.enableDiscoveryRewards"), Component.m_237115_("cysavio.config.server.enableDiscoveryRewards.tooltip"), false, 
            () -> serverConfigCopy.enableDiscoveryRewards, val -> serverConfigCopy.enableDiscoveryRewards = val));
            
        entries.add(new DropdownEntry(Component.m_237115_("cysavio.config.server.discoveryRewardType"), Component.m_237115_("cysavio.config.server.discoveryRewardType.tooltip"), "XP", 
            Arrays.asList("NONE", "XP", "ITEM"), 
            Arrays.asList(Component.m_237113_("NONE"), Component.m_237113_("XP"), Component.m_237113_("ITEM")), 
            () -> serverConfigCopy.discoveryRewardType, val -> serverConfigCopy.discoveryRewardType = val));
            
        entries.add(new NumericEntry(Component.m_237115_("cysavio.config.server.discoveryRewardAmount"), Component.m_237115_("cysavio.config.server.discoveryRewardAmount.tooltip"), 100.0, 0.0, 999999.0, true, 
            () -> 0.0, val -> {}, () -> serverConfigCopy.discoveryRewardAmount, val -> serverConfigCopy.discoveryRewardAmount = val, font));
            
        entries.add(new StringEntry(Component.m_237115_("cysavio.config.server.discoveryRewardItem"), Component.m_237115_("cysavio.config.server.discoveryRewardItem.tooltip"), "minecraft:gold_ingot", 
            () -> serverConfigCopy.discoveryRewardItem, val -> serverConfigCopy.discoveryRewardItem = val, font));

        // --- Chat Sharing ---
        entries.add(new HeaderEntry(Component.m_237115_("cysavio.config.server.section.chat_sharing")));
        entries.add(new BooleanEntry(Component.m_237115_("cysavio.config.server.enableChatSharing"), Component.m_237115_("cysavio.config.server.enableChatSharing.tooltip"), true, 
            () -> serverConfigCopy.enableChatSharing, val -> serverConfigCopy.enableChatSharing = val));
            
        entries.add(new DropdownEntry(Component.m_237115_("cysavio.config.server.chatSharingAllowedType"), Component.m_237115_("cysavio.config.server.chatSharingAllowedType.tooltip"), "ALL", 
            Arrays.asList("ALL", "PLAYER-CREATED", "SERVER-ONLY"), 
            Arrays.asList(Component.m_237113_("ALL"), Component.m_237113_("PLAYER-CREATED"), Component.m_237113_("SERVER-ONLY")), 
            () -> serverConfigCopy.chatSharingAllowedType, val -> serverConfigCopy.chatSharingAllowedType = val));

        // --- Map Addon ---
        entries.add(new HeaderEntry(Component.m_237115_("cysavio.config.server.section.map_addon")));
        entries.add(new BooleanEntry(Component.m_237115_("cysavio.config.server.showPlayersOnMap"), Component.m_237115_("cysavio.config.server.showPlayersOnMap.tooltip"), true, 
            () -> serverConfigCopy.showPlayersOnMap, val -> serverConfigCopy.showPlayersOnMap = val));
            
        entries.add(new BooleanEntry(Component.m_237115_("cysavio.config.server.showMobsOnMap"), Component.m_237115_("cysavio.config.server.showMobsOnMap.tooltip"), true, 
            () -> serverConfigCopy.showMobsOnMap, val -> serverConfigCopy.showMobsOnMap = val));
            
        entries.add(new BooleanEntry(Component.m_237115_("cysavio.config.server.showRadarTooltips"), Component.m_237115_("cysavio.config.server.showRadarTooltips.tooltip"), true, 
            () -> serverConfigCopy.showRadarTooltips, val -> serverConfigCopy.showRadarTooltips = val));
            
        entries.add(new BooleanEntry(Component.m_237115_("cysavio.config.server.showClaimsOnMap"), Component.m_237115_("cysavio.config.server.showClaimsOnMap.tooltip"), true, 
            () -> serverConfigCopy.showClaimsOnMap, val -> serverConfigCopy.showClaimsOnMap = val));
            
        entries.add(new BooleanEntry(Component.m_237115_("cysavio.config.server.showZonesOnMap"), Component.m_237115_("cysavio.config.server.showZonesOnMap.tooltip"), true, 
            () -> serverConfigCopy.showZonesOnMap, val -> serverConfigCopy.showZonesOnMap = val));
            
        entries.add(new BooleanEntry(Component.m_237115_("cysavio.config.server.enableMapImages"), Component.m_237115_("cysavio.config.server.enableMapImages.tooltip"), true, 
            () -> serverConfigCopy.enableMapImages, val -> serverConfigCopy.enableMapImages = val));
            
        entries.add(new NumericEntry(Component.m_237115_("cysavio.config.server.mapImageSyncIntervalSeconds"), Component.m_237115_("cysavio.config.server.mapImageSyncIntervalSeconds.tooltip"), 30.0, 5.0, 300.0, true, 
            () -> 0.0, val -> {}, () -> serverConfigCopy.mapImageSyncIntervalSeconds, val -> serverConfigCopy.mapImageSyncIntervalSeconds = val, font));
            
        entries.add(new NumericEntry(Component.m_237115_("cysavio.config.server.maxMapImageResolution"), Component.m_237115_("cysavio.config.server.maxMapImageResolution.tooltip"), 2048.0, 128.0, 8192.0, true, 
            () -> 0.0, val -> {}, () -> serverConfigCopy.maxMapImageResolution, val -> serverConfigCopy.maxMapImageResolution = val, font));
            
        entries.add(new NumericEntry(Component.m_237115_("cysavio.config.server.maxMapImageFileSizeKB"), Component.m_237115_("cysavio.config.server.maxMapImageFileSizeKB.tooltip"), 4096.0, 128.0, 65536.0, true, 
            () -> 0.0, val -> {}, () -> serverConfigCopy.maxMapImageFileSizeKB, val -> serverConfigCopy.maxMapImageFileSizeKB = val, font));

        // --- Integrations ---
        entries.add(new BooleanEntry(Component.m_237115_("cysavio.config.server.enableWaystonesIntegration"), Component.m_237115_("cysavio.config.server.enableWaystonesIntegration.tooltip"), true, 
            () -> serverConfigCopy.enableWaystonesIntegration, val -> serverConfigCopy.enableWaystonesIntegration = val));
    }

    /**
     * Commits any focused field first, so text still being typed is included. The write order
     * below is the wire format, and the server-side reader must read in the same order; it differs
     * from the row order in init, so a new field has to be added in both places. allowedMapThemes
     * has no row here but is still sent from the copy.
     */
    public void saveAndReload() {
        commitFocusedNumeric();
        commitFocusedString();
        
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        // The leading string names the action, so the ADMIN_ACTION handler can tell this request
        // apart from other admin actions.
        buf.m_130070_("SAVE_SERVER_CONFIG");
        
        // Write all properties
        buf.writeDouble(serverConfigCopy.nearbyWaypointRadius);
        buf.writeDouble(serverConfigCopy.farWaypointRadius);
        buf.writeBoolean(serverConfigCopy.enableFarWaypoints);
        buf.writeBoolean(serverConfigCopy.enableFastTravel);
        buf.m_130070_(serverConfigCopy.fastTravelCostType);
        buf.writeInt(serverConfigCopy.fastTravelCostAmount);
        buf.m_130070_(serverConfigCopy.fastTravelCostItem);
        buf.writeBoolean(serverConfigCopy.enableDiscoveryRewards);
        buf.m_130070_(serverConfigCopy.discoveryRewardType);
        buf.writeInt(serverConfigCopy.discoveryRewardAmount);
        buf.m_130070_(serverConfigCopy.discoveryRewardItem);
        buf.writeBoolean(serverConfigCopy.enableDeathWaypoints);
        buf.writeDouble(serverConfigCopy.defaultDiscoveryRadius);
        buf.writeBoolean(serverConfigCopy.hideUndiscoveredOnCompass);
        buf.writeBoolean(serverConfigCopy.enableChatSharing);
        buf.m_130070_(serverConfigCopy.chatSharingAllowedType);
        buf.writeBoolean(serverConfigCopy.enableWaystonesIntegration);
        buf.writeBoolean(serverConfigCopy.defaultDiscoverable);

        // Map Addon Fields
        buf.writeBoolean(serverConfigCopy.showPlayersOnMap);
        buf.writeBoolean(serverConfigCopy.showMobsOnMap);
        buf.writeBoolean(serverConfigCopy.showRadarTooltips);
        buf.writeBoolean(serverConfigCopy.showClaimsOnMap);
        buf.writeBoolean(serverConfigCopy.showZonesOnMap);
        buf.writeBoolean(serverConfigCopy.enableMapImages);
        buf.writeInt(serverConfigCopy.mapImageSyncIntervalSeconds);
        buf.writeInt(serverConfigCopy.maxMapImageResolution);
        buf.writeInt(serverConfigCopy.maxMapImageFileSizeKB);
        // The theme list is written as a count followed by each entry, so the reader knows how
        // many strings follow.
        buf.writeInt(serverConfigCopy.allowedMapThemes.size());
        for (String theme : serverConfigCopy.allowedMapThemes) {
            buf.m_130070_(theme);
        }

        NetworkManager.sendToServer(ModPackets.ADMIN_ACTION, buf);
    }

    /**
     * Draws the frame, the visible rows, the scrollbar, a delayed hover tooltip and finally any
     * open dropdown, in that order, so the dropdown ends up above everything else. It also sets
     * each edit box's visibility and updates the hover timer, so it must run every frame for those
     * states to stay current.
     */
    public void render(GuiGraphics g, int mx, int my, int panelX, int panelY, int panelW, int panelH, WaypointTheme theme) {
        Minecraft mc = Minecraft.m_91087_();
        Font font = mc.f_91062_;

        // Each row is 22px tall. With the 32 rows from init, totalH is 704, and a 200px panel
        // gives maxScroll 504. The clamp corrects scrollY after a resize or a rebuild.
        int rowH = 22;
        int totalH = entries.size() * rowH;
        int maxScroll = Math.max(0, totalH - panelH);
        if (scrollY > maxScroll) scrollY = maxScroll;
        if (scrollY < 0) scrollY = 0;

        // Render Panel Border
        fillOutline(g, panelX - 4, panelY - 3, panelX + panelW + 4, panelY + panelH + 3, theme.panelBorder);
        g.m_280509_(panelX - 3, panelY - 2, panelX + panelW + 3, panelY + panelH + 2, theme.slotBg);

        g.m_280588_(panelX, panelY, panelX + panelW, panelY + panelH);
        
        int hoveredIndex = -1;
        boolean mouseInPanel = mx >= panelX && mx <= panelX + panelW && my >= panelY && my <= panelY + panelH;

        for (int i = 0; i < entries.size(); i++) {
            OptionEntry entry = entries.get(i);
            int rowY = panelY + i * rowH - scrollY;

            if (entry instanceof NumericEntry ne) {
                // Determine EditBox visibility and positioning
                boolean isVisible = rowY >= panelY && rowY + rowH <= panelY + panelH && openDropdownIndex == -1;
                ne.editBox.m_94194_(isVisible);
            } else if (entry instanceof StringEntry se) {
                boolean isVisible = rowY >= panelY && rowY + rowH <= panelY + panelH && openDropdownIndex == -1;
                se.editBox.m_94194_(isVisible);
            }

            // Rows that only partly overlap the panel are still drawn, so rows at the top and
            // bottom scroll in smoothly.
            if (rowY + rowH >= panelY && rowY <= panelY + panelH) {
                // Hover ends exclusive at rowY + rowH, so a pointer on the line between two rows
                // belongs only to the lower one.
                boolean isRowHovered = mouseInPanel && my >= rowY && my < rowY + rowH && openDropdownIndex == -1;
                if (isRowHovered && !(entry instanceof HeaderEntry)) {
                    hoveredIndex = i;
                }
                entry.render(g, panelX, rowY, panelW, rowH, mx, my, theme, font, isRowHovered);
            }
        }
        g.m_280618_();

        // Draw Scrollbar
        if (totalH > panelH) {
            int sbW = 6;
            int sbX = panelX + panelW - sbW;
            // The thumb height is proportional to the visible share and at least 12px. With panelH
            // 200 and totalH 704, thumbH = 40000/704 = 56, and at scrollY 504 thumbY = panelY +
            // 144, so the thumb ends at the panel bottom. maxScroll is positive inside this
            // branch, so the division is defined.
            int thumbH = Math.max(12, panelH * panelH / totalH);
            int thumbY = panelY + scrollY * (panelH - thumbH) / maxScroll;
            g.m_280509_(sbX, panelY, sbX + sbW, panelY + panelH, 0x1A000000);
            g.m_280509_(sbX, thumbY, sbX + sbW, thumbY + thumbH, theme.panelBorder);
        }

        // Tooltip after hovering the same row for a short delay
        if (hoveredIndex != -1) {
            if (hoveredIndex == lastHoveredRow) {
                // Covers the case where the row matches but no start time is recorded yet; the
                // timer then starts on this frame.
                if (hoverStartTime == 0) {
                    hoverStartTime = System.currentTimeMillis();
                } else if (System.currentTimeMillis() - hoverStartTime > 300) {
                    OptionEntry entry = entries.get(hoveredIndex);
                    if (entry.tooltip != null) {
                        List<Component> tooltipLines = new ArrayList<>();
                        tooltipLines.add(entry.tooltip);
                        tooltipLines.add(Component.m_237113_("§8Default: " + entry.defaultValueStr));
                        // Numeric rows also show their clamp bounds in the same style as their
                        // values, e.g. "5 - 300" for integer fields and "5.00 - 500.00" for
                        // doubles.
                        if (entry instanceof NumericEntry ne) {
                            tooltipLines.add(Component.m_237113_(String.format(Locale.ROOT, "§8Range: %s - %s",
                                ne.isInt ? String.valueOf((int) ne.min) : String.format(Locale.ROOT, "%.2f", ne.min),
                                ne.isInt ? String.valueOf((int) ne.max) : String.format(Locale.ROOT, "%.2f", ne.max))));
                        }
                        g.m_280666_(font, tooltipLines, mx, my);
                    }
                }
            } else {
                lastHoveredRow = hoveredIndex;
                hoverStartTime = System.currentTimeMillis();
            }
        } else {
            lastHoveredRow = -1;
            hoverStartTime = 0;
        }


        // --- Render Open Dropdown on Top ---
        if (openDropdownIndex != -1 && openDropdownIndex < entries.size()) {
            OptionEntry entry = entries.get(openDropdownIndex);
            if (entry instanceof DropdownEntry de) {
                int rowY = panelY + openDropdownIndex * rowH - scrollY;
                int btnW = 90;
                int btnH = 14;
                // mouseClicked and mouseScrolled repeat this same rectangle calculation, so all
                // three must be changed together.
                int btnX = panelX + panelW - btnW - 4;
                int btnY = rowY + (rowH - btnH) / 2;

                int optCount = de.options.size();
                int visibleOptions = 5; // Show up to 5 options at once
                // At most five options are shown, each 14px tall; a three-option list is 42px
                // tall.
                int dropH = Math.min(visibleOptions, optCount) * btnH;
                int dropY = btnY + btnH;
                
                // If it goes off screen, flip it to display above
                if (dropY + dropH > panelY + panelH + 20) {
                    dropY = btnY - dropH;
                }

                // Clamps the option scroll so that the last window still shows a full five
                // options.
                int maxDropScroll = Math.max(0, optCount - visibleOptions);
                if (dropdownScrollY > maxDropScroll) dropdownScrollY = maxDropScroll;
                if (dropdownScrollY < 0) dropdownScrollY = 0;

                g.m_280168_().m_85836_();
                g.m_280168_().m_85837_(0, 0, 400); // Render on Z-layer 400

                g.m_280509_(btnX, dropY, btnX + btnW, dropY + dropH, theme.panelBorder);
                g.m_280509_(btnX + 1, dropY + 1, btnX + btnW - 1, dropY + dropH - 1, theme.slotBg);

                for (int i = 0; i < Math.min(optCount, visibleOptions); i++) {
                    // Option indices are shifted by the scroll, and the break stops at the end of
                    // the list.
                    int optIdx = i + dropdownScrollY;
                    if (optIdx >= optCount) break;

                    int rowY2 = dropY + i * btnH;
                    // The lower edge is exclusive, so the line between two options highlights only
                    // one.
                    boolean isHover = mx >= btnX && mx <= btnX + btnW && my >= rowY2 && my < rowY2 + btnH;
                    
                    g.m_280509_(btnX + 1, rowY2 + 1, btnX + btnW - 1, rowY2 + btnH - 1, isHover ? theme.buttonBg : theme.slotBg);
                    
                    String optStr = font.m_92834_(de.displayNames.get(optIdx).getString(), btnW - 8);
                    g.m_280056_(font, optStr, btnX + 4, rowY2 + 3, isHover ? theme.textActiveColor : theme.textColor, theme.hasTextShadow);
                }

                // Draw scrollbar for the dropdown if there are many options
                if (optCount > visibleOptions) {
                    int sbW = 3;
                    int sbX = btnX + btnW - sbW - 1;
                    // Runs only when there are more than five options, which makes maxDropScroll
                    // at least 1. The track is 5*14 = 70px. With 8 options the thumb is 70/8 =
                    // 8px, and at scroll 3 it starts at dropY + 3*62/3 = dropY + 62. None of the
                    // lists built by init has more than three options.
                    int dThumbH = Math.max(4, (5 * btnH) / optCount);
                    int dThumbY = dropY + dropdownScrollY * ((5 * btnH) - dThumbH) / maxDropScroll;
                    g.m_280509_(sbX, dropY, sbX + sbW, dropY + (5 * btnH), 0x1A000000);
                    g.m_280509_(sbX, dThumbY, sbX + sbW, dThumbY + dThumbH, theme.panelBorder);
                }

                g.m_280168_().m_85849_();
                return;
            }
        }
    }

    /**
     * Handles a click in priority order: the scrollbar strip first, then any open dropdown (which
     * consumes every click), then committing a focused field the click falls outside of, and
     * finally dispatch to the row under the pointer.
     */
    public boolean mouseClicked(double mx, double my, int btn, int panelX, int panelY, int panelW, int panelH) {
        int rowH = 22;
        int totalH = entries.size() * rowH;

        // Check Scrollbar Drag Start
        if (totalH > panelH && mx >= panelX + panelW - 6 && mx <= panelX + panelW && my >= panelY && my <= panelY + panelH) {
            isDraggingScrollbar = true;
            updateScrollDrag(my, panelY, panelH, totalH);
            return true;
        }

        // Close/Handle Open Dropdown First
        if (openDropdownIndex != -1) {
            OptionEntry entry = entries.get(openDropdownIndex);
            if (entry instanceof DropdownEntry de) {
                int rowY = panelY + openDropdownIndex * rowH - scrollY;
                int btnW = 90;
                int btnH = 14;
                int btnX = panelX + panelW - btnW - 4;
                int btnY = rowY + (rowH - btnH) / 2;

                int optCount = de.options.size();
                int visibleOptions = 5;
                int dropH = Math.min(visibleOptions, optCount) * btnH;
                int dropY = btnY + btnH;
                if (dropY + dropH > panelY + panelH + 20) dropY = btnY - dropH;

                if (mx >= btnX && mx <= btnX + btnW && my >= dropY && my <= dropY + dropH) {
                    // The option index is the scroll plus the pixel offset divided by 14, e.g. my
                    // = dropY + 30 with scroll 0 picks option 2. The bottom edge counts as inside,
                    // so with three options a click exactly at dropY + 42 gives index 3; the
                    // bounds check rejects it and the list closes unchanged.
                    int clickedIdx = dropdownScrollY + (int)((my - dropY) / btnH);
                    if (clickedIdx >= 0 && clickedIdx < optCount) {
                        de.setter.accept(de.options.get(clickedIdx));
                        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));
                    }
                    openDropdownIndex = -1;
                    return true;
                } else {
                    openDropdownIndex = -1;
                    return true;
                }
            }
        }

        // Clear focused text fields if clicking outside of them
        if (focusedNumericIndex != -1) {
            NumericEntry ne = (NumericEntry) entries.get(focusedNumericIndex);
            if (!ne.editBox.m_5953_(mx, my)) {
                commitFocusedNumeric();
            }
        }
        if (focusedStringIndex != -1) {
            StringEntry se = (StringEntry) entries.get(focusedStringIndex);
            if (!se.editBox.m_5953_(mx, my)) {
                commitFocusedString();
            }
        }

        boolean mouseInPanel = mx >= panelX && mx <= panelX + panelW && my >= panelY && my <= panelY + panelH;
        if (mouseInPanel) {
            for (int i = 0; i < entries.size(); i++) {
                OptionEntry entry = entries.get(i);
                int rowY = panelY + i * rowH - scrollY;
                if (my >= rowY && my < rowY + rowH) {
                    // Clicks on a section header are left unhandled.
                    if (entry instanceof HeaderEntry) return false;

                    if (entry instanceof NumericEntry ne && ne.editBox.m_5953_(mx, my)) {
                        focusedNumericIndex = i;
                        ne.editBox.m_93692_(true);
                        return true;
                    } else if (entry instanceof StringEntry se && se.editBox.m_5953_(mx, my)) {
                        focusedStringIndex = i;
                        se.editBox.m_93692_(true);
                        return true;
                    } else if (entry instanceof DropdownEntry && entry.mouseClicked(mx, my, btn, panelX, rowY, panelW, rowH)) {
                        openDropdownIndex = i;
                        dropdownScrollY = 0;
                        return true;
                    } else if (entry.mouseClicked(mx, my, btn, panelX, rowY, panelW, rowH)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Ends a scrollbar drag on release of the left button. It always returns false, so the host
     * still handles the release.
     */
    public boolean mouseReleased(double mx, double my, int btn) {
        if (btn == 0) {
            isDraggingScrollbar = false;
        }
        return false;
    }

    /**
     * Keeps following the pointer only while a drag started by mouseClicked is active, and only
     * for the left button.
     */
    public boolean mouseDragged(double mx, double my, int btn, double dx, double dy, int panelX, int panelY, int panelW, int panelH) {
        if (isDraggingScrollbar && btn == 0) {
            int rowH = 22;
            int totalH = entries.size() * rowH;
            updateScrollDrag(my, panelY, panelH, totalH);
            return true;
        }
        return false;
    }

    /**
     * Over an open list, each unit of delta moves the list by one option. Elsewhere the panel
     * moves 14px per unit, and a positive delta scrolls toward the top. With a list open but the
     * pointer off it, the panel scrolls instead.
     */
    public boolean mouseScrolled(double mx, double my, double delta, int panelX, int panelY, int panelW, int panelH) {
        if (openDropdownIndex != -1) {
            OptionEntry entry = entries.get(openDropdownIndex);
            if (entry instanceof DropdownEntry de) {
                int rowY = panelY + openDropdownIndex * 22 - scrollY;
                int btnW = 90;
                int btnH = 14;
                int btnX = panelX + panelW - btnW - 4;
                int btnY = rowY + (22 - btnH) / 2;

                int optCount = de.options.size();
                int visibleOptions = 5;
                int dropH = Math.min(visibleOptions, optCount) * btnH;
                int dropY = btnY + btnH;
                if (dropY + dropH > panelY + panelH + 20) dropY = btnY - dropH;

                if (mx >= btnX && mx <= btnX + btnW && my >= dropY && my <= dropY + dropH) {
                    int maxS = Math.max(0, optCount - visibleOptions);
                    dropdownScrollY = Math.max(0, Math.min(maxS, dropdownScrollY - (int)delta));
                    return true;
                }
            }
        }

        // The panel only scrolls when its content is taller than the panel; otherwise the event is
        // reported as unhandled.
        int totalH = entries.size() * 22;
        if (totalH > panelH) {
            int maxS = totalH - panelH;
            scrollY = Math.max(0, Math.min(maxS, scrollY - (int)delta * 14));
            return true;
        }
        return false;
    }

    /**
     * Forwards typed characters to the focused box. Numeric boxes take any character here, and bad
     * input is caught only when commitValue fails to parse it.
     */
    public boolean charTyped(char chr, int modifiers) {
        if (focusedNumericIndex != -1) {
            NumericEntry ne = (NumericEntry) entries.get(focusedNumericIndex);
            if (ne.editBox.m_5534_(chr, modifiers)) return true;
        }
        if (focusedStringIndex != -1) {
            StringEntry se = (StringEntry) entries.get(focusedStringIndex);
            if (se.editBox.m_5534_(chr, modifiers)) return true;
        }
        return false;
    }

    /**
     * For the focused field, Enter stores the value and drops focus, and Escape restores the
     * stored value and drops focus without storing. Other keys go to the edit box. Numeric focus
     * is checked before text focus.
     */
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (focusedNumericIndex != -1) {
            NumericEntry ne = (NumericEntry) entries.get(focusedNumericIndex);
            if (keyCode == 257 || keyCode == 335) { // Enter/Numpad Enter
                commitFocusedNumeric();
                return true;
            } else if (keyCode == 256) { // Escape
                ne.resetValue();
                ne.editBox.m_93692_(false);
                focusedNumericIndex = -1;
                return true;
            } else if (ne.editBox.m_7933_(keyCode, scanCode, modifiers)) {
                return true;
            }
        }
        if (focusedStringIndex != -1) {
            StringEntry se = (StringEntry) entries.get(focusedStringIndex);
            if (keyCode == 257 || keyCode == 335) {
                commitFocusedString();
                return true;
            } else if (keyCode == 256) {
                se.resetValue();
                se.editBox.m_93692_(false);
                focusedStringIndex = -1;
                return true;
            } else if (se.editBox.m_7933_(keyCode, scanCode, modifiers)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing when no numeric field has focus. The value goes only into the config copy;
     * nothing is sent to the server.
     */
    public void commitFocusedNumeric() {
        if (focusedNumericIndex != -1) {
            NumericEntry ne = (NumericEntry) entries.get(focusedNumericIndex);
            ne.commitValue();
            ne.editBox.m_93692_(false);
            focusedNumericIndex = -1;
        }
    }

    /**
     * Same as commitFocusedNumeric for text fields, storing the trimmed text in the copy.
     */
    public void commitFocusedString() {
        if (focusedStringIndex != -1) {
            StringEntry se = (StringEntry) entries.get(focusedStringIndex);
            se.commitValue();
            se.editBox.m_93692_(false);
            focusedStringIndex = -1;
        }
    }

    /**
     * Keeps any half-typed value in the copy and closes the list, but sends no packet; changes
     * reach the server only through saveAndReload.
     */
    public void onClose() {
        commitFocusedNumeric();
        commitFocusedString();
        openDropdownIndex = -1;
    }

    /**
     * Maps the pointer so that the thumb's centre follows it. With panelY 0, panelH 200 and totalH
     * 704, thumbH is 56; my = 100 gives ratio (100 - 28)/144 = 0.5 and scrollY 252. Pointer
     * positions past either end are clamped to 0 or maxScroll.
     */
    private void updateScrollDrag(double my, int panelY, int panelH, int totalH) {
        int thumbH = Math.max(12, panelH * panelH / totalH);
        double ratio = (my - panelY - thumbH / 2.0) / (panelH - thumbH);
        int maxScroll = totalH - panelH;
        scrollY = (int) Math.max(0, Math.min(maxScroll, ratio * maxScroll));
    }

    /**
     * Draws a one-pixel frame just inside the box from (x1, y1) to (x2, y2). The side strips start
     * one pixel below the top and end one pixel above the bottom, so the corner pixels are drawn
     * only once.
     */
    private void fillOutline(GuiGraphics g, int x1, int y1, int x2, int y2, int color) {
        g.m_280509_(x1, y1, x2, y1 + 1, color); // Top
        g.m_280509_(x1, y2 - 1, x2, y2, color); // Bottom
        g.m_280509_(x1, y1 + 1, x1 + 1, y2 - 1, color); // Left
        g.m_280509_(x2 - 1, y1 + 1, x2, y2 - 1, color); // Right
    }
}
