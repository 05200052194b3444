// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.level;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.level.LevelEvent;

/**
 * A plain natural spawning, run from the server chunk cache's tick as Minecraft's: a spawn state a tick (the mobs of each
 * category the level holds), then a pass for each chunk near a player, through Forge's spawning events in their order:
 * potential spawns, placement check, position check, finalize spawn, then the join. Monsters on the passes that spawn
 * enemies, ambient mobs on those that spawn friendly ones, creatures on those that spawn friendly and persistent ones (as
 * vanilla), one pack a category and pass, each mob of it while the level holds fewer of the category than its cap.
 * The pack's spot is a random one of the chunk, at the height of the player nearest to it; light is not asked here.
 */
public final class NaturalSpawner {
    private static final MobCategory[] CATEGORIES = {MobCategory.MONSTER, MobCategory.CREATURE, MobCategory.AMBIENT};

    /** The spawn state of this tick: the level's mobs counted by category (Minecraft's createState, without its chunk count). */
    public static SpawnState m_186524_(Iterable<Entity> entities) {
        SpawnState state = new SpawnState();
        for (Entity e : entities) {
            if (e.m_6095_() != null) state.afterSpawn(e.m_6095_().m_20674_());
        }
        return state;
    }

    public static void m_47029_(ServerLevel level, LevelChunk chunk, SpawnState state, boolean spawnFriendlies, boolean spawnEnemies, boolean spawnPersistent) {
        for (MobCategory category : CATEGORIES) {
            if (category == MobCategory.MONSTER ? !spawnEnemies : !spawnFriendlies || category == MobCategory.CREATURE && !spawnPersistent) continue;
            if (state.canSpawn(category)) spawnPack(level, category, chunk, state);
        }
    }

    private static void spawnPack(ServerLevel level, MobCategory category, LevelChunk chunk, SpawnState state) {
        RandomSource random = level.m_213780_();
        int x = chunk.m_7697_().m_151390_() + random.m_188503_(16);
        int z = chunk.m_7697_().m_151393_() + random.m_188503_(16);
        ServerPlayer player = null;
        for (ServerPlayer p : level.m_6907_()) {
            if (player == null || horizontalDistanceSqr(p, x, z) < horizontalDistanceSqr(player, x, z)) player = p;
        }
        if (player == null) return;
        BlockPos center = new BlockPos(x, (int) Math.floor(player.m_20186_()), z);

        List<MobSpawnSettings.SpawnerData> mobs = level.m_204166_(center).m_203334_().getMobSettings().getMobs(category);
        LevelEvent.PotentialSpawns potential = new LevelEvent.PotentialSpawns(level, category, center, mobs);
        if (MinecraftForge.EVENT_BUS.post(potential) || potential.getSpawnerDataList().isEmpty()) return;
        MobSpawnSettings.SpawnerData data = pick(potential.getSpawnerDataList(), random);
        if (data == null) return;

        int size = data.f_48405_ + random.m_188503_(1 + data.f_48406_ - data.f_48405_);
        SpawnGroupData group = null;
        for (int i = 0; i < size && state.canSpawn(category); i++) {
            x += random.m_188503_(6) - random.m_188503_(6);
            z += random.m_188503_(6) - random.m_188503_(6);
            BlockPos pos = new BlockPos(x, center.m_123342_(), z);
            if (player.m_20182_().distanceToSqr(new net.minecraft.world.phys.Vec3(x + 0.5, pos.m_123342_(), z + 0.5)) < 24.0 * 24.0) continue;
            if (!isSpawnPositionOk(SpawnPlacements.m_21752_(data.f_48404_), level, pos)) continue;
            if (!SpawnPlacements.m_217074_(data.f_48404_, level, MobSpawnType.NATURAL, pos, random)) continue;
            if (!(data.f_48404_.m_20615_(level) instanceof Mob mob)) continue;
            mob.m_7678_(x + 0.5, pos.m_123342_(), z + 0.5, random.m_188501_() * 360.0F, 0.0F);
            if (!ForgeEventFactory.checkSpawnPosition(mob, level, MobSpawnType.NATURAL)) continue;
            group = ForgeEventFactory.onFinalizeSpawn(mob, level, new DifficultyInstance(), MobSpawnType.NATURAL, group, null);
            if (level.m_7967_(mob)) state.afterSpawn(category);
        }
    }

    private static double horizontalDistanceSqr(ServerPlayer player, int x, int z) {
        double dx = player.m_20185_() - (x + 0.5), dz = player.m_20189_() - (z + 0.5);
        return dx * dx + dz * dz;
    }

    /** As vanilla: a mob placed on the ground needs a valid spawn below (a sturdy top face), and room free of collision and fluid there and above. */
    private static boolean isSpawnPositionOk(SpawnPlacements.Type placement, LevelReader level, BlockPos pos) {
        if (placement != SpawnPlacements.Type.ON_GROUND) return true;
        BlockPos below = pos.m_7495_();
        return level.m_8055_(below).m_60783_(level, below, Direction.UP) && isEmptySpawnBlock(level, pos) && isEmptySpawnBlock(level, pos.m_7494_());
    }

    private static boolean isEmptySpawnBlock(LevelReader level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return state.m_60812_(level, pos).m_83281_() && state.m_60819_().m_76178_();
    }

    private static MobSpawnSettings.SpawnerData pick(List<MobSpawnSettings.SpawnerData> list, RandomSource random) {
        int total = 0;
        for (MobSpawnSettings.SpawnerData d : list) total += d.m_142631_().m_146281_();
        if (total <= 0) return null;
        int r = random.m_188503_(total);
        for (MobSpawnSettings.SpawnerData d : list) {
            r -= d.m_142631_().m_146281_();
            if (r < 0) return d;
        }
        return null;
    }

    /** The mobs of each category the level holds, counted as the tick's spawn state was made and each spawn since. */
    public static class SpawnState {
        private final Map<MobCategory, Integer> counts = new EnumMap<>(MobCategory.class);

        private boolean canSpawn(MobCategory category) { return counts.getOrDefault(category, 0) < category.m_21608_(); }

        private void afterSpawn(MobCategory category) { counts.merge(category, 1, Integer::sum); }
    }
}
