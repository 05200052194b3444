/*
 * Holds an editable, in-memory copy of every mob spawn setting for the preview GUI. It is filled
 * from the static storage classes by the no-argument constructor, or from maps passed to the other
 * constructor. The GUI changes the public collections directly or through the helper methods,
 * which keep a few rules, such as no 1.0 entries in spawnRates and no duplicate ids in bans.
 * Nothing reaches storage until applyChanges runs. That method either serialises toSnapshot() and
 * asks the server to save it, or writes each collection into the storage classes, reloads, and
 * then discards loaded entities that are now banned on the integrated server.
 */
package io.github.valtetor.easymobspawncontrol.gui;

import io.github.valtetor.easymobspawncontrol.AttributeStorage;
import io.github.valtetor.easymobspawncontrol.DespawnStorage;
import io.github.valtetor.easymobspawncontrol.DropStorage;
import io.github.valtetor.easymobspawncontrol.EquipmentStorage;
import io.github.valtetor.easymobspawncontrol.MobCapStorage;
import io.github.valtetor.easymobspawncontrol.ServerEventsHandler;
import io.github.valtetor.easymobspawncontrol.SpawnDataStorage;
import io.github.valtetor.easymobspawncontrol.Storage;
import io.github.valtetor.easymobspawncontrol.network.ClientSyncStreams;
import io.github.valtetor.easymobspawncontrol.sync.ConfigSnapshot;
import io.github.valtetor.easymobspawncontrol.sync.ConfigSnapshots;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraftforge.registries.ForgeRegistries;

/** Client-side data manager for the mob preview GUI. All changes stay local until saved. */
public class PreviewDataManager {

    /**
     * Highest spawn rate seen. It starts at 1 and is set from storage or from the supplied rates.
     * After that, setSpawnRate only ever raises it and never lowers it when a rate is reduced or
     * removed.
     */
    public double maxNaturalSpawnWeight = 1f;

    /**
     * Per-mob spawn rate keyed by mob id. setSpawnRate stores only values other than 1.0, and
     * getSpawnRate reads a missing key as 1.0.
     */
    public final java.util.Map<String, Double> spawnRates = new java.util.HashMap<>();
    /**
     * Globally banned mob ids. setBanned adds an id only when it is absent, so duplicates can come
     * only from loaded or supplied data.
     */
    public final ArrayList<String> bans = new ArrayList<>();
    public final java.util.Map<String, Integer> mobCaps = new java.util.HashMap<>();
    public final java.util.Map<String, java.util.Map<String, Integer>> dimMobCaps = new java.util.HashMap<>();
    /**
     * Dimension id mapped to the mob ids banned there. removeMissingPreviewMobIds drops dimensions
     * whose set becomes empty, and getAvailableDimensions reads the keys.
     */
    public final java.util.Map<String, java.util.Set<String>> dimBans = new java.util.HashMap<>();
    public final java.util.Map<MobSpawnType, java.util.Set<String>> disabledSpawnTypes = new java.util.HashMap<>();
    public java.util.Map<String, Storage.BiomeSpawn> biomeSpawns = new java.util.HashMap<>();
    public java.util.Map<String, java.util.Set<String>> biomeBans = new java.util.HashMap<>();
    public java.util.Map<String, Storage.SpawnRule> spawnRules = new java.util.HashMap<>();
    /**
     * Keyed by mob id; each set holds names of entries in biomeSpawns, and removeBiomeSpawn keeps
     * the two in step. spawnRuleAssignments and structureSpawnAssignments have the same shape for
     * spawnRules and structureSpawns.
     */
    public java.util.Map<String, java.util.Set<String>> biomeSpawnAssignments = new java.util.HashMap<>();
    public java.util.Map<String, java.util.Set<String>> spawnRuleAssignments = new java.util.HashMap<>();
    public java.util.Map<String, Storage.StructureSpawn> structureSpawns = new java.util.HashMap<>();
    public java.util.Map<String, java.util.Set<String>> structureSpawnAssignments = new java.util.HashMap<>();
    public final java.util.Map<String, java.util.Map<String, Double>> attributes = new java.util.HashMap<>();
    public final java.util.Map<String, Double> discardChances = new java.util.HashMap<>();
    public final java.util.Map<String, SpawnDataStorage.SpawnDataOverride> spawnData = new java.util.HashMap<>();
    public final java.util.Map<String, java.util.Map<String, EquipmentStorage.EquipmentEntry>> equipment = new java.util.HashMap<>();
    public final java.util.Map<String, List<DropStorage.DropEntry>> drops = new java.util.HashMap<>();
    public final java.util.Set<String> disabledVanillaDrops = new java.util.HashSet<>();
    public final java.util.Map<String, DespawnStorage.DespawnRule> despawn = new java.util.HashMap<>();
    public final java.util.Map<String, MobCapStorage.MobCapRule> customMobCaps = new java.util.HashMap<>();
    public final java.util.Map<String, java.util.Map<String, MobCapStorage.MobCapRule>> dimCustomMobCaps = new java.util.HashMap<>();
    public Storage.MiscSettings misc = new Storage.MiscSettings();

