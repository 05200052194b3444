/*
 * Sets the mod up at construction by registering the common and client configs. It also attaches
 * network registration and the biome modifier serializer register to the mod event bus.
 */
package io.github.valtetor.easymobspawncontrol;

import io.github.valtetor.easymobspawncontrol.network.NetworkHandler;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("easy_mob_spawn_control")
public class EasyMobSpawnControl {

    public EasyMobSpawnControl() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, CommonConfig.SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);

        // Only a listener is added here; NetworkHandler.register runs when the mod bus posts its
        // event.
        modBus.addListener(NetworkHandler::register);
        ModBiomeModifiers.BIOME_MODIFIER_SERIALIZERS.register(modBus);
    }
}
