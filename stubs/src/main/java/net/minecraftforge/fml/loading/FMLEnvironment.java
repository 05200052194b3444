// Stand-in for Forge 47 (not the real class): only what the project calls.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

/**
 * Fixed here; Forge sets it at launch, DEDICATED_SERVER on a dedicated server.
 */
public class FMLEnvironment {
    /** The program is a client with its integrated server. */
    public static final Dist dist = Dist.CLIENT;
}