    /** Default constructor — loads from local storage. */
    public PreviewDataManager() {
        // Runs after the field initialisers, so every collection is still empty when it is filled.
        loadFromStorage();
    }

    /** Initialises from supplied data. */
    public PreviewDataManager(java.util.Map<String, Double> spawnRates, List<String> bans,
                               java.util.Map<String, Integer> spawnCaps,
                               java.util.Map<String, java.util.Map<String, Integer>> dimensionSpawnCaps,
                               java.util.Map<String, java.util.Set<String>> dimensionBans,
                               java.util.Map<MobSpawnType, java.util.Set<String>> disabledMobSpawnTypes,
                               java.util.Map<String, Storage.BiomeSpawn> mobBiomeSpawns,
                               java.util.Map<String, java.util.Set<String>> bannedMobsByBiome,
                               java.util.Map<String, Storage.SpawnRule> spawnRules,
                               java.util.Map<String, java.util.Set<String>> biomeSpawnAssignments,
                               java.util.Map<String, java.util.Set<String>> spawnRuleAssignments,
                               java.util.Map<String, Storage.StructureSpawn> structureSpawns,
                               java.util.Map<String, java.util.Set<String>> structureSpawnAssignments,
                               java.util.Map<String, Double> discardChances,
                               java.util.Map<String, java.util.Map<String, Double>> attributes,
                               java.util.Map<String, java.util.Map<String, EquipmentStorage.EquipmentEntry>> equipment,
                               java.util.Map<String, List<DropStorage.DropEntry>> drops,
                               java.util.Set<String> disabledVanillaDrops,
                               java.util.Map<String, SpawnDataStorage.SpawnDataOverride> spawnData,
                               java.util.Map<String, DespawnStorage.DespawnRule> despawn,
                               java.util.Map<String, MobCapStorage.MobCapRule> customMobCaps,
                               java.util.Map<String, java.util.Map<String, MobCapStorage.MobCapRule>> dimCustomMobCaps,
                               Storage.MiscSettings misc) {
        // Takes the largest supplied rate, or 1 when spawnRates is empty. For example, rates
        // {a=0.5, b=3.0} give 3.0.
        this.maxNaturalSpawnWeight = spawnRates.values().stream().max(Double::compareTo).orElse(1D).floatValue();
        this.spawnRates.putAll(spawnRates);
        this.bans.addAll(bans);
        this.mobCaps.putAll(spawnCaps);
        // Only dimensionSpawnCaps may be null here, and a null inner map becomes an empty one.
        // Every other argument is dereferenced directly and must be non-null.
        if (dimensionSpawnCaps != null)
            dimensionSpawnCaps.forEach((dim, map) -> this.dimMobCaps.put(dim, map == null ? new java.util.HashMap<>() : new java.util.HashMap<>(map)));
        this.dimBans.putAll(dimensionBans);
        this.disabledSpawnTypes.putAll(disabledMobSpawnTypes);
        this.biomeSpawns.putAll(mobBiomeSpawns);
        this.biomeBans.putAll(bannedMobsByBiome);
        this.spawnRules.putAll(spawnRules);
        this.biomeSpawnAssignments.putAll(biomeSpawnAssignments);
        this.spawnRuleAssignments.putAll(spawnRuleAssignments);
        this.structureSpawns.putAll(structureSpawns);
        this.structureSpawnAssignments.putAll(structureSpawnAssignments);
        this.discardChances.putAll(discardChances);
        this.attributes.putAll(attributes);
        this.equipment.putAll(equipment);
        this.drops.putAll(drops);
        this.disabledVanillaDrops.addAll(disabledVanillaDrops);
        this.spawnData.putAll(spawnData);
        this.despawn.putAll(despawn);
        this.customMobCaps.putAll(customMobCaps);
        // Each dimension's cap map goes into a new HashMap, so adding or removing entries here
        // leaves the caller's inner maps unchanged.
        dimCustomMobCaps.forEach((dim, map) -> this.dimCustomMobCaps.put(dim, new java.util.HashMap<>(map)));
        // copyMisc gives this manager a distinct MiscSettings object, and a null argument yields a
        // default one.
        this.misc = copyMisc(misc);
    }

