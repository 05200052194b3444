package com.quavelio;

import com.cinemamod.mcef.MCEF;
import com.quavelio.client.BrowserManager;
import com.quavelio.client.CefPreWarmer;
import com.quavelio.client.ClientScriptEngine;
import com.quavelio.client.CnpcSchemeHandler;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Registered for client-only MOD bus events, but init itself is attached by hand in the QuaveLio
 * constructor.
 */
@Mod.EventBusSubscriber(modid = "quavelio", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetup {

    public static void init(FMLClientSetupEvent event) {
        QuaveLio.LOGGER.info("QuaveLio client setup");

        // The queued work runs on the main thread after parallel setup. BrowserManager must exist
        // before anything opens a GUI.
        event.enqueueWork(() -> {
            // Initialize the client script engine
            ClientScriptEngine.init();
            // Initialize browser manager
            BrowserManager.init();
            // Pre-warm CEF once MCEF is ready
            CefPreWarmer.schedule();
            // Register cnpc:// scheme handler (CEF is initialized by MCEF mod)
            registerCnpcScheme();
        });
    }

    /**
     * Registers the cnpc:// scheme handler with MCEF's CefApp, either right away
     * or once MCEF has finished initializing.
     *
     * <p>If MCEF isn't present, registration is skipped and a warning is logged.</p>
     */
    private static void registerCnpcScheme() {
        // Catching NoClassDefFoundError lets the mod load without MCEF on the classpath.
        try {
            if (MCEF.isInitialized()) {
                doRegisterScheme();
            } else {
                // If MCEF reports a failed initialization, the scheme is never registered and
                // nothing is logged.
                MCEF.scheduleForInit(success -> { if (success) doRegisterScheme(); });
            }
        } catch (NoClassDefFoundError e) {
            QuaveLio.LOGGER.warn("MCEF not found — cnpc:// scheme not registered");
        }
    }

    private static void doRegisterScheme() {
        // The factory builds a new handler for every request, passing that request's URL.
        MCEF.getApp().getHandle().registerSchemeHandlerFactory(
            CnpcSchemeHandler.getScheme(), "",
            (browser, frame, schemeName, request) ->
                new CnpcSchemeHandler(request.getURL())
        );
        QuaveLio.LOGGER.info("Registered cnpc:// scheme handler");
    }
}
