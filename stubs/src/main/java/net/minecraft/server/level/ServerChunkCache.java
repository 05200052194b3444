// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkSource;

/** The server's chunks: every chunk counts as loaded; the tickets that would keep chunks loaded are kept. */
public class ServerChunkCache extends ChunkSource {
    private final List<Ticket<?>> tickets = new ArrayList<>();

    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int distance, T value) {
        tickets.add(new Ticket<>(type, pos, distance, value));
    }

    public record Ticket<T>(TicketType<T> type, ChunkPos pos, int distance, T value) {
    }
}