    // ── Storage interaction (singleplayer) ───────────────────────────────────

    private void loadFromStorage() {
        // Seeds the highest rate from storage; setSpawnRate raises it from here.
        maxNaturalSpawnWeight = Storage.getMaxSpawnRate();

        spawnRates.putAll(Storage.spawnRates);
        bans.addAll(Storage.bannedMobs);
        mobCaps.putAll(Storage.spawnCaps);
        // Nested maps and sets go into new containers, so adding or removing one dimension's,
        // biome's or mob's entries in the GUI leaves the storage collections as they are until
        // applyChanges. Flat maps are filled with putAll.
        Storage.dimensionSpawnCaps.forEach((k, v) -> dimMobCaps.put(k, new java.util.HashMap<>(v)));
        Storage.dimensionBannedMobs.forEach((k, v) -> dimBans.put(k, new java.util.HashSet<>(v)));
        Storage.biomeBannedMobs.forEach((k, v) -> biomeBans.put(k, new java.util.HashSet<>(v)));
        Storage.disabledMobSpawnTypes.forEach((k, v) -> disabledSpawnTypes.put(k, new java.util.HashSet<>(v)));
        biomeSpawns.putAll(Storage.biomeSpawns);
        spawnRules.putAll(Storage.spawnRules);
        Storage.biomeSpawnAssignments.forEach((k, v) -> biomeSpawnAssignments.put(k, new java.util.HashSet<>(v)));
        Storage.spawnRuleAssignments.forEach((k, v) -> spawnRuleAssignments.put(k, new java.util.HashSet<>(v)));
        structureSpawns.putAll(Storage.structureSpawns);
        Storage.structureSpawnAssignments.forEach((k, v) -> structureSpawnAssignments.put(k, new java.util.HashSet<>(v)));
        discardChances.putAll(Storage.discardChances);

        // The separate storage classes are read the same way: per-mob attribute and equipment maps
        // and drop lists go into new containers.
        AttributeStorage.mobAttributes.forEach((k, v) -> attributes.put(k, new java.util.HashMap<>(v)));
        EquipmentStorage.mobEquipment.forEach((k, v) -> equipment.put(k, new java.util.HashMap<>(v)));
        DropStorage.mobDrops.forEach((k, v) -> drops.put(k, new ArrayList<>(v)));
        disabledVanillaDrops.addAll(DropStorage.disabledVanillaDrops);
        spawnData.putAll(SpawnDataStorage.overrides);
        despawn.putAll(DespawnStorage.despawnRules);
        customMobCaps.putAll(MobCapStorage.mobCaps);
        MobCapStorage.dimensionMobCaps.forEach((dim, map) -> dimCustomMobCaps.put(dim, new java.util.HashMap<>(map)));

        misc = Storage.getMiscSettings();
    }

