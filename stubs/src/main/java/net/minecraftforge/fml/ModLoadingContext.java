// Stand-in for Forge 47 (not the real class): only what the project calls.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/** The mod being constructed (the start sets FMLJavaModLoadingContext) and what it registers with Forge. */
public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    public static ModLoadingContext get() { return INSTANCE; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        new ModConfig(type, spec, FMLJavaModLoadingContext.get().modId(), fileName);
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        String modId = FMLJavaModLoadingContext.get().modId();
        registerConfig(type, spec, modId + "-" + type.name().toLowerCase() + ".toml");
    }
}
