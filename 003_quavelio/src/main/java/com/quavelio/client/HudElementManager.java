/*
 * Holds the names of HUD elements that are currently hidden, in one static set shared across the
 * client. Only the eleven names in VALID_ELEMENTS can be added, through hide or hideAll; show,
 * showAll and reset remove them.
 */
package com.quavelio.client;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Tracks which HUD overlay elements are currently hidden.
 */
@OnlyIn(Dist.CLIENT)
public class HudElementManager {

    /**
     * A ConcurrentHashMap key set, so calls from different threads need no external locking.
     */
    private static final Set<String> hiddenElements = ConcurrentHashMap.newKeySet();

    public static final Set<String> VALID_ELEMENTS = Set.of(
            "hotbar", "experience", "health", "armor", "food",
            "crosshair", "effects", "actionbar", "chat",
            "scoreboard", "tablist"
    );

    public static boolean isHidden(String element) {
        return hiddenElements.contains(element);
    }

    public static void hide(String element) {
        // Unknown names are ignored, so the set only ever holds valid names; show accepts any
        // name.
        if (VALID_ELEMENTS.contains(element)) {
            hiddenElements.add(element);
        }
    }

    public static void show(String element) {
        hiddenElements.remove(element);
    }

    public static void hideAll() {
        hiddenElements.addAll(VALID_ELEMENTS);
    }

    public static void showAll() {
        hiddenElements.clear();
    }

    public static Set<String> getHiddenElements() {
        // A read-only view of the live set that reflects later changes, not a snapshot.
        return Collections.unmodifiableSet(hiddenElements);
    }

    /**
     * Has the same effect as showAll.
     */
    public static void reset() {
        hiddenElements.clear();
    }
}