    /** Captures current editor state as a packet-friendly snapshot. */
    public ConfigSnapshot toSnapshot() {
        // Every top-level collection goes into a new container, so later key changes in this
        // manager do not alter the snapshot. dimensionCustomMobCaps also gets a new map per
        // dimension, filled after the empty outer map is assigned.
        ConfigSnapshot s = new ConfigSnapshot();
        s.spawnRates                 = new java.util.HashMap<>(spawnRates);
        s.spawnCaps                  = new java.util.HashMap<>(mobCaps);
        s.dimensionSpawnCaps         = new java.util.HashMap<>(dimMobCaps);
        s.bannedMobs                 = new ArrayList<>(bans);
        s.dimensionBannedMobs        = new java.util.HashMap<>(dimBans);
        s.disabledMobSpawnTypes      = new java.util.HashMap<>(disabledSpawnTypes);
        s.biomeBannedMobs            = new java.util.HashMap<>(biomeBans);
        s.biomeSpawns                = new java.util.HashMap<>(biomeSpawns);
        s.biomeSpawnAssignments      = new java.util.HashMap<>(biomeSpawnAssignments);
        s.spawnRules                 = new java.util.HashMap<>(spawnRules);
        s.spawnRuleAssignments       = new java.util.HashMap<>(spawnRuleAssignments);
        s.structureSpawns            = new java.util.HashMap<>(structureSpawns);
        s.structureSpawnAssignments  = new java.util.HashMap<>(structureSpawnAssignments);
        s.discardChances             = new java.util.HashMap<>(discardChances);
        s.attributes                 = new java.util.HashMap<>(attributes);
        s.equipment                  = new java.util.HashMap<>(equipment);
        s.drops                      = new java.util.HashMap<>(drops);
        s.disabledVanillaDrops       = new java.util.HashSet<>(disabledVanillaDrops);
        s.spawnData                  = new java.util.HashMap<>(spawnData);
        s.despawn                    = new java.util.HashMap<>(despawn);
        s.customMobCaps              = new java.util.HashMap<>(customMobCaps);
        s.dimensionCustomMobCaps     = new java.util.HashMap<>();
        dimCustomMobCaps.forEach((dim, map) -> s.dimensionCustomMobCaps.put(dim, new java.util.HashMap<>(map)));
        s.misc                       = copyMisc(misc);
        return s;
    }

