/*
 * Client-side Forge hooks. registerClient runs the shared client init. The static handler,
 * registered through the client-only EventBusSubscriber annotation on the default Forge bus,
 * forwards world rendering to CompassOverlay.
 */
package com.cysavio.compass.forge.client;

import com.cysavio.compass.client.CysaVioModClient;
import com.cysavio.compass.client.hud.CompassOverlay;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cysavio", value = Dist.CLIENT)
public class CysaVioForgeClient {
    public static void registerClient(IEventBus eventBus) {
        CysaVioModClient.init();
    }

    // In-world markers and the discovery banner, drawn with the world
    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // The event fires once for each stage of every frame, so filtering to
        // AFTER_TRANSLUCENT_BLOCKS draws the overlay once per frame, after translucent geometry.
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            CompassOverlay.renderInWorld(event.getPoseStack(), event.getPartialTick(), event.getCamera(), event.getProjectionMatrix());
        }
    }
}
