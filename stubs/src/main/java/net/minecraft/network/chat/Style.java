// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.network.chat;

public class Style {
    public static final Style EMPTY = new Style(null, null);
    private final ClickEvent clickEvent;
    private final HoverEvent hoverEvent;

    private Style(ClickEvent clickEvent, HoverEvent hoverEvent) {
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    public ClickEvent getClickEvent() { return clickEvent; }

    public Style m_131142_(ClickEvent event) { return new Style(event, hoverEvent); }

    public Style m_131144_(HoverEvent event) { return new Style(clickEvent, event); }

    /** Colours are not drawn here. */
    public Style m_131140_(@javax.annotation.Nullable net.minecraft.ChatFormatting color) { return this; }
}