    /**
     * Persists all editor changes.
     *
     * @param fromPacket {@code true} to send the snapshot to the server through client streams;
     *                   {@code false} to write directly to local storage.
     */
    public void applyChanges(boolean fromPacket) {
        // The packet path returns right after sending. Local storage, the reload and the entity
        // discard below therefore run only on the direct-write path.
        if (fromPacket) {
            // Send the whole snapshot to the server for saving.
            ClientSyncStreams.requestSave(ConfigSnapshots.toBytes(toSnapshot()));
            return;
        }

        // ── Singleplayer: write directly to local storage ──
        Storage.saveSpawnRates(spawnRates, null);
        Storage.saveBannedMobs(bans);
        Storage.saveDimensionBans(dimBans);
        Storage.saveDisabledMobSpawnTypes(disabledSpawnTypes);
        Storage.saveSpawnCaps(mobCaps);
        Storage.saveDimensionSpawnCaps(dimMobCaps);
        Storage.saveBiomeSpawns(biomeSpawns);
        Storage.saveBannedMobsByBiome(biomeBans);
        Storage.saveSpawnRules(spawnRules);
        Storage.saveSpawnRuleAssignments(spawnRuleAssignments);
        Storage.saveBiomeSpawnAssignments(biomeSpawnAssignments);
        Storage.saveStructureSpawns(structureSpawns);
        Storage.saveStructureSpawnAssignments(structureSpawnAssignments);
        Storage.saveDiscardChances(discardChances);

        // Each store is cleared before being refilled, so entries removed in the editor also leave
        // storage. Mobs whose attribute map is empty are left out instead of being saved as empty
        // entries.
        AttributeStorage.mobAttributes.clear();
        attributes.forEach((k, v) -> { if (!v.isEmpty()) AttributeStorage.mobAttributes.put(k, new java.util.HashMap<>(v)); });
        AttributeStorage.save();

        // Equipment follows the same clear-then-refill rule, skipping mobs with no equipment
        // entries.
        EquipmentStorage.mobEquipment.clear();
        equipment.forEach((k, v) -> { if (!v.isEmpty()) EquipmentStorage.mobEquipment.put(k, new java.util.HashMap<>(v)); });
        EquipmentStorage.save();

        // Empty drop lists are skipped, and the vanilla-drop set is replaced as a whole.
        DropStorage.mobDrops.clear();
        drops.forEach((k, v) -> { if (!v.isEmpty()) DropStorage.mobDrops.put(k, v); });
        DropStorage.disabledVanillaDrops.clear();
        DropStorage.disabledVanillaDrops.addAll(disabledVanillaDrops);
        DropStorage.save();

        // Spawn data overrides and despawn rules are replaced as a whole, with no filter for empty
        // values.
        SpawnDataStorage.overrides.clear();
        SpawnDataStorage.overrides.putAll(spawnData);
        SpawnDataStorage.save();

        DespawnStorage.despawnRules.clear();
        DespawnStorage.despawnRules.putAll(despawn);
        DespawnStorage.save();

        // Global and per-dimension custom caps are both replaced, and each dimension gets a new
        // map.
        MobCapStorage.mobCaps.clear();
        MobCapStorage.mobCaps.putAll(customMobCaps);
        MobCapStorage.dimensionMobCaps.clear();
        dimCustomMobCaps.forEach((dim, map) -> MobCapStorage.dimensionMobCaps.put(dim, new java.util.HashMap<>(map)));
        MobCapStorage.save();

        Storage.saveMisc(misc);
        // The discard pass below reads Storage.bannedMobs and Storage.isMobBannedInDimension, so
        // it is placed after all saves and this reload.
        Storage.reload();

        // Immediately discard any currently loaded entities that are now banned
        net.minecraft.client.Minecraft minecraft = net.minecraft.client.Minecraft.m_91087_();
        net.minecraft.client.server.IntegratedServer server = minecraft.m_91092_();
        // Discarding needs the integrated server. When there is none, the changes are still saved,
        // but no entities are removed here.
        if (server != null) {
            // Everything inside runs as one task given to the server: each level is scanned first,
            // then spawn caps are updated once.
            server.m_18709_(() -> {
                for (ServerLevel serverLevel : server.m_129785_()) {
                    // Matches are gathered first and discarded in a second loop, so no entity is
                    // removed while the level's entity collection is being iterated.
                    List<net.minecraft.world.entity.Entity> bannedEntities = new ArrayList<>();
                    // The level's id string is what the per-dimension ban lookup is keyed by.
                    String dimId = serverLevel.m_46472_().m_135782_().toString();
                    for (net.minecraft.world.entity.Entity entity : serverLevel.m_142646_().m_142273_()) {
                        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
                        // Entities whose type has no registry key are never discarded.
                        if (key != null) {
                            String id = key.toString();
                            // A mob is removed if it is banned globally or in this level's
                            // dimension. Biome bans and disabled spawn types are not checked here.
                            if (Storage.bannedMobs.contains(id) || Storage.isMobBannedInDimension(dimId, id))
                                bannedEntities.add(entity);
                        }
                    }
                    for (net.minecraft.world.entity.Entity entity : bannedEntities)
                        entity.m_142687_(net.minecraft.world.entity.Entity.RemovalReason.DISCARDED);
                }
                // Runs once, after every level has been scanned.
                ServerEventsHandler.updateSpawnCaps();
            });
        }
    }

