// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * An in-memory level: blocks live in a position map that gives air for any missing key, and
 * entities live in a list that the box queries, nearest-player search, explosions and the tick
 * passes all scan. Block changes go through m_7731_, which keeps block entities and neighbour
 * shapes in step. tickBlocks runs the scheduled ticks that are due by gameTime. Any level that is
 * not a ServerLevel counts as client-side.
 */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_end"));
    private final ResourceKey<Level> dimension;
    protected final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> m_46472_() { return dimension; }

    private final net.minecraft.util.RandomSource random = net.minecraft.util.RandomSource.create();
    protected long gameTime;
    protected long dayTime;
    protected boolean raining;
    protected boolean thundering;

    public long m_46467_() { return gameTime; }

    public long m_46468_() { return dayTime; }

    public boolean m_46471_() { return raining; }

    public boolean m_46470_() { return thundering; }

    @Override
    public boolean m_5776_() { return !(this instanceof net.minecraft.server.level.ServerLevel); }

    @Override
    public net.minecraft.util.RandomSource m_213780_() { return random; }

    @Override
    public net.minecraft.server.MinecraftServer m_7654_() { return null; }

    /** Open to the sky: no block above up to the build limit. */
    @Override
    public boolean m_45527_(BlockPos pos) {
        for (int y = pos.m_123342_() + 1; y < 320; y++) {
            if (blocks.containsKey(new BlockPos(pos.m_123341_(), y, pos.m_123343_()))) return false;
        }
        return true;
    }

    /** Sky light 15 under the open sky, else 0; no block gives light here. */
    @Override
    public int m_45517_(net.minecraft.world.level.LightLayer layer, BlockPos pos) {
        return layer == net.minecraft.world.level.LightLayer.SKY && m_45527_(pos) ? 15 : 0;
    }

    /** The brighter of block and sky light, the sky darkened by night (by 11, as vanilla at midnight) and by rain. */
    @Override
    public int m_46803_(BlockPos pos) {
        long t = dayTime % 24000L;
        int darken = (t >= 13000 && t < 23000 ? 11 : 0) + (thundering ? 5 : raining ? 3 : 0);
        return Math.max(m_45517_(net.minecraft.world.level.LightLayer.BLOCK, pos), Math.max(0, m_45517_(net.minecraft.world.level.LightLayer.SKY, pos) - Math.min(11, darken)));
    }

    /** The level's one biome: the host gives each dimension a biome of the server's biome registry. */
    @Override
    public net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> m_204166_(BlockPos pos) { return host.Worldgen.biomeAt(this, pos); }

    public net.minecraft.core.RegistryAccess m_9598_() { return host.Worldgen.registryAccess(); }

    public java.util.List<Entity> m_6249_(Entity except, net.minecraft.world.phys.AABB box, java.util.function.Predicate<? super Entity> filter) {
        java.util.List<Entity> out = new ArrayList<>();
        for (Entity e : entities) {
            if (e != except && !e.m_213877_() && e.m_20191_().intersects(box) && filter.test(e)) out.add(e);
        }
        return out;
    }

    public Player m_45924_(double x, double y, double z, double maxDistance, boolean creativeToo) {
        // creativeToo is ignored here, so creative and spectator players count too. Minecraft
        // leaves them out when it is false.
        Player best = null;
        double bestD = Double.MAX_VALUE;
        for (Entity e : entities) {
            if (!(e instanceof Player p) || e.m_213877_()) continue;
            double d = e.m_20182_().distanceToSqr(new net.minecraft.world.phys.Vec3(x, y, z));
            if ((maxDistance < 0 || d < maxDistance * maxDistance) && d < bestD) {
                best = p;
                bestD = d;
            }
        }
        return best;
    }

    /**
     * Does nothing in this stub, whereas Minecraft plays the sound or sends it to nearby players.
     */
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** A sound heard only here: the server's world has no one to hear it; the client's plays it. */
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
    }

    /** Adds a new entity: not a mob whose spawn was cancelled, nor one that Forge's EntityJoinLevelEvent turns away. */
    public boolean m_7967_(Entity entity) {
        if (entity instanceof net.minecraft.world.entity.Mob mob && mob.isSpawnCancelled()) return false;
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.EntityJoinLevelEvent(entity, this, false))) return false;
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    public List<Entity> entities() { return entities; }

    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }

    /** Puts the state there; the old block hears it leave and the new one hears it placed. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        if (state.m_60734_() == Blocks.f_50016_) blocks.remove(pos);
        else blocks.put(pos, state);
        old.m_60734_().m_6810_(old, this, pos, state, false);
        if (old.m_60734_() != state.m_60734_()) {
            net.minecraft.world.level.block.entity.BlockEntity gone = blockEntities.remove(pos);
            if (gone != null) gone.m_7651_();
            if (state.m_60734_() instanceof net.minecraft.world.level.block.EntityBlock eb) {
                net.minecraft.world.level.block.entity.BlockEntity be = eb.m_142194_(pos, state);
                if (be != null) {
                    be.m_142339_(this);
                    blockEntities.put(pos, be);
                }
            }
        } else if (blockEntities.get(pos) != null) {
            blockEntities.get(pos).m_155250_(state);
        }
        if (!m_5776_()) state.m_60734_().m_6807_(state, this, pos, old, false);
        // Only flag 16 is read. Without it each neighbour gets a shape update, but no neighbour is
        // told through neighborChanged as Minecraft does under flag 1, and nothing is sent to
        // clients.
        if ((flags & 16) == 0) {
            for (net.minecraft.core.Direction d : net.minecraft.core.Direction.values()) {
                BlockPos np = pos.m_121945_(d);
                BlockState ns = m_8055_(np);
                BlockState updated = ns.m_60734_().m_7417_(ns, d.m_122424_(), state, this, np, pos);
                if (updated != ns) m_7731_(np, updated, (flags & ~1) | 16);
            }
        }
        return true;
    }

    // Block entities, scheduled block ticks, game rules and difficulty of this level.
    private final Map<BlockPos, net.minecraft.world.level.block.entity.BlockEntity> blockEntities = new HashMap<>();
    private final java.util.LinkedHashMap<String, Object[]> scheduledTicks = new java.util.LinkedHashMap<>();
    private final GameRules gameRules = new GameRules();
    public final boolean f_46443_ = !(this instanceof net.minecraft.server.level.ServerLevel);
    public final net.minecraft.util.RandomSource f_46441_ = random;

    public net.minecraft.world.level.block.entity.BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    /**
     * The fluid left behind is always water here, where Minecraft restores the block of whatever
     * fluid was there, such as lava.
     */
    public boolean m_7471_(BlockPos pos, boolean isMoving) { return m_7731_(pos, m_8055_(pos).m_60819_().m_76178_() ? Blocks.f_50016_.m_49966_() : Blocks.f_49990_.m_49966_(), 3); }

    /** Schedules the block's tick there after delay game ticks (once per position and block, as the game does). */
    public void m_186460_(BlockPos pos, net.minecraft.world.level.block.Block block, int delay) {
        scheduledTicks.putIfAbsent(pos.m_7949_() + "/" + System.identityHashCode(block), new Object[] {pos.m_7949_(), block, gameTime + delay});
    }

    /** Runs the block ticks that are due, then the block entities' tickers. */
    protected void tickBlocks() {
        List<Object[]> due = new ArrayList<>();
        for (java.util.Iterator<Object[]> it = scheduledTicks.values().iterator(); it.hasNext(); ) {
            Object[] t = it.next();
            if ((long) t[2] <= gameTime) {
                due.add(t);
                it.remove();
            }
        }
        for (Object[] t : due) {
            BlockPos pos = (BlockPos) t[0];
            BlockState state = m_8055_(pos);
            if (state.m_60734_() == t[1] && this instanceof net.minecraft.server.level.ServerLevel server) state.m_60734_().m_213897_(state, server, pos, random);
        }
        for (net.minecraft.world.level.block.entity.BlockEntity be : new ArrayList<>(blockEntities.values())) tickBlockEntity(be);
    }

    private <T extends net.minecraft.world.level.block.entity.BlockEntity> void tickBlockEntity(T be) {
        if (be.m_58901_()) return;
        BlockState state = m_8055_(be.m_58899_());
        if (!(state.m_60734_() instanceof net.minecraft.world.level.block.EntityBlock eb)) return;
        @SuppressWarnings("unchecked")
        net.minecraft.world.level.block.entity.BlockEntityTicker<T> ticker = eb.m_142354_(this, state, (net.minecraft.world.level.block.entity.BlockEntityType<T>) be.m_58903_());
        if (ticker != null) ticker.m_155252_(this, be.m_58899_(), state, be);
    }

    /** Each entity hears about the blocks its box is inside (fire, portals, tags...). */
    protected void entitiesInsideBlocks() {
        for (Entity e : new ArrayList<>(entities)) {
            if (e.m_213877_()) continue;
            net.minecraft.world.phys.AABB b = e.m_20191_();
            for (int x = (int) Math.floor(b.f_82288_ + 1.0E-7); x <= (int) Math.floor(b.f_82291_ - 1.0E-7); x++)
                for (int y = (int) Math.floor(b.f_82289_ + 1.0E-7); y <= (int) Math.floor(b.f_82292_ - 1.0E-7); y++)
                    for (int z = (int) Math.floor(b.f_82290_ + 1.0E-7); z <= (int) Math.floor(b.f_82293_ - 1.0E-7); z++) {
                        BlockPos p = new BlockPos(x, y, z);
                        BlockState st = blocks.get(p);
                        if (st != null && !e.m_213877_()) st.m_60734_().m_7892_(st, this, p, e);
                    }
        }
    }

    public GameRules m_46469_() { return gameRules; }

    /**
     * Always NORMAL in this stub; Minecraft returns the world's set difficulty.
     */
    public net.minecraft.world.Difficulty m_46791_() { return net.minecraft.world.Difficulty.NORMAL; }

    /**
     * Every position counts as loaded here. Minecraft answers false outside the build height or
     * where the chunk is not loaded.
     */
    public boolean m_46805_(BlockPos pos) { return true; }

    /** A level event (sounds and particles such as 1501, lava fizzing): nothing to hear or see here. */
    public void m_46796_(int type, BlockPos pos, int data) {
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, net.minecraft.world.phys.AABB box, java.util.function.Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : m_6249_(null, box, type::isInstance)) {
            T t = type.cast(e);
            if (filter.test(t)) out.add(t);
        }
        return out;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, net.minecraft.world.phys.AABB box) { return m_6443_(type, box, e -> true); }

    /** An explosion there: entities within twice the radius are hurt by distance; unless NONE, blocks in the radius that resist less than it break (each hears it). */
    public Explosion m_255391_(Entity source, double x, double y, double z, float radius, boolean fire, Level.ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(this, source, x, y, z, radius);
        if (m_5776_()) return explosion;
        net.minecraft.world.phys.Vec3 centre = new net.minecraft.world.phys.Vec3(x, y, z);
        double reach = radius * 2.0;
        for (Entity e : m_6249_(source, new net.minecraft.world.phys.AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach), e -> true)) {
            double dist = Math.sqrt(e.m_20182_().distanceToSqr(centre)) / reach;
            if (dist > 1.0) continue;
            double impact = 1.0 - dist;
            // Damage depends on distance alone and the fire flag is ignored, unlike Minecraft,
            // which scales damage by how much of the entity the blast reaches and can start fires.
            e.m_6469_(e.m_269291_().m_269093_(explosion), (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
        }
        if (interaction != Level.ExplosionInteraction.NONE) {
            int r = (int) Math.ceil(radius);
            BlockPos c = new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
            for (int dx = -r; dx <= r; dx++) for (int dy = -r; dy <= r; dy++) for (int dz = -r; dz <= r; dz++) {
                if (dx * dx + dy * dy + dz * dz > radius * radius) continue;
                BlockPos p = new BlockPos(c.m_123341_() + dx, c.m_123342_() + dy, c.m_123343_() + dz);
                BlockState st = m_8055_(p);
                if (st.m_60795_() || st.m_60734_().properties().explosionResistance() >= radius * 1.5F) continue;
                m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
                st.m_60734_().m_7592_(this, p, explosion);
            }
        }
        return explosion;
    }

    public enum ExplosionInteraction {
        NONE, BLOCK, MOB, TNT
    }

    /** The entity of that id in this level, or null. */
    public Entity m_6815_(int id) {
        for (Entity e : entities) if (e.m_19879_() == id) return e;
        return null;
    }

    private final net.minecraft.world.scores.Scoreboard scoreboard = new net.minecraft.world.scores.Scoreboard();

    /** The level's scoreboard; a server level answers with its server's. */
    public net.minecraft.world.scores.Scoreboard m_6188_() { return scoreboard; }

    /** Whether the entity's box is free of block collision shapes and of other entities that collide (no entity does here). */
    public boolean m_45786_(Entity entity) {
        net.minecraft.world.phys.AABB box = entity.m_20191_();
        for (int x = (int) Math.floor(box.f_82288_); x < (int) Math.ceil(box.f_82291_); x++) {
            for (int y = (int) Math.floor(box.f_82289_); y < (int) Math.ceil(box.f_82292_); y++) {
                for (int z = (int) Math.floor(box.f_82290_); z < (int) Math.ceil(box.f_82293_); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    net.minecraft.world.phys.shapes.VoxelShape shape = m_8055_(pos).m_60812_(this, pos);
                    if (!shape.m_83281_() && shape.m_83215_().m_82338_(pos).intersects(box)) return false;
                }
            }
        }
        return true;
    }

    /** The first block collision shape the ray meets, else a miss at its end. */
    public net.minecraft.world.phys.BlockHitResult m_45547_(ClipContext context) {
        net.minecraft.world.phys.Vec3 from = context.m_45702_(), to = context.m_45693_();
        double length = Math.sqrt(from.m_82557_(to));
        int steps = Math.max(1, (int) Math.ceil(length / 0.1D));
        BlockPos last = null;
        for (int i = 0; i <= steps; i++) {
            net.minecraft.world.phys.Vec3 at = from.m_82520_((to.f_82479_ - from.f_82479_) * i / steps, (to.f_82480_ - from.f_82480_) * i / steps, (to.f_82481_ - from.f_82481_) * i / steps);
            BlockPos pos = BlockPos.m_274561_(at.f_82479_, at.f_82480_, at.f_82481_);
            if (pos.equals(last)) continue;
            last = pos;
            // The collision shape is always used, whatever block and fluid modes the ClipContext
            // holds, whereas Minecraft honours them.
            net.minecraft.world.phys.shapes.VoxelShape shape = m_8055_(pos).m_60812_(this, pos);
            if (shape.m_83281_()) continue;
            net.minecraft.world.phys.AABB box = shape.m_83215_().m_82338_(pos);
            java.util.Optional<net.minecraft.world.phys.Vec3> hit = box.m_82371_(from, to);
            if (hit.isPresent()) return new net.minecraft.world.phys.BlockHitResult(hit.get(), face(box, hit.get()), pos, false);
        }
        net.minecraft.world.phys.Vec3 d = to.m_82546_(from);
        return net.minecraft.world.phys.BlockHitResult.m_82426_(to, Math.abs(d.f_82480_) >= Math.abs(d.f_82479_) && Math.abs(d.f_82480_) >= Math.abs(d.f_82481_) ? (d.f_82480_ > 0 ? net.minecraft.core.Direction.DOWN : net.minecraft.core.Direction.UP)
                : Math.abs(d.f_82479_) >= Math.abs(d.f_82481_) ? (d.f_82479_ > 0 ? net.minecraft.core.Direction.WEST : net.minecraft.core.Direction.EAST) : (d.f_82481_ > 0 ? net.minecraft.core.Direction.NORTH : net.minecraft.core.Direction.SOUTH), BlockPos.m_274561_(to.f_82479_, to.f_82480_, to.f_82481_));
    }

    // The face of the box the point lies on
    private static net.minecraft.core.Direction face(net.minecraft.world.phys.AABB box, net.minecraft.world.phys.Vec3 p) {
        double e = 1.0E-7;
        if (Math.abs(p.f_82480_ - box.f_82292_) < e) return net.minecraft.core.Direction.UP;
        if (Math.abs(p.f_82480_ - box.f_82289_) < e) return net.minecraft.core.Direction.DOWN;
        if (Math.abs(p.f_82479_ - box.f_82288_) < e) return net.minecraft.core.Direction.WEST;
        if (Math.abs(p.f_82479_ - box.f_82291_) < e) return net.minecraft.core.Direction.EAST;
        if (Math.abs(p.f_82481_ - box.f_82290_) < e) return net.minecraft.core.Direction.NORTH;
        return net.minecraft.core.Direction.SOUTH;
    }
}
