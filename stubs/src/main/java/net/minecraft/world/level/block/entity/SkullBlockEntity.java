// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.level.block.entity;

import com.mojang.authlib.GameProfile;
import java.util.function.Consumer;

public class SkullBlockEntity {
    /** Completes a profile (its skin textures) from Mojang's servers; none is reachable here, so the profile is handed back as it is. */
    public static void m_155738_(GameProfile profile, Consumer<GameProfile> onResolved) {
        onResolved.accept(profile);
    }
}
