// Stand-in for Forge 47 (not the real class): only what the project calls.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

/** The context of the mod being constructed; the start sets it before each @Mod constructor runs. */
public class FMLJavaModLoadingContext {
    private static final ThreadLocal<FMLJavaModLoadingContext> CURRENT = new ThreadLocal<>();
    private final String modId;
    private final IEventBus modEventBus;

    public FMLJavaModLoadingContext(String modId, IEventBus modEventBus) {
        this.modId = modId;
        this.modEventBus = modEventBus;
    }

    public static FMLJavaModLoadingContext get() { return CURRENT.get(); }

    public static void set(FMLJavaModLoadingContext context) { CURRENT.set(context); }

    public String modId() { return modId; }

    public IEventBus getModEventBus() { return modEventBus; }
}
