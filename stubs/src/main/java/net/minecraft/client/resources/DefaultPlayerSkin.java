// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client.resources;

import java.util.UUID;
import net.minecraft.resources.ResourceLocation;

/** The skin a player without one of their own shows, chosen by their UUID: wide Steve or slim Alex. */
public class DefaultPlayerSkin {
    private static final ResourceLocation STEVE = new ResourceLocation("textures/entity/player/wide/steve.png");
    private static final ResourceLocation ALEX = new ResourceLocation("textures/entity/player/slim/alex.png");

    public static ResourceLocation m_118627_(UUID id) { return slim(id) ? ALEX : STEVE; }

    public static String m_118629_(UUID id) { return slim(id) ? "slim" : "default"; }

    private static boolean slim(UUID id) { return (id.hashCode() & 1) == 1; }
}
