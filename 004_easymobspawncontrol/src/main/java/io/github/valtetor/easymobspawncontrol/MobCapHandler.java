/*
 * Decides whether a natural or chunk-generation spawn is blocked by the MobCapRule looked up for
 * the level's dimension and mob id. The cap is either a fixed count or a percentage of the
 * category spawn cap, compared with the number of that entity type in the whole level or near the
 * player found for the spawn position. Whole-level counts come from a per-level cache rebuilt when
 * m_46467_ changes, and each allowed spawn bumps the cached count so later checks with the same
 * value see it.
 */
package io.github.valtetor.easymobspawncontrol;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Per-mob spawn cap enforcement (global and local).
 * Global counts are cached once per level tick.
 */
public final class MobCapHandler {
    private static final double LOCAL_RADIUS = 128.0;

    /**
     * WeakHashMap keys let a level's cache entry go away once nothing else holds that level.
     */
    private static final Map<ServerLevel, LevelCounts> GLOBAL_COUNTS = new WeakHashMap<>();

    private MobCapHandler() {}

    private static final class LevelCounts {
        long tick = Long.MIN_VALUE;
        final Map<EntityType<?>, Integer> counts = new HashMap<>();
    }

    public static boolean shouldDeny(ServerLevel level, EntityType<?> type, String mobId, Vec3 pos, MobSpawnType reason) {
        // Only natural and chunk-generation spawns are capped; spawners, commands, etc. bypass the limits.
        if (reason != MobSpawnType.NATURAL && reason != MobSpawnType.CHUNK_GENERATION) {
            return false;
        }
        if (MobCapStorage.isEmpty()) {
            return false;
        }

        String dimensionId = level.m_46472_().m_135782_().toString();
        MobCapStorage.MobCapRule rule = MobCapStorage.getRule(dimensionId, mobId);
        if (rule == null || !rule.enabled()) {
            return false;
        }

        int limit = limit(type, rule);
        int count = rule.global()
            ? countGlobal(level, type)
            : countLocal(level, type, pos);

        // A limit of 0, from a zero or negative value, denies every capped spawn, since any count
        // is at least 0.
        if (count >= limit) {
            return true;
        }

        if (rule.global()) {
            // The cache is rebuilt only when the tick value changes, so without this bump several
            // spawns under one value would all see the same count and overshoot the cap.
            countsFor(level).counts.merge(type, 1, Integer::sum);
        }

        return false;
    }

    private static int limit(EntityType<?> type, MobCapStorage.MobCapRule rule) {
        if (rule.percent()) {
            MobCategory category = type.m_20674_();
            int base = Storage.getSpawnCap(category);
            // Example: a base of 70 with value 50 gives floor(70 * 50 / 100) = 35; a fixed value
            // of 12.7 gives 12.
            return (int) Math.floor(base * Math.max(0.0, rule.value()) / 100.0);
        }
        return (int) Math.floor(Math.max(0.0, rule.value()));
    }

    private static int countGlobal(ServerLevel level, EntityType<?> type) {
        return countsFor(level).counts.getOrDefault(type, 0);
    }

    private static int countLocal(ServerLevel level, EntityType<?> type, Vec3 pos) {
        // With no player found the local count is 0, so the spawn passes any limit above 0.
        Player player = level.m_45924_(pos.f_82479_, pos.f_82480_, pos.f_82481_, -1, false);
        if (player == null) {
            return 0;
        }
        AABB box = player.m_20191_().m_82400_(LOCAL_RADIUS);
        int count = 0;
        for (Entity entity : level.m_6249_(player, box, e -> e.m_6095_() == type)) {
            count++;
        }
        return count;
    }

    private static LevelCounts countsFor(ServerLevel level) {
        LevelCounts cached = GLOBAL_COUNTS.get(level);
        long tick = level.m_46467_();
        if (cached == null || cached.tick != tick) {
            if (cached == null) {
                cached = new LevelCounts();
                GLOBAL_COUNTS.put(level, cached);
            }
            cached.tick = tick;
            cached.counts.clear();
            for (Entity entity : level.m_8583_()) {
                cached.counts.merge(entity.m_6095_(), 1, Integer::sum);
            }
        }
        return cached;
    }
}
