package com.quavelio.client;

import com.cinemamod.mcef.MCEF;
import com.cinemamod.mcef.MCEFBrowser;
import com.quavelio.QuaveLio;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Pre-warms CEF shortly after the client setup event.
 *
 * <p>Creating and closing a tiny 1×1 placeholder browser starts CEF up front,
 * so the first browser GUI a player opens appears faster.</p>
 *
 * <h3>Usage</h3>
 * <p>Call {@link #schedule()} from {@code FMLClientSetupEvent}. The warm-up runs
 * immediately if MCEF is initialized, otherwise it is deferred until MCEF signals
 * that initialization succeeded.</p>
 *
 * <p>Only the first warm-up actually creates a browser (guarded by an internal flag).</p>
 */
@OnlyIn(Dist.CLIENT)
public class CefPreWarmer {

    /** Guard — we only want to create one warm-up browser per session. */
    private static boolean warmed = false;

    /**
     * Schedules a CEF pre-warm. If MCEF is already initialised this runs
     * immediately on the calling thread; otherwise it defers to MCEF's
     * post-init callback.
     */
    public static void schedule() {
        try {
            // Runs on the calling thread when MCEF is ready; otherwise MCEF runs it from its own
            // callback.
            if (MCEF.isInitialized()) {
                doWarm();
            } else {
                // Nothing happens if MCEF reports a failed initialization.
                MCEF.scheduleForInit(success -> { if (success) doWarm(); });
            }
        } catch (NoClassDefFoundError ignored) {
            // MCEF not present — skip silently
        }
    }

    /** Creates and immediately closes a 1×1 browser to start up CEF. */
    private static void doWarm() {
        // The flag is set before the attempt, so a failed warm-up is never retried and a second
        // schedule() call is harmless.
        if (warmed) return;
        warmed = true;
        try {
            long t0 = System.nanoTime();
            // 1×1 transparent placeholder — just enough to start CEF.
            MCEFBrowser warmBrowser = MCEF.createBrowser("about:blank", true, 1, 1);
            // Close it right away.
            warmBrowser.close();
            // The measured time covers both creating and closing the browser.
            long ms = (System.nanoTime() - t0) / 1_000_000L;
            QuaveLio.LOGGER.info("CEF pre-warmed in {}ms — first browser will open faster", ms);
        } catch (Exception e) {
            QuaveLio.LOGGER.warn("CEF pre-warm failed: {}", e.getMessage());
        }
    }
}
