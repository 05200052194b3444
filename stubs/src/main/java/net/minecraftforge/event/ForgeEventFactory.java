// Stand-in for Forge 47 (not the real class): only what the project calls.
package net.minecraftforge.event;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.Event;

/** Where Forge's patches to vanilla post their events: the spawning ones. */
public class ForgeEventFactory {
    /** The finalize-spawn event, then (unless cancelled) the mob's own finalizeSpawn; a spawn cancelled there keeps the mob out of the level. */
    public static SpawnGroupData onFinalizeSpawn(Mob mob, ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, SpawnGroupData spawnData, CompoundTag spawnTag) {
        mob.setSpawnType(spawnType);
        MobSpawnEvent.FinalizeSpawn event = new MobSpawnEvent.FinalizeSpawn(mob, level, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), spawnType);
        boolean cancelled = MinecraftForge.EVENT_BUS.post(event);
        if (event.isSpawnCancelled()) mob.setSpawnCancelled(true);
        return cancelled ? spawnData : mob.m_6518_(level, difficulty, spawnType, spawnData, spawnTag);
    }

    /** The placement check: ALLOW or DENY decide, DEFAULT leaves the type's rule. */
    public static boolean checkSpawnPlacements(EntityType<?> type, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random, boolean defaultResult) {
        MobSpawnEvent.SpawnPlacementCheck event = new MobSpawnEvent.SpawnPlacementCheck(type, level, spawnType, pos, random, defaultResult);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getResult() == Event.Result.DEFAULT ? defaultResult : event.getResult() == Event.Result.ALLOW;
    }

    /** The despawn check of a mob that may despawn: ALLOW removes it, DENY keeps it, DEFAULT leaves vanilla's distances. */
    public static Event.Result canEntityDespawn(Mob mob, ServerLevelAccessor level) {
        MobSpawnEvent.AllowDespawn event = new MobSpawnEvent.AllowDespawn(mob, level);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getResult();
    }

    /** The position check of a mob made for a natural spawn: ALLOW or DENY decide, DEFAULT leaves the mob's own checks. */
    public static boolean checkSpawnPosition(Mob mob, ServerLevelAccessor level, MobSpawnType spawnType) {
        MobSpawnEvent.PositionCheck event = new MobSpawnEvent.PositionCheck(mob, level, spawnType);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getResult() == Event.Result.DEFAULT ? mob.m_5545_(level, spawnType) : event.getResult() == Event.Result.ALLOW;
    }
}
