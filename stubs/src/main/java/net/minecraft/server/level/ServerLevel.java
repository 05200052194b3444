// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    /** Particles are not drawn; the count of players they would reach is real. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        int reached = 0;
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            if (p.m_9236_() == this) reached++;
        }
        return reached;
    }

    public void tick() {
        for (Entity e : new ArrayList<>(entities)) {
            if (e.isRemoved()) entities.remove(e);
            else e.tick();
        }
    }
}
