/*
 * Forge mod entry point. The loader runs the constructor, which attaches the mod's item, entity
 * type and loot modifier registers to the mod event bus. It then sets up networking, registers a
 * server-side config file and logs the loaded version.
 */
package com.pritavex.nydoexpansion;

import com.pritavex.nydoexpansion.config.NydoExpansionConfig;
import com.pritavex.nydoexpansion.network.ModNetwork;
import com.pritavex.nydoexpansion.registry.ModEntities;
import com.pritavex.nydoexpansion.registry.ModItems;
import com.pritavex.nydoexpansion.registry.ModLootModifiers;
import com.mojang.logging.LogUtils;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(NydoExpansion.MOD_ID)
public final class NydoExpansion {
    public static final String MOD_ID = "nydoexpansion";
    public static final Logger LOGGER = LogUtils.getLogger();

    public NydoExpansion() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ModItems.register(bus);
        ModEntities.TYPES.register(bus);
        ModLootModifiers.register(bus);
        ModNetwork.register();
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, NydoExpansionConfig.SPEC, "nydoexpansion-server.toml");
        // orElseThrow aborts loading if no container is found for MOD_ID. The logged version comes
        // from that container's mod info.
        LOGGER.info("Nydo Expansion {} carregado. Compatibilidade alvo: QuaviVel 5.0 / Forge 1.20.1.", ModList.get().getModContainerById(MOD_ID).orElseThrow().getModInfo().getVersion());
    }
}
