// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkSource;

/** The server's chunks: every chunk counts as loaded; the tickets that would keep chunks loaded are kept. */
public class ServerChunkCache extends ChunkSource {
    private final List<Ticket<?>> tickets = new ArrayList<>();
    private final ServerLevel level;

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    /** The level's chunk tick, once a server tick. */
    public void tick() {
        tickChunks();
    }

    /**
     * Natural spawning while the game rule lets mobs spawn: friendly mobs and enemies each tick (there is no peaceful difficulty
     * here), persistent ones (creatures) every 400 ticks, as vanilla.
     */
    private void tickChunks() {
        if (!level.m_46469_().m_46207_(net.minecraft.world.level.GameRules.f_46134_)) return;
        boolean spawnPersistent = level.m_46467_() % 400L == 0L;
        net.minecraft.world.level.NaturalSpawner.spawnForPlayers(level, true, true, spawnPersistent);
    }

    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int distance, T value) {
        tickets.add(new Ticket<>(type, pos, distance, value));
    }

    public record Ticket<T>(TicketType<T> type, ChunkPos pos, int distance, T value) {
    }
}
