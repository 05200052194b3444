package com.quavelio.client;

import com.quavelio.QuaveLio;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Hooks into Forge events to handle cleanup when the local player disconnects
 * or logs out for any reason.
 *
 * Only active on the physical client.
 * Marked {@link OnlyIn @OnlyIn(Dist.CLIENT)} to keep server-side class loading safe.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = QuaveLio.MODID, value = Dist.CLIENT)
public class ClientEventHandler {

    /**
     * Fired whenever the local player begins the logout process:
     *  - saving and quitting to the title/main menu in singleplayer
     *  - disconnecting from a server
     *
     * <p>Silently destroys any active browser GUI, closes all overlays,
     * resets the HUD element state and clears the cnpc:// asset path.</p>
     */
    @SubscribeEvent
    public static void onPlayerLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Uses the silent path rather than closeGui, so the browser is torn down immediately
        // instead of through a queued task.
        BrowserManager.destroyBrowserSilently();
        // Overlays are closed here too, because they persist independently of the GUI screen.
        OverlayManager.closeAll();
        HudElementManager.reset();
        // Clear the asset path so cnpc:// stops serving stale files.
        CnpcSchemeHandler.clearScriptsRoot();
        // Logged at debug level because this runs on every logout.
        QuaveLio.LOGGER.debug(
            "Client disconnect: cleaned up browser, overlays, HUD state, and asset path"
        );
    }
}
