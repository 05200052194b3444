package com.quavelio.api;

import net.minecraft.nbt.CompoundTag;

/**
 * Bridge interface exposed to QuaveLio scripts.
 * Provides methods to open HTML GUIs, query client settings, and manage overlays.
 */
public interface IClientBridge {
    // --- Client Data Queries ---
    void queryVideoSettings(java.util.function.Consumer<net.minecraft.nbt.CompoundTag> callback);
    /**
     * Each query passes its result to the callback as a CompoundTag instead of returning it.
     */
    void queryKeybinds(java.util.function.Consumer<net.minecraft.nbt.CompoundTag> callback);
    void querySoundSettings(java.util.function.Consumer<net.minecraft.nbt.CompoundTag> callback);
    void queryPlayerState(java.util.function.Consumer<net.minecraft.nbt.CompoundTag> callback);
    void queryResourcePacks(java.util.function.Consumer<net.minecraft.nbt.CompoundTag> callback);

    // --- HTML GUI ---
    void openHtmlGui(String htmlContent, int width, int height, CompoundTag initData);
    /**
     * Overload that takes only the HTML content.
     */
    void openHtmlGui(String htmlContent);
    /**
     * Same as the CompoundTag variant, but the init data is already a JSON string.
     */
    void openHtmlGui(String htmlContent, int width, int height, String jsonInitData);

    // --- Close GUI ---
    /**
     * Close the currently open HTML GUI browser screen.
     * No-op if no GUI is open.
     */
    void closeHtmlGui();

    /**
     * Set whether ESC can close the browser GUI.
     * Call before openHtmlGui() to set initial state, or after to change it dynamically.
     *
     * @param escapable true = ESC closes the GUI; false = ESC does nothing
     */
    void setGuiEscapable(boolean escapable);

    // --- Events ---
    void sendToBrowser(String eventName, CompoundTag data);
    /**
     * JSON-string variant of sendToBrowser.
     */
    void sendToBrowser(String eventName, String jsonData);
    /**
     * Sends an event in the other direction, to the client rather than into the page.
     */
    void sendToClient(String eventName, CompoundTag data);

    // --- HUD Overlays (CEF OSR) ---
    /**
     * Open a persistent HUD overlay — a Chromium browser surface drawn on top
     * of the game screen. Overlays persist until closeOverlay() is called.
     *
     * @param name Unique identifier for this overlay.
     * @param htmlContent Inline HTML content.
     * @param x Screen X position from the left edge.
     * @param y Screen Y position from the top edge.
     * @param width Texture width in pixels.
     * @param height Texture height in pixels.
     * @param sourceUrl Optional URL to load instead of the inline HTML.
     */
    void openOverlay(String name, String htmlContent, float x, float y, int width, int height, String sourceUrl);
    /**
     * Same as above, plus whether the overlay accepts input from the start.
     */
    void openOverlay(String name, String htmlContent, float x, float y, int width, int height, String sourceUrl, boolean interactive);

    /**
     * Replaces the content of the overlay with this name.
     */
    void updateOverlay(String name, String htmlContent);
    /** Hide the overlay without destroying the browser. */
    void hideOverlay(String name);
    /** Show a previously hidden overlay. */
    void showOverlay(String name);
    /** Destroy the overlay entirely. */
    void closeOverlay(String name);
    /**
     * Lets callers check for a name before opening, updating or closing.
     */
    boolean hasOverlay(String name);
    /**
     * Switches input handling on an existing overlay.
     */
    void setOverlayInteractive(String name, boolean interactive);
    /**
     * Closes every overlay at once.
     */
    void closeAllOverlays();

    // --- HUD Elements (native Minecraft renderer) ---
    /** Hide a specific HUD element by name. */
    void hideHudElement(String name);
    /** Show a previously hidden HUD element. */
    void showHudElement(String name);

    // --- Scripts Management ---
    void syncScriptsPath();

    // --- Key State ---
    boolean isKeyHeld(int keyCode);
    /**
     * Companion to isKeyHeld for the same key code.
     */
    int getKeyHoldDuration(int keyCode);

    // --- Browser State ---
    /**
     * Returns true if a browser GUI screen is currently open.
     */
    boolean isInGui();
    /**
     * Returns true if the player is currently typing text input.
     */
    boolean isTyping();
    /**
     * Returns the simple class name of the currently open Minecraft screen.
     */
    String  getOpenScreen();
}
