package io.github.valtetor.easymobspawncontrol;

import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Scans structures around each player and spawns configured mobs inside their bounding boxes. Mobs
 * are spawned only outside NO_SPAWN_RADIUS of players and only while below a per-type cap counted
 * around the structure.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class StructureSpawnsHandler {

  private static final Logger LOGGER = LogManager.getLogger();

  /** Spawning pass interval in ticks. */
  private static final int TICK_INTERVAL = 20;

  /** Mobs must be at least this many blocks away from any player to spawn. */
  private static final int NO_SPAWN_RADIUS = 24;

  /** Search radius for counting existing mobs of the same type. */
  private static final int CAP_RADIUS = 128;

  /** Maximum mobs spawned per structure per call. */
  private static final int MAX_SPAWNS_PER_STRUCTURE_PER_TICK = 12;

  /** How many random positions to try per mob before giving up. */
  private static final int POSITION_SEARCH_TRIES = 24;

  /** Per-level tick counters. */
  private static final Map<ResourceLocation, Integer> tickCounters = new HashMap<>();

  // ---------------------------------------------------------------------------
  // Internal data
  // ---------------------------------------------------------------------------

  /** A spawn rule paired with the mob it applies to, for quick lookup. */
  private static class SpawnEntry {
    final String mobId;
    final Storage.StructureSpawn spawn;

    SpawnEntry(String mobId, Storage.StructureSpawn spawn) {
      this.mobId = mobId;
      this.spawn = spawn;
    }
  }

  // ---------------------------------------------------------------------------
  // Event
  // ---------------------------------------------------------------------------

  @SubscribeEvent
  public static void onServerTick(TickEvent.ServerTickEvent event) {
    if (event.phase != TickEvent.Phase.END) return;
  }

  // ---------------------------------------------------------------------------
  // Core spawning
  // ---------------------------------------------------------------------------

  private static void spawnForLevel(ServerLevel level) {
    // Both the assignments and the group definitions are needed to build any entry, so an empty
    // one means nothing can spawn.
    if (Storage.structureSpawnAssignments.isEmpty()) return;
    if (Storage.structureSpawns.isEmpty()) return;

    // Build a temporary structure → spawn-entries map
    Map<String, List<SpawnEntry>> structureToEntries = buildReverseMap();
    if (structureToEntries.isEmpty()) return;

    StructureManager structureManager = level.m_215010_();
    Registry<Structure> structureRegistry =
        level.m_9598_().m_175515_(Registries.f_256944_);

    int simDist = level.m_7654_().m_6846_().m_184213_();

    // Track which (structureId:boundingBox) pairs we already processed
    // so we don't spawn for the same structure instance twice when it spans many chunks.
    Set<String> processed = new HashSet<>();

    int spawnedThisTick = 0;
    // Each player is the centre of a square simDist chunks wide in each direction. For example,
    // simDist 10 gives 21 × 21 = 441 chunks. Where players' squares overlap, chunks are rescanned,
    // and the processed set stops the same structure being handled twice.
    for (ServerPlayer player : level.m_6907_()) {
      ChunkPos playerChunk = player.m_146902_();
      int minX = playerChunk.f_45578_ - simDist;
      int maxX = playerChunk.f_45578_ + simDist;
      int minZ = playerChunk.f_45579_ - simDist;
      int maxZ = playerChunk.f_45579_ + simDist;

      for (int cx = minX; cx <= maxX; cx++) {
        for (int cz = minZ; cz <= maxZ; cz++) {
          LevelChunk chunk = level.m_7726_().m_7131_(cx, cz);
          // Only chunks this call returns as non-null are scanned.
          if (chunk == null) continue;

          // The chunk's centre column at y 0 serves as the lookup point for structures touching
          // this chunk.
          BlockPos chunkCenter = new BlockPos(chunk.m_7697_().m_151390_(), 0, chunk.m_7697_().m_151393_());
          Map<Structure, LongSet> structuresAt = structureManager.m_220522_(chunkCenter);
          if (structuresAt == null || structuresAt.isEmpty()) continue;

          for (Map.Entry<Structure, LongSet> entry : structuresAt.entrySet()) {
            Structure structure = entry.getKey();
            ResourceLocation structureId = structureRegistry.m_7981_(structure);
            if (structureId == null) continue;

            List<SpawnEntry> entries = structureToEntries.get(structureId.toString());
            if (entries == null || entries.isEmpty()) continue;

            // Use the first referenced chunk to locate the structure start
            LongSet chunkLongs = entry.getValue();
            if (chunkLongs == null || chunkLongs.isEmpty()) continue;

            LongIterator chunkIterator = chunkLongs.iterator();
            long firstChunk = chunkIterator.nextLong();
            ChunkPos startChunk = new ChunkPos(firstChunk);
            BlockPos startCenter = new BlockPos(startChunk.m_151390_(), 0, startChunk.m_151393_());
            // Any chunk in the reference set leads back to the same start, so the first one the
            // iterator yields is enough.
            StructureStart start = structureManager.m_220494_(startCenter, structure);
            if (!start.m_73603_()) continue;

            // The bounding box is part of the key, so two separate instances of one structure type
            // are each processed once.
            String key = structureId.toString() + ":" + String.valueOf(start.m_73601_());
            if (!processed.add(key)) continue;

            // Cap total spawns per tick
            if (spawnedThisTick >= MAX_SPAWNS_PER_STRUCTURE_PER_TICK * 4) return;
            // The 48 limit (12 × 4) is checked before each structure and spawnForStructure returns
            // at most 12, so one pass can end at up to 47 + 12 = 59 spawns. The return also ends
            // the scan for all remaining players.
            spawnedThisTick += spawnForStructure(level, start, entries);
          }
        }
      }
    }
  }

  /**
   * Spawn up to {@link #MAX_SPAWNS_PER_STRUCTURE_PER_TICK} mobs for a single structure instance.
   * Returns the number of mobs actually spawned.
   */
  private static int spawnForStructure(
      ServerLevel level, StructureStart start, List<SpawnEntry> entries) {

    // Pick one entry weighted by spawn.weight
    SpawnEntry chosen = pickWeighted(level, entries);
    if (chosen == null) return 0;

    Storage.StructureSpawn spawn = chosen.spawn;
    EntityType<?> entityType = getEntityType(chosen.mobId);
    if (entityType == null) return 0;

    MobCategory category = entityType.m_20674_();
    if (category == null) return 0;

    // Resolve the spawn rule and cap
    Storage.SpawnRule rule = spawn.spawnRule != null ? Storage.spawnRules.get(spawn.spawnRule) : null;
    int cap = effectiveCap(spawn, category);
    // A cap of zero or less turns this group off entirely.
    if (cap <= 0) return 0;

    // Bounding box centre — used as count-check origin
    BoundingBox box = start.m_73601_();
    // Integer division truncates toward zero. For example, a min of -10 and a max of 5 give -5 / 2
    // = -2.
    BlockPos center = new BlockPos(
        (box.m_162395_() + box.m_162399_()) / 2,
        (box.m_162396_() + box.m_162400_()) / 2,
        (box.m_162398_() + box.m_162401_()) / 2);

    // How many of this exact entity type are already near the structure center
    int current = countNearby(level, entityType, center, CAP_RADIUS);
    if (current >= cap) return 0;

    // How many to spawn this batch
    int count = level.m_213780_().m_188503_(spawn.maxCount - spawn.minCount + 1) + spawn.minCount;
    count = Math.min(count, cap - current);
    if (count <= 0) return 0;

    int spawned = 0;
    for (int i = 0; i < count; i++) {
      BlockPos pos = findSpawnPosition(level, box, rule, entityType);
      // If one search of POSITION_SEARCH_TRIES fails, the rest of the batch is dropped instead of
      // retried.
      if (pos == null) break; // couldn't find a valid position at all
      if (spawnMob(level, pos, entityType)) spawned++;
      if (spawned >= MAX_SPAWNS_PER_STRUCTURE_PER_TICK) break;
    }
    return spawned;
  }

  // ---------------------------------------------------------------------------
  // Position finding
  // ---------------------------------------------------------------------------

  /**
   * Try to find a valid block position for the entity type within the structure bounding box.
   * Returns null if no position validates after {@link #POSITION_SEARCH_TRIES} attempts.
   */
  private static BlockPos findSpawnPosition(
      ServerLevel level, BoundingBox box, Storage.SpawnRule rule, EntityType<?> entityType) {

    RandomSource random = level.m_213780_();

    for (int attempt = 0; attempt < POSITION_SEARCH_TRIES; attempt++) {
      // The bound is kept at least 1 so a zero span still gives the box's min edge instead of an
      // invalid bound.
      int x = box.m_162395_() + random.m_188503_(Math.max(1, box.m_71056_()));
      int z = box.m_162398_() + random.m_188503_(Math.max(1, box.m_71058_()));
      // Scan downward for a surface block
      int groundY = Integer.MIN_VALUE;
      // The scan runs from the top of the box down and takes the first ground block with two clear
      // blocks above it, which gives room for a two-block-tall mob.
      for (int y = box.m_162400_(); y >= box.m_162396_(); y--) {
        if (level.m_8055_(new BlockPos(x, y, z)).m_280296_()
            && level.m_8055_(new BlockPos(x, y + 1, z)).m_60795_()
            && level.m_8055_(new BlockPos(x, y + 2, z)).m_60795_()) {
          groundY = y;
          break;
        }
      }
      // If nothing matched, groundY stays at Integer.MIN_VALUE and fails this check along with
      // ground below the level's lower bound.
      if (groundY < level.m_141937_()) continue;

      BlockPos spawnPos = new BlockPos(x, groundY + 1, z);
      BlockPos groundPos = spawnPos.m_7495_();

      // Must not be too close to any player
      if (isTooCloseToPlayer(level, spawnPos)) continue;

      // Validate with the spawn rule or vanilla rules
      if (rule != null) {
        Holder<Biome> biome = level.m_204166_(spawnPos);
        if (!rule.appliesToBiome(biome)) continue;
        if (!rule.checkSpawn(level, spawnPos, groundPos)) continue;
      } else {
        // Vanilla fallback — the entity type's registered spawn placement rules
        if (!SpawnPlacements.m_217074_(
            entityType, level, MobSpawnType.STRUCTURE, spawnPos, random)) {
          continue;
        }
      }

      return spawnPos;
    }
    return null;
  }

  // ---------------------------------------------------------------------------
  // Entity creation
  // ---------------------------------------------------------------------------

  private static boolean spawnMob(ServerLevel level, BlockPos pos, EntityType<?> entityType) {
    Entity entity = entityType.m_20615_(level);
    // Entity types that do not create a Mob are discarded and not counted.
    if (entity instanceof Mob mob) {
      // The +0.5 offsets centre the mob in the block. The yaw is random in 0..360 and the pitch is
      // 0.
      mob.m_7678_(
          pos.m_123341_() + 0.5,
          pos.m_123342_(),
          pos.m_123343_() + 0.5,
          level.m_213780_().m_188501_() * 360f,
          0f);
      // The mob is set up as a STRUCTURE spawn at pos before being added to the level.
      mob.m_6518_(level, level.m_6436_(pos), MobSpawnType.STRUCTURE, null,
          null);
      level.m_7967_(mob);
      return true;
    }
    return false;
  }

  // ---------------------------------------------------------------------------
  // Helpers
  // ---------------------------------------------------------------------------

  /** Build a structure-ID → list-of-entries map from Storage. */
  private static Map<String, List<SpawnEntry>> buildReverseMap() {
    // This inverts mob → groups into structure → entries. Banned mobs and groups that fail
    // isValidStructureSpawn never enter it.
    Map<String, List<SpawnEntry>> map = new HashMap<>();

    for (Map.Entry<String, Set<String>> assignment : Storage.structureSpawnAssignments.entrySet()) {
      String mobId = assignment.getKey();
      if (Storage.bannedMobs.contains(mobId)) continue;

      Set<String> groupNames = assignment.getValue();
      if (groupNames == null || groupNames.isEmpty()) continue;

      for (String groupName : groupNames) {
        Storage.StructureSpawn spawn = Storage.structureSpawns.get(groupName);
        if (!isValidStructureSpawn(spawn)) continue;
        if (spawn.structureIds == null || spawn.structureIds.isEmpty()) continue;

        for (String structureId : spawn.structureIds) {
          // A mob listed in several groups that name the same structure gets several entries,
          // which raises its share of the weighted pick.
          map.computeIfAbsent(structureId, k -> new ArrayList<>())
              .add(new SpawnEntry(mobId, spawn));
        }
      }
    }
    return map;
  }

  private static boolean isValidStructureSpawn(Storage.StructureSpawn spawn) {
    if (spawn == null) return false;
    if (spawn.getCategory() == null) return false;
    if (spawn.weight <= 0) return false;
    if (spawn.minCount < 0) return false;
    if (spawn.maxCount < spawn.minCount) return false;
    return true;
  }

  /**
   * Pick one {@link SpawnEntry} from the list weighted by {@link Storage.StructureSpawn#weight}.
   * Returns null if the list is empty or all weights are 0.
   */
  private static SpawnEntry pickWeighted(ServerLevel level, List<SpawnEntry> entries) {
    int totalWeight = 0;
    for (SpawnEntry e : entries) {
      if (e.spawn.weight > 0) totalWeight += e.spawn.weight;
    }
    if (totalWeight <= 0) {
      // All weights zero or negative — just pick the first valid one
      for (SpawnEntry e : entries) {
        if (e.spawn.weight > 0) return e;
      }
      return null;
    }
    // For example, weights 3 and 1 give a total of 4. An r of 0–2 picks the first entry and an r
    // of 3 picks the second.
    int r = level.m_213780_().m_188503_(totalWeight);
    for (SpawnEntry e : entries) {
      if (e.spawn.weight <= 0) continue;
      r -= e.spawn.weight;
      if (r < 0) return e;
    }
    return entries.get(entries.size() - 1); // fallback shouldn't happen
  }

  /** Resolve the effective cap: spawn.cap if set, otherwise the category cap from Storage. */
  private static int effectiveCap(Storage.StructureSpawn spawn, MobCategory category) {
    // A per-group cap takes precedence, even when it is lower than the category cap.
    if (spawn.cap != null) return spawn.cap;
    return Storage.getSpawnCap(category);
  }

  /** Count living entities of a specific type within radius of a position. */
  private static int countNearby(ServerLevel level, EntityType<?> entityType, BlockPos center, int radius) {
    AABB box = new AABB(
        center.m_123341_() - radius, center.m_123342_() - radius, center.m_123343_() - radius,
        center.m_123341_() + radius, center.m_123342_() + radius, center.m_123343_() + radius);
    List<Entity> entities = level.m_6249_(
        (Entity) null, box,
        e -> e.m_6095_() == entityType && e.m_6084_());
    return entities.size();
  }

  /** Returns true if any player is within {@link #NO_SPAWN_RADIUS} blocks of {@code pos}. */
  private static boolean isTooCloseToPlayer(ServerLevel level, BlockPos pos) {
    Vec3 vec = Vec3.m_82512_(pos);
    // Distances are compared squared, so no square root is needed: 24 × 24 = 576.
    double r2 = (double) NO_SPAWN_RADIUS * NO_SPAWN_RADIUS;
    for (ServerPlayer player : level.m_6907_()) {
      if (player.m_20238_(vec) < r2) return true;
    }
    return false;
  }

  private static EntityType<?> getEntityType(String mobId) {
    // Malformed ids give null here and disable the group.
    ResourceLocation id = ResourceLocation.m_135820_(mobId);
    if (id == null) return null;
    return ForgeRegistries.ENTITY_TYPES.getValue(id);
  }
}
