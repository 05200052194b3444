/*
 * Cancels vanilla HUD overlay rendering for elements that HudElementManager marks hidden. Forge
 * calls onRenderGuiOverlayPre before each overlay draws. The handler returns at once when nothing
 * is hidden; otherwise it matches the overlay's id against this name table and cancels on the
 * first hidden match.
 */
package com.quavelio.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Event subscriber that executes hide/show commands on HUD overlay elements.
 * Registered on the Forge EVENT_BUS. Cancels rendering of hidden elements
 * via RenderGuiOverlayEvent.Pre.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "quavelio", value = Dist.CLIENT)
public class HudElementHider {

    /**
     * Keys are the same eleven names as HudElementManager.VALID_ELEMENTS; a name hidden there but
     * missing here would never take effect.
     */
    private static final Map<String, VanillaGuiOverlay> ELEMENT_MAP = new HashMap<>();

    static {
        ELEMENT_MAP.put("hotbar",      VanillaGuiOverlay.HOTBAR);
        ELEMENT_MAP.put("experience",  VanillaGuiOverlay.EXPERIENCE_BAR);
        ELEMENT_MAP.put("health",      VanillaGuiOverlay.PLAYER_HEALTH);
        ELEMENT_MAP.put("armor",       VanillaGuiOverlay.ARMOR_LEVEL);
        ELEMENT_MAP.put("food",        VanillaGuiOverlay.FOOD_LEVEL);
        ELEMENT_MAP.put("crosshair",   VanillaGuiOverlay.CROSSHAIR);
        ELEMENT_MAP.put("effects",     VanillaGuiOverlay.POTION_ICONS);
        // The "actionbar" name is backed by RECORD_OVERLAY.
        ELEMENT_MAP.put("actionbar",   VanillaGuiOverlay.RECORD_OVERLAY);
        ELEMENT_MAP.put("chat",        VanillaGuiOverlay.CHAT_PANEL);
        ELEMENT_MAP.put("scoreboard",  VanillaGuiOverlay.SCOREBOARD);
        ELEMENT_MAP.put("tablist",     VanillaGuiOverlay.PLAYER_LIST);
    }

    @SubscribeEvent
    public static void onRenderGuiOverlayPre(RenderGuiOverlayEvent.Pre event) {
        // Skips the scan of the table for every overlay event while nothing is hidden.
        if (HudElementManager.getHiddenElements().isEmpty()) return;

        for (Map.Entry<String, VanillaGuiOverlay> entry : ELEMENT_MAP.entrySet()) {
            if (HudElementManager.isHidden(entry.getKey())
                    && event.getOverlay().id().equals(entry.getValue().id())) {
                event.setCanceled(true);
                return;
            }
        }
    }
}
