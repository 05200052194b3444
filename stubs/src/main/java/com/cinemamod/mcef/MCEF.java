// Stand-in for MCEF 2 (not the real class): only what the project calls.
package com.cinemamod.mcef;

import java.util.ArrayList;
import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Chromium for Minecraft: ready once the client is up (the start says when); it makes browsers and holds the one client they share. */
public final class MCEF {
    private static final Logger LOGGER = LoggerFactory.getLogger("MCEF");
    private static final List<MCEFInitListener> WAITING = new ArrayList<>();
    private static MCEFApp app;
    private static MCEFClient client;

    public static boolean isInitialized() { return app != null; }

    public static void scheduleForInit(MCEFInitListener listener) {
        if (isInitialized()) listener.onInit(true);
        else WAITING.add(listener);
    }

    /** MCEF comes up (the start calls this once the client is up), then tells those waiting. */
    public static void initialize() {
        if (isInitialized()) return;
        app = new MCEFApp();
        client = new MCEFClient();
        LOGGER.info("MCEF initialized");
        for (MCEFInitListener l : new ArrayList<>(WAITING)) l.onInit(true);
        WAITING.clear();
    }

    public static MCEFApp getApp() { return app; }

    public static MCEFClient getClient() { return client; }

    public static Logger getLogger() { return LOGGER; }

    public static MCEFBrowser createBrowser(String url, boolean transparent) {
        return client.open(new MCEFBrowser(client, url, transparent));
    }

    public static MCEFBrowser createBrowser(String url, boolean transparent, int width, int height) {
        MCEFBrowser browser = createBrowser(url, transparent);
        browser.resize(width, height);
        return browser;
    }
}
