package com.quavelio.client;

import com.cinemamod.mcef.MCEF;
import com.quavelio.QuaveLio;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Singleton manager for HTML GUI browser screens.
 * Handles creation, lifecycle, and JS<->Java event bridge.
 */
@OnlyIn(Dist.CLIENT)
public class BrowserManager {

    /**
     * Null until init(); every static helper does nothing while it is null.
     */
    private static BrowserManager instance;
    private BrowserGuiScreen activeScreen;
    /**
     * Escapable state queued while no GUI screen is ready yet;
     * applied when the screen is created.
     */
    private Boolean pendingEscapable = null;
    /**
     * True while a BrowserGuiScreen creation is in-flight (pending mc.m_91152_).
     */
    private boolean screenCreationPending = false;

    /**
     * Calling init again replaces the instance and drops any active screen reference.
     */
    public static void init() {
        instance = new BrowserManager();
        QuaveLio.LOGGER.info("BrowserManager initialized (MCEF available: {})", instance.isMcefAvailable());
    }

    public static BrowserManager getInstance() {
        return instance;
    }

    // --- Static convenience methods ---

    public static void openBrowserGui(String htmlContent, String sourceUrl, int width, int height, String jsonInitData) {
        if (instance != null) instance.openGui(htmlContent, sourceUrl, width, height, jsonInitData);
    }

    /** Close the current browser GUI if one is open. No-op otherwise. */
    public static void closeCurrentBrowser() {
        if (instance != null) instance.closeGui();
    }

    /**
     * Update the escapable flag on the current (or in-progress) browser GUI.
     * If no screen is active yet, the value is kept for the next screen.
     */
    public static void setEscapable(boolean escapable) {
        if (instance == null) return;
        // Queued whenever no screen can take the value yet; createAndShowScreen applies it.
        if (instance.screenCreationPending || instance.activeScreen == null) {
            // Defer — attach to screen when openGui() callback fires
            instance.pendingEscapable = escapable;
        } else {
            instance.activeScreen.escapable = escapable;
        }
    }

    /**
     * Quietly destroy the active browser screen without the normal close path,
     * and remove it if it is the current screen.
     */
    public static void destroyBrowserSilently() {
        if (instance == null) return;
        Minecraft mc = Minecraft.m_91087_();
        // The reference is cleared even if destroySilently throws nothing, so later sends see no
        // screen.
        if (instance.activeScreen != null) {
            instance.activeScreen.destroySilently();
            instance.activeScreen = null;
        }
        // Only a BrowserGuiScreen is removed, so any other open screen is left alone.
        if (mc.f_91080_ instanceof BrowserGuiScreen) {
            mc.m_91152_(null);
        }
    }

    public static void sendEventToBrowser(String eventName, CompoundTag data) {
        if (instance != null) instance.sendEventToGui(eventName, data);
    }

    public static void sendJsonEventToBrowser(String eventName, String jsonData) {
        if (instance != null) instance.sendJsonEventToGui(eventName, jsonData);
    }

    // --- Instance methods ---

    public boolean isMcefAvailable() {
        try {
            return MCEF.isInitialized();
        } catch (NoClassDefFoundError e) {
            return false;
        }
    }

    public void openGui(String htmlContent, String sourceUrl, int width, int height, String jsonInitData) {
        // Returning here leaves the pending flag and queued escapable state untouched.
        if (!isMcefAvailable()) {
            QuaveLio.LOGGER.error("MCEF is not initialized - cannot open HTML GUI");
            return;
        }

        // Mark creation as pending and drop any previously queued escapable state.
        screenCreationPending = true;
        pendingEscapable = null;

        Minecraft mc = Minecraft.m_91087_();
        // Creation happens later on the client thread. screenCreationPending covers the gap for
        // setEscapable.
        mc.execute(() -> {
            boolean openedSameFrame = false;

            // Clean up any existing screen first
            if (activeScreen != null) {
                activeScreen.m_7379_();
                activeScreen = null;
                openedSameFrame = true;
            }
            if (mc.f_91080_ instanceof BrowserGuiScreen) {
                mc.m_91152_(null);
                openedSameFrame = true;
            }

            if (openedSameFrame) {
                // Defer to a later task so the previous screen finishes closing first.
                mc.m_6937_(() -> {
                    // Rechecked because closeGui may have run in between and cleared the flag,
                    // which cancels this open.
                    if (screenCreationPending) {
                        createAndShowScreen(mc, htmlContent, sourceUrl, width, height, jsonInitData);
                    }
                });
            } else {
                createAndShowScreen(mc, htmlContent, sourceUrl, width, height, jsonInitData);
            }
        });
    }

    /**
     * Runs only inside tasks queued on the client thread.
     */
    private void createAndShowScreen(Minecraft mc, String htmlContent,
                                      String sourceUrl, int width, int height, String jsonInitData) {
        activeScreen = new BrowserGuiScreen(htmlContent, sourceUrl, width, height, jsonInitData);
        // Cleared before the queued value is applied, so later setEscapable calls go straight to
        // this screen.
        screenCreationPending = false;
        // Apply any escapable state queued while the screen was being created.
        if (pendingEscapable != null) {
            activeScreen.escapable = pendingEscapable;
            pendingEscapable = null;
        }
        mc.m_91152_(activeScreen);
    }

    public void closeGui() {
        Minecraft mc = Minecraft.m_91087_();
        mc.execute(() -> {
            if (mc.f_91080_ instanceof BrowserGuiScreen) {
                mc.m_91152_(null);
            }
            activeScreen = null;
            // Resetting this also cancels a deferred open that has not run yet.
            screenCreationPending = false;
        });
    }

    /**
     * The null check happens at call time, and delivery happens on the client thread.
     */
    public void sendEventToGui(String eventName, CompoundTag data) {
        if (activeScreen != null) {
            Minecraft.m_91087_().execute(() ->
                activeScreen.sendEvent(eventName, data));
        }
    }

    public void sendJsonEventToGui(String eventName, String jsonData) {
        if (activeScreen != null) {
            Minecraft.m_91087_().execute(() ->
                activeScreen.sendJsonEvent(eventName, jsonData));
        }
    }

    public void executeJavaScript(String js) {
        if (activeScreen != null) {
            Minecraft.m_91087_().execute(() -> activeScreen.executeJavaScript(js));
        }
    }
}
