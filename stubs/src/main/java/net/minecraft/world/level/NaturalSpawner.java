// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.level;

import java.util.List;
import net.minecraft.core.BlockPos;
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
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.level.LevelEvent;

/**
 * A plain natural-spawn pass near each player, run from the server chunk cache's tick, through Forge's spawning events in
 * their order: potential spawns, placement check, position check, finalize spawn, then the join. Monsters on the passes
 * that spawn enemies, ambient mobs on those that spawn friendly ones, creatures on those that spawn friendly and persistent
 * ones (as vanilla), one pack a category per player and pass, each mob of it while the level holds fewer of the category
 * than its cap.
 * The pack's spot is 24 to 64 blocks from the player, at the player's height; light is not asked here.
 */
public final class NaturalSpawner {
    private static final MobCategory[] CATEGORIES = {MobCategory.MONSTER, MobCategory.CREATURE, MobCategory.AMBIENT};

    public static void spawnForPlayers(ServerLevel level, boolean spawnFriendlies, boolean spawnEnemies, boolean spawnPersistent) {
        for (MobCategory category : CATEGORIES) {
            if (category == MobCategory.MONSTER ? !spawnEnemies : !spawnFriendlies || category == MobCategory.CREATURE && !spawnPersistent) continue;
            for (ServerPlayer player : level.m_6907_()) {
                if (count(level, category) >= category.m_21608_()) break;
                spawnPack(level, category, player);
            }
        }
    }

    private static int count(ServerLevel level, MobCategory category) {
        int n = 0;
        for (Entity e : level.m_8583_()) {
            if (e.m_6095_() != null && e.m_6095_().m_20674_() == category) n++;
        }
        return n;
    }

    private static void spawnPack(ServerLevel level, MobCategory category, ServerPlayer player) {
        RandomSource random = level.m_213780_();
        double angle = random.m_188500_() * Math.PI * 2;
        double distance = 24 + random.m_188500_() * 40;
        BlockPos center = new BlockPos((int) Math.floor(player.m_20185_() + Math.cos(angle) * distance), (int) Math.floor(player.m_20186_()), (int) Math.floor(player.m_20189_() + Math.sin(angle) * distance));

        List<MobSpawnSettings.SpawnerData> mobs = level.m_204166_(center).m_203334_().getMobSettings().getMobs(category);
        LevelEvent.PotentialSpawns potential = new LevelEvent.PotentialSpawns(level, category, center, mobs);
        if (MinecraftForge.EVENT_BUS.post(potential) || potential.getSpawnerDataList().isEmpty()) return;
        MobSpawnSettings.SpawnerData data = pick(potential.getSpawnerDataList(), random);
        if (data == null) return;

        int size = data.f_48405_ + random.m_188503_(1 + data.f_48406_ - data.f_48405_);
        SpawnGroupData group = null;
        int x = center.m_123341_();
        int z = center.m_123343_();
        for (int i = 0; i < size && count(level, category) < category.m_21608_(); i++) {
            x += random.m_188503_(6) - random.m_188503_(6);
            z += random.m_188503_(6) - random.m_188503_(6);
            BlockPos pos = new BlockPos(x, center.m_123342_(), z);
            if (player.m_20182_().distanceToSqr(new net.minecraft.world.phys.Vec3(x + 0.5, pos.m_123342_(), z + 0.5)) < 24.0 * 24.0) continue;
            if (!SpawnPlacements.m_217074_(data.f_48404_, level, MobSpawnType.NATURAL, pos, random)) continue;
            if (!(data.f_48404_.m_20615_(level) instanceof Mob mob)) continue;
            mob.m_7678_(x + 0.5, pos.m_123342_(), z + 0.5, random.m_188501_() * 360.0F, 0.0F);
            if (!ForgeEventFactory.checkSpawnPosition(mob, level, MobSpawnType.NATURAL)) continue;
            group = ForgeEventFactory.onFinalizeSpawn(mob, level, new DifficultyInstance(), MobSpawnType.NATURAL, group, null);
            level.m_7967_(mob);
        }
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
}
