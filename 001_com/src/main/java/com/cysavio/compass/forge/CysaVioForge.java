/*
 * Forge entry point for the "cysavio" mod, which Forge calls when it constructs the mod class: it
 * hands the mod event bus to Architectury, runs the shared setup, then runs the client setup.
 */
package com.cysavio.compass.forge;

import com.cysavio.compass.CysaVioMod;
import com.cysavio.compass.forge.client.CysaVioForgeClient;

import dev.architectury.platform.forge.EventBuses;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

@Mod("cysavio")
public class CysaVioForge {
    public CysaVioForge() {
        IEventBus eventBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Done first so that Architectury knows the bus under the mod id before the shared init
        // runs.
        EventBuses.registerModEventBus("cysavio", eventBus);
        
        CysaVioMod.init();
        
        // This check keeps client-only classes from being called on a dedicated server.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            CysaVioForgeClient.registerClient(eventBus);
        }
    }
}
