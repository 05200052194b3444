// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.chunk.ChunkSource;

/** The server's chunks: every chunk counts as loaded; the tickets that would keep chunks loaded are kept. */
public class ServerChunkCache extends ChunkSource {
    private final List<Ticket<?>> tickets = new ArrayList<>();
    final ServerLevel f_8329_;

    public ServerChunkCache(ServerLevel level) {
        this.f_8329_ = level;
    }

    /** The level's chunk tick, once a server tick. */
    public void tick() {
        m_8490_();
    }

    /**
     * Natural spawning while the game rule lets mobs spawn, shaped as Minecraft's tickChunks: one spawn state a tick, then
     * spawnForChunk for the chunks near each player (here one a player and tick: the chunk of a spot 24 to 64 blocks away),
     * friendly mobs and enemies each tick (there is no peaceful difficulty here), persistent ones (creatures) every 400 ticks.
     */
    private void m_8490_() {
        if (!f_8329_.m_46469_().m_46207_(net.minecraft.world.level.GameRules.f_46134_)) return;
        NaturalSpawner.SpawnState state = NaturalSpawner.m_186524_(f_8329_.m_8583_());
        boolean spawnPersistent = f_8329_.m_46467_() % 400L == 0L;
        RandomSource random = f_8329_.m_213780_();
        for (ServerPlayer player : f_8329_.m_6907_()) {
            double angle = random.m_188500_() * Math.PI * 2;
            double distance = 24 + random.m_188500_() * 40;
            int x = (int) Math.floor(player.m_20185_() + Math.cos(angle) * distance);
            int z = (int) Math.floor(player.m_20189_() + Math.sin(angle) * distance);
            NaturalSpawner.m_47029_(f_8329_, m_7131_(x >> 4, z >> 4), state, true, true, spawnPersistent);
        }
    }

    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int distance, T value) {
        tickets.add(new Ticket<>(type, pos, distance, value));
    }

    public record Ticket<T>(TicketType<T> type, ChunkPos pos, int distance, T value) {
    }
}