    // ── Convenience helpers ──────────────────────────────────────────────────

    public boolean isMobEdited(String mobId) {
        // Merges the spawnRates keys and every disabled-spawn-type set into one set for a single
        // membership test.
        java.util.HashSet<String> ids = new java.util.HashSet<>(spawnRates.keySet());
        disabledSpawnTypes.values().forEach(ids::addAll);
        // A mob counts as edited if any of these tables mention it. Global bans, attributes,
        // equipment, drops, spawn data, despawn and cap rules are not consulted.
        return isBannedInAnyBiome(mobId) || isBannedInAnyDimension(mobId)
                || biomeSpawnAssignments.containsKey(mobId) || ids.contains(mobId)
                || spawnRuleAssignments.containsKey(mobId) || structureSpawnAssignments.containsKey(mobId);
    }

    public List<String> getMissingPreviewMobIds() {
        // A LinkedHashSet removes duplicates and keeps first-seen order. Global bans come first,
        // then rate and assignment keys, then ids from the per-dimension, spawn-type and biome
        // sets.
        Set<String> ids = new java.util.LinkedHashSet<>();
        ids.addAll(bans);
        ids.addAll(spawnRates.keySet());
        ids.addAll(biomeSpawnAssignments.keySet());
        ids.addAll(spawnRuleAssignments.keySet());
        ids.addAll(structureSpawnAssignments.keySet());
        dimBans.values().forEach(ids::addAll);
        disabledSpawnTypes.values().forEach(ids::addAll);
        biomeBans.values().forEach(ids::addAll);

        List<String> missing = new ArrayList<>();
        for (String mobId : ids) {
            ResourceLocation rl = ResourceLocation.m_135820_(mobId);
            // An id is reported as missing when its ResourceLocation comes back null or the entity
            // registry has no such key.
            if (rl == null || !ForgeRegistries.ENTITY_TYPES.containsKey(rl)) {
                missing.add(mobId);
            }
        }
        return missing;
    }

    public int removeMissingPreviewMobIds() {
        // Returns the number of distinct ids removed, or 0 when none are missing.
        Set<String> missing = new java.util.LinkedHashSet<>(getMissingPreviewMobIds());
        if (missing.isEmpty()) {
            return 0;
        }

        // Scrubs the same tables that getMissingPreviewMobIds reads, so no missing id remains in
        // them. The biomeSpawns, spawnRules and structureSpawns definitions are left untouched.
        bans.removeIf(missing::contains);
        spawnRates.keySet().removeIf(missing::contains);
        biomeSpawnAssignments.keySet().removeIf(missing::contains);
        spawnRuleAssignments.keySet().removeIf(missing::contains);
        structureSpawnAssignments.keySet().removeIf(missing::contains);
        dimBans.values().forEach(set -> set.removeIf(missing::contains));
        disabledSpawnTypes.values().forEach(set -> set.removeIf(missing::contains));
        biomeBans.values().forEach(set -> set.removeIf(missing::contains));

        // Drops groups left empty. For example, a dimension whose only banned mob was missing
        // disappears from dimBans, and with it from getAvailableDimensions.
        dimBans.entrySet().removeIf(e -> e.getValue().isEmpty());
        disabledSpawnTypes.entrySet().removeIf(e -> e.getValue().isEmpty());
        biomeBans.entrySet().removeIf(e -> e.getValue().isEmpty());
        return missing.size();
    }

    /**
     * Deletes the definition and strips its name from every mob's assignment set, dropping mobs
     * left with none. For example, removing x leaves mob A with {x, y} holding {y}, while mob B
     * with only {x} is removed.
     */
    public void removeBiomeSpawn(String name) {
        biomeSpawns.remove(name);
        biomeSpawnAssignments.entrySet().removeIf(e -> {
            java.util.Set<String> s = e.getValue();
            s.remove(name);
            return s.isEmpty();
        });
    }

