// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.level.chunk;

/** The level's chunks: every chunk counts as loaded here. */
public class ChunkSource {
    public LevelChunk m_7131_(int x, int z) { return new LevelChunk(new net.minecraft.world.level.ChunkPos(x, z)); }
}
