/*
 * Serves as the mod entry point, which the Forge loader constructs once. The constructor registers
 * the common and client config specs and adds the common and client setup listeners to the mod
 * bus. It then registers this instance on the global Forge bus, registers the network channel and
 * logs the version.
 */
package com.quavelio;

import com.quavelio.client.ClientConfig;
import com.quavelio.network.NetworkHandler;
import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(QuaveLio.MODID)
public class QuaveLio {
    public static final String MODID = "quavelio";
    public static final String VERSION = "1.2.0";
    public static final Logger LOGGER = LogUtils.getLogger();

    public QuaveLio(FMLJavaModLoadingContext context) {
        IEventBus modBus = context.getModEventBus();

        // Register configs
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, com.quavelio.server.ModConfig.SPEC);
        // The client spec is written to the explicitly named quavelio-client.toml, while the
        // common spec keeps Forge's default file name.
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC, "quavelio-client.toml");

        modBus.addListener(CommonSetup::init);
        // Forge fires FMLClientSetupEvent only on the physical client, so this listener does
        // nothing on a dedicated server.
        modBus.addListener(ClientSetup::init);

        MinecraftForge.EVENT_BUS.register(this);

        // Register network channel
        NetworkHandler.register();

        LOGGER.info("QuaveLio v{} loaded — client scripting + MCEF HTML GUI addon", VERSION);
    }
}
