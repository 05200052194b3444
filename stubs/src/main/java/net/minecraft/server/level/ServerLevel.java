// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level implements net.minecraft.world.level.ServerLevelAccessor {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    private net.minecraft.world.level.storage.DimensionDataStorage dataStorage;

    /** The level's SavedData: <world>/data for the overworld, <world>/dimensions/<ns>/<path>/data for the others. */
    public net.minecraft.world.level.storage.DimensionDataStorage m_8895_() {
        if (dataStorage == null) {
            java.nio.file.Path root = server.m_129843_(net.minecraft.world.level.storage.LevelResource.f_78182_);
            // The game keeps the Nether's data in DIM-1/data and the End's in DIM1/data, not under
            // dimensions as here.
            java.nio.file.Path folder = m_46472_().equals(Level.OVERWORLD) ? root.resolve("data")
                    : root.resolve("dimensions").resolve(m_46472_().m_135782_().getNamespace()).resolve(m_46472_().m_135782_().getPath()).resolve("data");
            dataStorage = new net.minecraft.world.level.storage.DimensionDataStorage(folder.toFile());
        }
        return dataStorage;
    }

    @javax.annotation.Nullable
    /** Whether the entities of that chunk (a packed ChunkPos) are loaded: here they stay in memory, so always. */
    public boolean m_143319_(long chunkPos) { return true; }

    public Entity m_8791_(java.util.UUID id) {
        for (Entity e : entities) if (e.m_20148_().equals(id)) return e;
        return null;
    }

    @Override
    public ServerLevel m_6018_() { return this; }

    @Override
    public MinecraftServer m_7654_() { return server; }

    private final net.minecraft.world.level.StructureManager structureManager = new net.minecraft.world.level.StructureManager();
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);

    public net.minecraft.world.level.StructureManager m_215010_() { return structureManager; }

    public ServerChunkCache m_7726_() { return chunkSource; }

    public net.minecraft.world.level.chunk.LevelChunk m_6325_(int x, int z) { return chunkSource.m_7131_(x, z); }

    public Iterable<Entity> m_8583_() { return new ArrayList<>(entities); }

    /** A sound played at a place: each player within hearing (16 blocks, farther when louder) but the one who made it hears it on their client (only the first player has one). */
    @Override
    public void m_6263_(net.minecraft.world.entity.player.Player except, double x, double y, double z, net.minecraft.sounds.SoundEvent sound, net.minecraft.sounds.SoundSource source, float volume, float pitch) {
        double range = volume > 1.0F ? 16.0 * volume : 16.0;
        for (ServerPlayer p : m_6907_()) {
            if (p != except && p == host.Host.serverPlayer() && p.m_20275_(x, y, z) < range * range)
                host.Loopback.toClient(() -> net.minecraft.client.Minecraft.m_91087_().m_91106_().playLocal(sound, source, volume, pitch));
        }
    }

    /** Vanilla's damage event: the client shows the entity hit (of the entities the server has, the client holds its own player). */
    public void broadcastDamageEvent(Entity entity, net.minecraft.world.damagesource.DamageSource source) {
        host.Loopback.toClient(() -> {
            net.minecraft.client.player.LocalPlayer local = net.minecraft.client.Minecraft.m_91087_().f_91074_;
            if (local != null && local.m_20148_().equals(entity.m_20148_())) local.handleDamageEvent(source);
        });
    }

    public java.util.List<ServerPlayer> m_6907_() {
        java.util.List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    /**
     * Fixed for every dimension; the game reads it from the dimension type, which gives 0 in the
     * Nether and End.
     */
    public int m_141937_() { return -64; }

    public net.minecraft.world.DifficultyInstance m_6436_(net.minecraft.core.BlockPos pos) { return new net.minecraft.world.DifficultyInstance(); }

    /** Every entity of the level, as its entity manager answers. */
    public net.minecraft.world.level.entity.LevelEntityGetter<Entity> m_142646_() { return () -> new ArrayList<>(entities); }

    /** Particles are not drawn; the count of players they would reach is real. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        int reached = 0;
        // Counts every player in this level at any distance; the game counts only those within 32
        // blocks.
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            if (p.m_9236_() == this) reached++;
        }
        return reached;
    }

    public void tick() {
        gameTime++;
        dayTime++;
        chunkSource.tick();
        tickBlocks();
        for (Entity e : new ArrayList<>(entities)) {
            if (!e.m_213877_()) e.m_6043_();
            if (e.m_213877_()) entities.remove(e);
            else e.m_8119_();
        }
        entitiesInsideBlocks();
    }

    @Override
    public net.minecraft.world.scores.Scoreboard m_6188_() { return server.m_129896_(); }
}
