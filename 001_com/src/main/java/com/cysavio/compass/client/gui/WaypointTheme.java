/*
 * Defines the colour sets the waypoint management screen can use, each holding ARGB colours for
 * text, panels, slots and buttons plus a text-shadow switch. The current choice lives in the
 * shared static activeTheme, and byName turns a stored name back into a constant.
 */
package com.cysavio.compass.client.gui;

import net.minecraft.network.chat.Component;

// Colour sets of the management screen (ARGB), chosen in the Settings tab.
public enum WaypointTheme {
    /**
     * Arguments follow the constructor order: three text colours, four panel colours, three slot
     * colours, the button colour, then the shadow flag. VANILLA is the only set that draws text
     * with a shadow.
     */
    VANILLA("Vanilla", 0xFFFFFFFF, 0xFFFFFF55, 0xFFA0A0A0, 0xFFC6C6C6, 0xFF000000, 0xFFFFFFFF, 0xFF555555, 0xFF8B8B8B, 0xFFA8A8A8, 0xFF373737, 0xFF6F6F6F, true),
    DARK("Dark", 0xFFE0E0E0, 0xFF55FFFF, 0xFF808080, 0xFF1E1E1E, 0xFF000000, 0xFF3A3A3A, 0xFF0A0A0A, 0xFF2A2A2A, 0xFF3C3C3C, 0xFF151515, 0xFF333333, false),
    PARCHMENT("Parchment", 0xFF3B2A1A, 0xFF8B0000, 0xFF7A6A55, 0xFFE8D9B5, 0xFF5C4326, 0xFFF5EBD0, 0xFFB8A27A, 0xFFD9C79C, 0xFFE6D7AE, 0xFFB09A70, 0xFFC9B487, false);

    /**
     * Starts as VANILLA; it is public and non-final, so every reader sees whatever was last
     * assigned.
     */
    public static WaypointTheme activeTheme = VANILLA;

    private final String displayName;
    public final int textColor;
    public final int textActiveColor;
    public final int textInactiveColor;
    public final int panelBg;
    public final int panelBorder;
    public final int panelHighlight;
    public final int panelShadow;
    public final int slotBg;
    public final int slotHighlight;
    public final int slotShadow;
    public final int buttonBg;
    public final boolean hasTextShadow;

    WaypointTheme(String displayName, int textColor, int textActiveColor, int textInactiveColor, int panelBg, int panelBorder,
                  int panelHighlight, int panelShadow, int slotBg, int slotHighlight, int slotShadow, int buttonBg, boolean hasTextShadow) {
        this.displayName = displayName;
        this.textColor = textColor;
        this.textActiveColor = textActiveColor;
        this.textInactiveColor = textInactiveColor;
        this.panelBg = panelBg;
        this.panelBorder = panelBorder;
        this.panelHighlight = panelHighlight;
        this.panelShadow = panelShadow;
        this.slotBg = slotBg;
        this.slotHighlight = slotHighlight;
        this.slotShadow = slotShadow;
        this.buttonBg = buttonBg;
        this.hasTextShadow = hasTextShadow;
    }

    public Component getDisplayName() {
        return Component.m_237113_(displayName);
    }

    // Unknown or missing names fall back to VANILLA, the config's default.
    public static WaypointTheme byName(String name) {
        for (WaypointTheme t : values()) {
            // Matches the constant name, not the display name, ignoring case, so "parchment" gives
            // PARCHMENT; a null name matches nothing.
            if (t.name().equalsIgnoreCase(name)) return t;
        }
        return VANILLA;
    }
}