    /**
     * Same pruning as removeBiomeSpawn, applied to spawn rules and their per-mob assignments.
     */
    public void removeSpawnRule(String name) {
        spawnRules.remove(name);
        spawnRuleAssignments.entrySet().removeIf(e -> {
            java.util.Set<String> s = e.getValue();
            s.remove(name);
            return s.isEmpty();
        });
    }

    /**
     * Same pruning as removeBiomeSpawn, applied to structure spawns and their per-mob assignments.
     */
    public void removeStructureSpawn(String name) {
        structureSpawns.remove(name);
        structureSpawnAssignments.entrySet().removeIf(e -> {
            java.util.Set<String> s = e.getValue();
            s.remove(name);
            return s.isEmpty();
        });
    }

    public java.util.Set<String> getAvailableDimensions() {
        // A TreeSet returns the dimension ids sorted and without duplicates.
        java.util.Set<String> dims = new java.util.TreeSet<>();
        dims.addAll(dimBans.keySet());
        dims.addAll(dimMobCaps.keySet());
        // Storage's dimensions are used only when the editor itself has no dimension keys.
        if (dims.isEmpty()) {
            dims.addAll(Storage.dimensionBannedMobs.keySet());
            dims.addAll(Storage.dimensionSpawnCaps.keySet());
        }
        return dims;
    }

    public boolean isBannedInAnyDimension(String mobId) {
        // Merges every dimension's ban set, so this is true if the mob is banned in at least one
        // dimension.
        java.util.HashSet<String> banned = new java.util.HashSet<>();
        dimBans.forEach((k, v) -> banned.addAll(v));
        return banned.contains(mobId);
    }

    public boolean isBannedInAnyBiome(String mobId) {
        // Merges every biome's ban set, so this is true if the mob is banned in at least one
        // biome.
        java.util.HashSet<String> banned = new java.util.HashSet<>();
        biomeBans.forEach((k, v) -> banned.addAll(v));
        return banned.contains(mobId);
    }

    public boolean hasDisabledSpawnType(String mobId) {
        // True if the mob appears under any spawn type at all.
        java.util.HashSet<String> disabled = new java.util.HashSet<>();
        disabledSpawnTypes.forEach((k, v) -> disabled.addAll(v));
        return disabled.contains(mobId);
    }

    public double getSpawnRate(String mobId) {
        // Mobs with no entry read as the neutral rate 1.0.
        return spawnRates.getOrDefault(mobId, 1.0);
    }

    public void setSpawnRate(String mobId, double rate) {
        // A rate of exactly 1.0 removes the entry instead of storing it. Any other rate raises
        // maxNaturalSpawnWeight if it is larger, and negatives are stored as 0. For example, -2
        // stores 0, and 5 with a max of 3 stores 5 and lifts the max to 5.
        if (rate != 1.0) {
            if (rate > maxNaturalSpawnWeight) maxNaturalSpawnWeight = rate;
            spawnRates.put(mobId, rate <= 0 ? 0D : rate);
        } else {
            spawnRates.remove(mobId);
        }
    }

    public boolean isBanned(String mobId) {
        return bans.contains(mobId);
    }

    public void setBanned(String mobId, boolean banned) {
        if (banned) {
            // Skipping ids that are already present keeps the list free of repeats. Unbanning
            // removes the first occurrence.
            if (!bans.contains(mobId)) bans.add(mobId);
        } else {
            bans.remove(mobId);
        }
    }

    /**
     * Returns a new MiscSettings with the four fields below copied from src, or a default instance
     * for null, so the result is never the same object as src.
     */
    private static Storage.MiscSettings copyMisc(Storage.MiscSettings src) {
        Storage.MiscSettings c = new Storage.MiscSettings();
        if (src == null) return c;
        c.creatureNaturalSpawnCheckTicks = src.creatureNaturalSpawnCheckTicks;
        c.monsterSpawnInterval = src.monsterSpawnInterval;
        c.sparseMobRangeMonsters = src.sparseMobRangeMonsters;
        c.sparseMobRangeCreatures = src.sparseMobRangeCreatures;
        return c;
    }
}
