// Stand-in for Architectury API 9 (not the real class): only what the project calls.
package dev.architectury.platform;

import net.minecraftforge.fml.ModList;

public final class Platform {
    public static boolean isModLoaded(String id) { return ModList.get().isLoaded(id); }
}
