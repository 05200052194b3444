// Stand-in for Forge 47 (not the real class): only what the project calls.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

/** The vanilla HUD layers, in the order they are drawn. */
public enum VanillaGuiOverlay {
    HOTBAR("hotbar"), CROSSHAIR("crosshair"), PLAYER_HEALTH("player_health"), ARMOR_LEVEL("armor_level"), FOOD_LEVEL("food_level"),
    EXPERIENCE_BAR("experience_bar"), POTION_ICONS("potion_icons"), RECORD_OVERLAY("record_overlay"), TITLE_TEXT("title_text"),
    SCOREBOARD("scoreboard"), CHAT_PANEL("chat_panel"), PLAYER_LIST("player_list");

    private final NamedGuiOverlay type;

    VanillaGuiOverlay(String id) { this.type = new NamedGuiOverlay(new ResourceLocation("minecraft", id)); }

    public ResourceLocation id() { return type.id(); }

    public NamedGuiOverlay type() { return type; }
}
