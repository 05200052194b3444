package com.quavelio.client;

import com.cinemamod.mcef.MCEFBrowser;
import com.quavelio.QuaveLio;

import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;

/**
 * Sets the CEF Off-Screen Rendering frame rate to match the Minecraft FPS
 * setting.
 */
public class CefFrameRateHelper {

    /**
     * Resolved once per session from the first browser's class and reused for every later browser.
     */
    private static Method setFrameRateMethod;
    /**
     * Set before the lookup, so a failed lookup is never retried and later calls do nothing.
     */
    private static boolean methodLookupDone = false;

    /**
     * Configure the CEF browser's frame rate to match Minecraft's FPS limit.
     */
    public static void setFrameRate(MCEFBrowser browser) {
        if (browser == null) return;

        int targetFps = getTargetFps();

        try {
            // Lazy-init: find the setWindowlessFrameRate method via reflection
            if (!methodLookupDone) {
                methodLookupDone = true;
                try {
                    // Public methods are tried first; otherwise each class up the hierarchy is
                    // searched for a declared one.
                    setFrameRateMethod = browser.getClass().getMethod("setWindowlessFrameRate", int.class);
                } catch (NoSuchMethodException e) {
                    // Try protected/private via superclass chain
                    Class<?> cls = browser.getClass();
                    while (cls != null && setFrameRateMethod == null) {
                        try {
                            setFrameRateMethod = cls.getDeclaredMethod("setWindowlessFrameRate", int.class);
                            setFrameRateMethod.setAccessible(true);
                        } catch (NoSuchMethodException ignored) {
                        }
                        cls = cls.getSuperclass();
                    }
                }
            }

            if (setFrameRateMethod != null) {
                setFrameRateMethod.invoke(browser, targetFps);
                QuaveLio.LOGGER.debug("CEF frame rate set to {} FPS", targetFps);
            }
        } catch (Exception e) {
            QuaveLio.LOGGER.debug("Could not set CEF frame rate: {}", e.getMessage());
        }
    }

    /**
     * The result is clamped to 30–240. For example, 0 gives 240, 300 gives 240, 10 gives 30 and
     * 144 gives 144.
     */
    private static int getTargetFps() {
        try {
            Minecraft mc = Minecraft.m_91087_();
            int minecraftFps = (Integer) mc.f_91066_.m_232035_().m_231551_();
            // Unlimited (0 or less) and anything above 240 map to 240
            if (minecraftFps <= 0 || minecraftFps > 240) {
                return 240;
            }
            return Math.max(minecraftFps, 30);
        } catch (Exception e) {
            // Used when the options cannot be read, such as before they exist.
            return 60; // safe fallback
        }
    }
}
