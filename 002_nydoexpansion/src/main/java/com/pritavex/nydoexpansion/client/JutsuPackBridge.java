/*
 * Asks the other mod's server to open the jutsu pack. When its native pack screen arrives within
 * five seconds of that request, the screen is swapped for the expansion's own screen on the same
 * menu. A requestedAt of 0 means no request is pending; a swap clears it, and so does any screen
 * closing.
 */
package com.pritavex.nydoexpansion.client;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.quavivel.client.gui.JutsuPackScreen;
import net.quavivel.network.JutsuPackOpenMessage;
import net.quavivel.network.QuavivelNetwork;

@Mod.EventBusSubscriber(modid = "nydoexpansion", value = Dist.CLIENT)
public final class JutsuPackBridge {
    /**
     * Holds the nanoTime of the pending request, or 0 when none is pending.
     */
    private static long requestedAt;

    private JutsuPackBridge() {
    }

    public static boolean opening() {
        // 5,000,000,000 nanoseconds make a five-second window after each request.
        return requestedAt != 0L && System.nanoTime() - requestedAt < 5_000_000_000L;
    }

    public static void open() {
        // Repeat calls inside the window send no second open message.
        if (opening()) return;
        requestedAt = System.nanoTime();
        QuavivelNetwork.PACKET_HANDLER.sendToServer(new JutsuPackOpenMessage());
    }

    @SubscribeEvent
    public static void opening(ScreenEvent.Opening e) {
        // Swap the native pack screen for ours only when we asked for it.
        if (e.getNewScreen() instanceof JutsuPackScreen nativeScreen && opening()) {
            // Clearing the request first means one request swaps at most one screen.
            requestedAt = 0L;
            var mc = Minecraft.m_91087_();
            // Without a player the native screen is left in place, although the request is already
            // cleared.
            if (mc.f_91074_ != null) {
                e.setNewScreen(new ExpansionJutsuPackScreen(nativeScreen.m_6262_(),
                        mc.f_91074_.m_150109_()));
            }
        } else if (e.getNewScreen() == null) {
            // A null new screen means screens are closing, which cancels any pending request.
            requestedAt = 0L;
        }
    }
}
