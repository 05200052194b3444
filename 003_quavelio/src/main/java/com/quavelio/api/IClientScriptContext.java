package com.quavelio.api;

/**
 * Interface for QuaveLio client-side scripts.
 * Provides access to Minecraft client state and browser GUI.
 */
public interface IClientScriptContext {

    // --- Client data ---
    Object getVideoSettings();
    /**
     * Data getters return plain Object, so each implementation chooses the shape handed to
     * scripts.
     */
    Object getKeybinds();
    Object getSoundSettings();
    Object getPlayerState();
    Object getResourcePacks();
    Object getScreenSize();

    // --- Browser GUI ---
    void openBrowser(String htmlContent, Object options);

    // --- Key State ---
    boolean isKeyHeld(int keyCode);
    /**
     * Same key code as isKeyHeld.
     */
    int getKeyHoldDuration(int keyCode);

    // --- Overlays ---
    void closeOverlay(String name);
    void setOverlayInteractive(String name, boolean interactive);
}
