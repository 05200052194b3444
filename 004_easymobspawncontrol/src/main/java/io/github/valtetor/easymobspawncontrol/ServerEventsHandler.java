/*
 * Filters and adjusts mob spawns, loadouts and drops on the server by reacting to Forge events,
 * using rule tables held in Storage and the drop, equipment and attribute storage classes. A spawn
 * candidate can be removed from the potential-spawn list, allowed or denied at placement and
 * position checks, then cancelled or modified in the finalize-spawn handler (caps, discard chance,
 * spawn-type blocks, sparse spacing, rate multipliers that queue extra copies), and checked again
 * when it joins the level (discard chance, strict rules, global and dimension bans). Boolean tags
 * in each entity's persistent data are shared by these handlers so discard rolls, attributes and
 * equipment happen once per entity, and extra copies are not multiplied again. SparsePackTracker
 * holds static state across finalize calls so members of one group spawned in the same tick are
 * not spaced apart from each other.
 */
package io.github.valtetor.easymobspawncontrol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.StructureTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ServerEventsHandler {

    private static final Logger LOGGER = LogManager.getLogger();

    // Tag to mark entities that shouldn't trigger more extra spawns
    private static final String EXTRA_SPAWN_TAG = "easy_mob_spawn_control_extra";
    /**
     * Once this flag is set, applyAttributes returns early, so a later call on the same entity
     * (for example at level join after finalize) changes nothing.
     */
    private static final String ATTRIBUTES_APPLIED_TAG = "easy_msc_attr_applied";
    /**
     * Same one-shot role for applyEquipment; it is set even when no slot receives an item.
     */
    private static final String EQUIPMENT_APPLIED_TAG = "easy_msc_equip_applied";
    // Tag to track whether discard chance has been checked for this entity
    private static final String DISCARD_CHECKED_TAG = "easy_msc_discard_checked";
    // Mobs whose structure spawns inside villages are treated like world-gen spawns.
    private static final Set<String> VILLAGE_STRUCTURE_MOBS = Set.of(
            "minecraft:villager",
            "minecraft:iron_golem"
    );
    /**
     * A concurrent map, so getCachedLoot can read it from any thread without locking.
     */
    private static final Map<ResourceLocation, List<String>> LOOT_CACHE = new ConcurrentHashMap<>();

    /**
     * Pull the cached entries for a loot table.
     */
    public static List<String> getCachedLoot(ResourceLocation lootTableId) {
        // An id with no entry yields an immutable empty list rather than null.
        return LOOT_CACHE.getOrDefault(lootTableId, Collections.emptyList());
    }

    // Intentionally empty listener.
    @SubscribeEvent
    public static void onLootTableLoad(LootTableLoadEvent event) {
    }

    // ==========================================
    // 1. Spawn Placement & Position Bans
    // ==========================================
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onSpawnPlacementCheck(MobSpawnEvent.SpawnPlacementCheck event) {
        // With no spawn rules there is nothing to allow, so the event keeps its default result.
        if (Storage.spawnRules.isEmpty()) return;

        EntityType<?> entityType = event.getEntityType();
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entityType);
        // A type with no registry id is left to default handling.
        if (key == null) return;
        String mobId = key.toString();

        BlockPos pos = event.getPos();
        ServerLevel level = event.getLevel().m_6018_();
        var biome = level.m_204166_(pos);

        // This handler only ever forces ALLOW; rule violations are denied later in
        // onPositionCheck.
        Storage.SpawnRule normalRule = Storage.getMatchingSpawnRule(mobId, biome);

        // Allow the placement check when a matching spawn rule exists
        if (normalRule != null) {
            // ALLOW overrides the default placement result for this type, so the rule's own
            // conditions decide in the position check.
            event.setResult(Event.Result.ALLOW);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPositionCheck(MobSpawnEvent.PositionCheck event) {
        // Skips all work unless there are spawn rules or at least one biome ban.
        if (Storage.spawnRules.isEmpty() && !Storage.hasAnyBiomeBans()) return;

        EntityType<?> entityType = event.getEntity().m_6095_();
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entityType);
        if (key == null) return;
        String mobId = key.toString();

        BlockPos spawnPos = event.getEntity().m_20183_();
        // spawnPos and the derived groundPos are both passed to the rule's checkSpawn.
        BlockPos groundPos = spawnPos.m_7495_();
        ServerLevel level = event.getLevel().m_6018_();

        var biome = level.m_204166_(spawnPos);

        // Per-biome spawn ban.
        if (Storage.isMobBannedInBiome(biome, mobId)) {
            // A biome ban is checked before any spawn rule, so it wins even when a rule would
            // allow the mob.
            event.setResult(Event.Result.DENY);
            return;
        }

        // Reached when only biome bans exist; with no rules nothing more is decided.
        if (Storage.spawnRules.isEmpty()) return;

        Storage.SpawnRule rule = Storage.getMatchingSpawnRule(mobId, biome);
        if (rule == null) return;

        // A matching rule acts as a whitelist: failing either its biome test or its position test
        // denies the spawn outright.
        if (rule.appliesToBiome(biome) && rule.checkSpawn(level, spawnPos, groundPos)) {
            event.setResult(Event.Result.ALLOW);
        } else {
            event.setResult(Event.Result.DENY);
        }
    }

    // ==========================================
    // 2. Potential Spawns (Batch Filter)
    //    Removes spawner data of banned mobs from the potential spawn list.
    // ==========================================
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPotentialSpawns(LevelEvent.PotentialSpawns event) {
        // Only server levels are filtered; any other level is ignored.
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (Storage.bannedMobs.isEmpty() && !Storage.hasAnyBiomeBans()) return;

        BlockPos pos = event.getPos();
        MobCategory category = event.getMobCategory();

        var biome = level.m_204166_(pos);
        // Entries are collected first and removed afterwards, so the list is not modified while
        // forEach walks it.
        ArrayList<MobSpawnSettings.SpawnerData> toRemove = new ArrayList<>();

        event.getSpawnerDataList().forEach(spawnerData -> {
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(spawnerData.f_48404_);
            if (id != null) {
                String mobId = id.toString();
                // Check both the global ban list and the per-biome list
                if (Storage.bannedMobs.contains(mobId) || Storage.isMobBannedInBiome(biome, mobId)) {
                    toRemove.add(spawnerData);
                }
            }
        });

        toRemove.forEach(event::removeSpawnerData);

        // When every candidate was removed, the event is cancelled instead of leaving an empty
        // list.
        if (event.getSpawnerDataList().isEmpty()) {
            event.setCanceled(true);
        }
    }

    // ==========================================
    // 3. Entity Load Safety Net & Equipment
    // ==========================================
    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        Entity entity = event.getEntity();
        Level level = event.getLevel();

        // Returns early when m_5776_ is true, the same guard used by the finalize and drops
        // handlers.
        if (level.m_5776_()) return;

        EntityType<?> type = entity.m_6095_();
        ResourceLocation mobResLoc = ForgeRegistries.ENTITY_TYPES.getKey(type);
        if (mobResLoc == null) return;
        String mobId = mobResLoc.toString();

        // ---- Discard chance: first-time only ----
        if (!event.loadedFromDisk()
                && !entity.getPersistentData().m_128471_(DISCARD_CHECKED_TAG)
                && !entity.getPersistentData().m_128471_(EXTRA_SPAWN_TAG)
                && Storage.discardChances.containsKey(mobId)) {
            // The flag is set before the roll, so the chance is rolled once per entity; saved
            // entities are excluded by loadedFromDisk, extra copies by EXTRA_SPAWN_TAG, and
            // entities already rolled in the finalize handler by this flag. With a chance of 0.25,
            // about one in four first-time joins is cancelled.
            entity.getPersistentData().m_128379_(DISCARD_CHECKED_TAG, true);
            if (ThreadLocalRandom.current().nextDouble() < Storage.discardChances.get(mobId)) {
                event.setCanceled(true);
                return;
            }
        }

        // ==========================================
        // 4. Dynamic Rules Enforcement (onJoinLevel fallback)
        // ==========================================
        boolean allowSpawn = true;
        // Strict rules apply only to entities created now; entities loaded from a save are never
        // re-judged.
        if (!event.loadedFromDisk()) {
            allowSpawn = strictSpawnRulesAllowSpawn(event, entity, mobId);
        }

        if (!allowSpawn) {
            event.setCanceled(true);
            return;
        }

        // Global spawn ban
        if (Storage.bannedMobs.contains(mobId)) {
            // The Ender Dragon is exempt from the global ban: it returns without being cancelled
            // and without getting attributes or equipment.
            if (entity instanceof EnderDragon) return;
            event.setCanceled(true);
            return;
        }

        // Dimensional ban
        String dimensionId = level.m_46472_().m_135782_().toString();
        // The dimension id is the string form of the level key's location, which is the key used
        // for per-dimension bans.
        if (Storage.isMobBannedInDimension(dimensionId, mobId)) {
            event.setCanceled(true);
            return;
        }

        // ---- Attributes and Equipment Loadout (if newly spawned) ----
        if (!event.loadedFromDisk() && entity instanceof LivingEntity living) {
            // Attributes come before equipment; both are guarded by their own tags, so attributes
            // already applied in the finalize handler are not applied twice.
            applyAttributes(living, mobId);
            applyEquipment(living, mobId);
        }
    }

    /**
     * Enforces strict dynamic spawn rules for newly joining entities.
     */
    private static boolean strictSpawnRulesAllowSpawn(EntityJoinLevelEvent event, Entity entity, String mobId) {
        // Entities that are not Mob subclasses keep a null spawn type.
        MobSpawnType spawnType = null;
        if (entity instanceof Mob mob) spawnType = mob.getSpawnType();

        boolean checkSpawnRules = spawnType == MobSpawnType.NATURAL
                || spawnType == MobSpawnType.CHUNK_GENERATION
                || spawnType == MobSpawnType.EVENT
                || spawnType == MobSpawnType.PATROL;

        // A null spawn type counts as checkable, so fresh non-Mob entities are also held to strict
        // rules.
        if (spawnType == null && !event.loadedFromDisk()) {
            checkSpawnRules = true;
        }

        if (checkSpawnRules) {
            var biome = event.getLevel().m_204166_(event.getEntity().m_20183_());
            Storage.SpawnRule rule = Storage.getMatchingSpawnRule(mobId, biome, true);

            if (rule != null) {
                BlockPos spawnPos = event.getEntity().m_20183_();
                BlockPos groundPos = spawnPos.m_7495_();
                
                // Failing either test returns false, and the caller cancels the join.
                if (!rule.appliesToBiome(biome) || !rule.checkSpawn(event.getLevel(), spawnPos, groundPos)) {
                    return false;
                }
            }
        }
        // Spawn types outside the four listed (for example SPAWNER or SPAWN_EGG) always pass here,
        // as does any mob with no matching rule.
        return true;
    }

    // ==========================================
    // 5. Finalize Spawn Events (Caps, Sparse ranges, Per-Mob Bans, Multipliers)
    // ==========================================
    @SubscribeEvent
    public static void onMobFinalizeSpawnEvent(MobSpawnEvent.FinalizeSpawn event) {
        Entity entity = event.getEntity();
        ServerLevel level = event.getLevel().m_6018_();

        if (level.m_5776_()) return;

        EntityType<?> type = entity.m_6095_();
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
        if (id == null) return;
        String idString = id.toString();

        // An extra copy skips all finalize logic, including multipliers, so copies never spawn
        // more copies; the tag is removed here so it takes effect once.
        if (entity.getPersistentData().m_128471_(EXTRA_SPAWN_TAG)) {
            entity.getPersistentData().m_128473_(EXTRA_SPAWN_TAG);
            return;
        }

        MobSpawnType spawnType = event.getSpawnType();

        // Mob cap enforcement.
        if (MobCapHandler.shouldDeny(level, type, idString, entity.m_20182_(), spawnType)) {
            // The mob cap is checked first, so a capped spawn never reaches the discard or rate
            // rolls.
            event.setSpawnCancelled(true);
            return;
        }

        // Track discard behavior for spawn paths that reach finalizeSpawn.
        if (Storage.discardChances.containsKey(idString)) {
            // Marking the entity stops onEntityJoinLevel from rolling a second time; STRUCTURE
            // spawns are marked but never discarded here.
            entity.getPersistentData().m_128379_(DISCARD_CHECKED_TAG, true);
            if (spawnType != MobSpawnType.STRUCTURE
                    && ThreadLocalRandom.current().nextDouble() < Storage.discardChances.get(idString)) {
                event.setSpawnCancelled(true);
                return;
            }
        }

        // Per-mob spawn-type blocks.
        if (Storage.isSpawnTypeDisabledForMob(spawnType, idString)) {
            // Blocks a specific spawn type for this mob regardless of rates.
            event.setSpawnCancelled(true);
            return;
        }
        // sparseCheck reports only by cancelling the event, so the result is read back through
        // isSpawnCancelled.
        sparseCheck(event, level);

        if (event.isSpawnCancelled()) return;

        if (entity instanceof LivingEntity living) {
            // Only attributes are applied here; equipment is applied when the entity joins the
            // level.
            applyAttributes(living, idString);
        }

        // Apply spawn rate multipliers for natural and world-gen-like spawns
        MobCategory category = entity.m_6095_().m_20674_();
        // Monsters and other categories use different rate formulas below.
        boolean isMonster = category == MobCategory.MONSTER;
        // Villagers and iron golems placed by a village structure are treated like
        // chunk-generation spawns and take the world-gen multiplier.
        boolean villageStructureSpawn = spawnType == MobSpawnType.STRUCTURE
                && VILLAGE_STRUCTURE_MOBS.contains(idString)
                && isInVillageStructure(level, entity.m_20183_());
        boolean worldGenLikeSpawn = spawnType == MobSpawnType.CHUNK_GENERATION || villageStructureSpawn;

        if (spawnType == MobSpawnType.NATURAL || worldGenLikeSpawn) {
            if (spawnType == MobSpawnType.NATURAL) {
                // Monsters use their rate relative to the largest configured rate, other mobs
                // their rate capped at 1. Example: a monster rate of 2.0 with a max rate of 4.0
                // gives 0.5; an animal rate of 2.0 gives 1.0 and always spawns; a rate of 0.3
                // gives 0.3.
                double spawnChance = isMonster ? (Storage.getSpawnRate(idString, spawnType) / Math.max(1.0, Storage.getMaxSpawnRate())) : Math.min(1.0, Storage.getSpawnRate(idString, spawnType));

                // nextDouble is in [0, 1), so a chance of 1.0 or more never cancels and a chance
                // of 0 or less always does.
                if (spawnChance <= 0.0 || ThreadLocalRandom.current().nextDouble() > spawnChance) {
                    event.setSpawnCancelled(true);
                }
            } else {
                // This branch always reads the CHUNK_GENERATION rate, including for village
                // STRUCTURE spawns.
                double multiplier = Storage.getSpawnRate(idString, MobSpawnType.CHUNK_GENERATION);
                if (multiplier <= 0.0) {
                    event.setSpawnCancelled(true);
                    return;
                }
                if (multiplier < 1.0) {
                    if (ThreadLocalRandom.current().nextDouble() > multiplier) {
                        event.setSpawnCancelled(true);
                    }
                    return;
                }

                // The original counts as one. Example: a multiplier of 2.7 gives guaranteedExtra 1
                // and fractionalExtra 0.7, so one copy always spawns and a second with 70% chance,
                // 2.7 mobs on average.
                int guaranteedExtra = (int) multiplier - 1;
                double fractionalExtra = multiplier - Math.floor(multiplier);

                // Copies are queued through execute on what level.m_7654_() returns, so they are
                // added later, outside this handler.
                level.m_7654_().execute(() -> {
                    for (int i = 0; i < guaranteedExtra; ++i) spawnExtraEntity(entity, level);
                    if (ThreadLocalRandom.current().nextDouble() < fractionalExtra) spawnExtraEntity(entity, level);
                });
            }
        }
    }

    private static boolean isInVillageStructure(ServerLevel level, BlockPos pos) {
        try {
            // Any exception counts as not being in a village.
            return level.m_215010_().m_220491_(pos, StructureTags.f_215889_).m_73603_();
        } catch (Exception e) {
            return false;
        }
    }

    public static void sparseCheck(MobSpawnEvent.FinalizeSpawn event, ServerLevel serverLevel) {
        // Does nothing if an earlier check already cancelled the spawn.
        if (event.isSpawnCancelled()) return;

        Mob mob = event.getEntity();
        MobSpawnType spawnType = event.getSpawnType();
        MobCategory category = mob.m_6095_().m_20674_();
        boolean isMonster = category == MobCategory.MONSTER;

        // A range of 0 or less turns spacing off for that group.
        int sparseRange = isMonster ? Storage.sparseMobRangeMonsters : Storage.sparseMobRangeCreatures;

        boolean shouldCheckSparse;
        // Monsters are spaced only for natural spawns; other categories for natural and
        // chunk-generation spawns.
        if (isMonster) {
            shouldCheckSparse = spawnType == MobSpawnType.NATURAL;
        } else {
            shouldCheckSparse = (spawnType == MobSpawnType.NATURAL || spawnType == MobSpawnType.CHUNK_GENERATION);
        }

        if (shouldCheckSparse && sparseRange > 0) {
            Vec3 currentPos = mob.m_20182_();
            // Later members of a pack spawned in the same tick near its first member skip the
            // spacing check, so one group is not split up.
            if (SparsePackTracker.isSamePack(serverLevel, currentPos, mob.m_6095_())) return;

            AABB box = mob.m_20191_().m_82400_((double) sparseRange);
            // The box is grown by sparseRange on every side; any other living entity that passes
            // m_6084_ and has the same category inside it blocks the spawn.
            boolean tooCloseToOtherGroup = !serverLevel.m_6249_(mob, box, e -> e instanceof LivingEntity living && (living.m_6084_() && living.m_6095_().m_20674_() == category)).isEmpty();

            // A spawn that passes becomes the new pack center for further members in this tick.
            if (tooCloseToOtherGroup) event.setSpawnCancelled(true);
            else SparsePackTracker.updatePackCenter(serverLevel, currentPos, mob.m_6095_());
        }
    }

    /**
     * One pack is tracked for the whole server; each new center overwrites the previous one across
     * all types and dimensions.
     */
    public static class SparsePackTracker {
        private static long lastSpawnGameTime = -1;
        private static Vec3 lastPackCenter = null;
        private static EntityType<?> lastType = null;
        private static ResourceLocation lastDimension = null;

        public static boolean isSamePack(ServerLevel level, Vec3 currentPos, EntityType<?> type) {
            long currentGameTime = level.m_46467_();
            ResourceLocation currentDim = level.m_46472_().m_135782_();

            // All of tick, type and dimension must match. 144 is 12 squared, compared with the
            // squared distance: a mob 10 blocks away (100) joins the pack, one 13 away (169) does
            // not.
            if (currentGameTime != lastSpawnGameTime || lastPackCenter == null || lastType != type || !currentDim.equals(lastDimension))
                return false;

            // Same pack if within 12 blocks of the last pack center
            return currentPos.m_82557_(lastPackCenter) <= 144.0;
        }

        /**
         * Records the current tick, position, type and dimension that isSamePack compares against.
         */
        public static void updatePackCenter(ServerLevel level, Vec3 currentPos, EntityType<?> type) {
            lastSpawnGameTime = level.m_46467_();
            lastPackCenter = currentPos;
            lastType = type;
            lastDimension = level.m_46472_().m_135782_();
        }
    }

    /**
     * Creates a fresh entity of the same type and places it at the original's coordinates and
     * rotation.
     */
    private static void spawnExtraEntity(Entity original, Level level) {
        EntityType<?> type = original.m_6095_();
        Entity extra = type.m_20615_(level);
        if (extra == null) return;

        extra.m_7678_(original.m_20185_(), original.m_20186_(), original.m_20189_(), original.m_146908_(), original.m_146909_());
        
        if (extra instanceof LivingEntity living) {
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
            if (id != null) {
                applyAttributes(living, id.toString());
                applyEquipment(living, id.toString());
            }
        }
        
        // The tag is set before the entity is added, so the join handler skips the discard roll
        // for it.
        extra.getPersistentData().m_128379_(EXTRA_SPAWN_TAG, true);
        level.m_7967_(extra);
    }

    // ==========================================
    // 6. Loot Overrides & Equipment Engines
    // ==========================================
    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        LivingEntity entity = event.getEntity();
        // Drop handling is skipped on levels where m_5776_ is true.
        if (entity.m_9236_().m_5776_()) return;

        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (id == null) return;
        String mobId = id.toString();

        // Vanilla drops are cleared before custom drops are added, so only the custom ones remain.
        if (DropStorage.disabledVanillaDrops.contains(mobId)) {
            event.getDrops().clear();
        }

        List<DropStorage.DropEntry> customDrops = DropStorage.mobDrops.get(mobId);
        if (customDrops == null || customDrops.isEmpty()) return;

        for (DropStorage.DropEntry entry : customDrops) {
            // An entry with no age setting uses the "default" rule.
            String ageReq = (entry.age != null) ? entry.age : "default";
            boolean ageMatches = switch (ageReq) {
                case "baby" -> entity.m_6162_();
                case "adult" -> !entity.m_6162_();
                case "any" -> true;
                // The default rule lets Animals drop only as adults; all other entities drop at
                // any age.
                default -> (entity instanceof Animal) ? !entity.m_6162_() : true;
            };

            // Each entry rolls its chance on its own, so several entries can drop together.
            if (ageMatches && ThreadLocalRandom.current().nextDouble() < entry.chance) {
                Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(entry.itemId));
                if (item != null) {
                    // min >= max gives exactly min; otherwise the count is uniform over min to max
                    // inclusive, e.g. 1 to 3 gives 1, 2 or 3.
                    int count = (entry.min >= entry.max) ? entry.min : ThreadLocalRandom.current().nextInt(entry.min, entry.max + 1);
                    if (count > 0) {
                        int maxStackSize = item.m_41459_();
                        
                        // Stackable items drop as one stack capped at the maximum stack size, so a
                        // count of 80 for an item that stacks to 64 drops 64.
                        if (maxStackSize > 1) {
                            int stackCount = Math.min(count, maxStackSize);
                            ItemStack stack = new ItemStack(item, stackCount);
                            entity.m_19983_(stack);
                        } else {
                            // Items that do not stack drop one at a time, and each rolls its own
                            // damage.
                            for (int i = 0; i < count; i++) {
                                ItemStack stack = new ItemStack(item, 1);
                                if (stack.m_41763_()) {
                                    int maxDamage = stack.m_41776_();
                                    int percentage = (entry.minDamage >= entry.maxDamage) ? entry.minDamage : ThreadLocalRandom.current().nextInt(entry.minDamage, entry.maxDamage + 1);
                                    // The damage roll is clamped to 0–100 percent remaining
                                    // durability.
                                    percentage = Math.max(0, Math.min(100, percentage));
                                    
                                    // Calculate the remaining durability allowed to guarantee we don't break the item
                                    int remainingDurability = (int) ((maxDamage - 1) * (percentage / 100.0));
                                    // Example with maxDamage 250: 40% gives remaining (249 × 0.4)
                                    // = 99 and damage 151; 0% gives remaining 0, raised to 1,
                                    // damage 249; 100% gives remaining 249, damage 1.
                                    remainingDurability = Math.max(1, remainingDurability);
                                    
                                    // Actual damage mapping: 0 Percentage = maxDamage - 1 damage, 100 Percentage = 1 damage
                                    int damageTaken = maxDamage - remainingDurability;
                                    // Caps damage at maxDamage - 1, so the item always keeps at
                                    // least one point of durability.
                                    damageTaken = Math.min(damageTaken, maxDamage - 1);
                                    
                                    stack.m_41721_(damageTaken);
                                }
                                entity.m_19983_(stack);
                            }
                        }
                    }
                }
            }
        }
    }

    public static void applyEquipment(LivingEntity entity, String mobId) {
        // Returns at once for an entity that already went through this method.
        if (entity.getPersistentData().m_128471_(EQUIPMENT_APPLIED_TAG)) return;

        Map<String, EquipmentStorage.EquipmentEntry> equipSet = EquipmentStorage.mobEquipment.get(mobId);
        if (equipSet == null || equipSet.isEmpty()) return;

        equipSet.forEach((slotName, entry) -> {
            // Each slot rolls independently, then one item id is picked uniformly; itemIds must
            // not be empty, or nextInt throws.
            if (ThreadLocalRandom.current().nextDouble() < entry.chance) {
                EquipmentSlot slot = EquipmentSlot.m_20747_(slotName);
                String randomItemId = entry.itemIds.get(ThreadLocalRandom.current().nextInt(entry.itemIds.size()));
                Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(randomItemId));

                // An unknown item id leaves the slot unchanged.
                if (item != null) {
                    entity.m_8061_(slot, new ItemStack(item));
                }
            }
        });
        // Set even if no slot was filled, so equipment is never re-rolled.
        entity.getPersistentData().m_128379_(EQUIPMENT_APPLIED_TAG, true);
    }
    public static void applyAttributes(LivingEntity entity, String mobId) {
        Map<String, Double> overrides = AttributeStorage.getAttributesForMob(mobId);
        // Overrides are looked up before the tag, so mobs without overrides are never tagged.
        if (overrides.isEmpty()) return;

        // Prevent double application on NBT tags
        if (entity.getPersistentData().m_128471_(ATTRIBUTES_APPLIED_TAG)) return;

        overrides.forEach((attrId, value) -> {
            ResourceLocation id = ResourceLocation.m_135820_(attrId);
            // A null id skips only this entry; the remaining overrides still apply.
            if (id == null) return;
            
            Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(id);
            if (attr == null) return;
            
            AttributeInstance instance = entity.m_21051_(attr);
            if (instance != null) {
                instance.m_22100_(value);
                // A substring match: any attribute id containing "max_health" refills health to
                // the new maximum.
                if (attrId.contains("max_health")) {
                    entity.m_21153_(entity.m_21233_()); // Refill health if max health changed
                }
            }
        });
        entity.getPersistentData().m_128379_(ATTRIBUTES_APPLIED_TAG, true);
    }

    // ==========================================
    // 7. Server Lifecycle Listeners
    // ==========================================
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        // Calls updateSpawnCaps, whose body is empty.
        updateSpawnCaps();
    }

    public static void updateSpawnCaps(){
    }
}
