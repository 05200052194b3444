package com.quavelio.client;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client events for the cutscene camera: keeps the configured FOV,
 * hides the first-person hand and drives the cutscene tick.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "quavelio", value = Dist.CLIENT)
public class CutsceneCameraEvents {

    /**
     * While a cutscene is active, the FOV is reset to the plain configured option value, so
     * changes layered on top of it do not alter the framing.
     */
    @SubscribeEvent
    public static void onComputeFov(ViewportEvent.ComputeFov event) {
        if (CutsceneCamera.isActive() && event.usedConfiguredFov()) {
            event.setFOV(Minecraft.m_91087_().f_91066_.m_231837_().m_231551_().doubleValue());
        }
    }

    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        if (CutsceneCamera.isActive()) {
            // Hide the first-person hand during the cutscene
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // The tick event fires in both phases; filtering to END advances the cutscene once per
        // tick.
        if (event.phase == TickEvent.Phase.END) {
            CutsceneCamera.clientTick();
        }
    }
}
