package com.quavelio.client;

import com.cinemamod.mcef.MCEFBrowser;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Thread-safe registry of MCEF browsers that have been marked as painted.
 */
public class BrowserPaintTracker {
    /**
     * A concurrent key set, so marking and checking need no locking. Entries stay until untrack is
     * called.
     */
    private static final Set<MCEFBrowser> PAINTED_BROWSERS = ConcurrentHashMap.newKeySet();

    public static void markPainted(MCEFBrowser browser) { PAINTED_BROWSERS.add(browser); }
    public static boolean hasReceivedPaint(MCEFBrowser browser) { return PAINTED_BROWSERS.contains(browser); }

    /** Call on browser close/dispose to prevent set growth. */
    public static void untrack(MCEFBrowser browser) { PAINTED_BROWSERS.remove(browser); }
}
