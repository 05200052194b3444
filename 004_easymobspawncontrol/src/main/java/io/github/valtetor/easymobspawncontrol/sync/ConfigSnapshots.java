/*
 * Moves the mod's whole spawn configuration between live storage and a ConfigSnapshot, and between
 * a snapshot and UTF-8 JSON bytes. latestFromServer reads every storage class into a new snapshot,
 * toBytes turns it into bytes, and checksum gives a CRC32 of those bytes. On the receiving end,
 * fromBytes rebuilds the snapshot, and applyToServer writes each section back, reloads Storage,
 * queues removal of now-banned entities and refreshes spawn caps. The private copy helpers sit
 * between storage and snapshot, so most collections handed across are new outer copies.
 */
package io.github.valtetor.easymobspawncontrol.sync;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.github.valtetor.easymobspawncontrol.AttributeStorage;
import io.github.valtetor.easymobspawncontrol.DespawnStorage;
import io.github.valtetor.easymobspawncontrol.DropStorage;
import io.github.valtetor.easymobspawncontrol.EquipmentStorage;
import io.github.valtetor.easymobspawncontrol.MobCapStorage;
import io.github.valtetor.easymobspawncontrol.ServerEventsHandler;
import io.github.valtetor.easymobspawncontrol.SpawnDataStorage;
import io.github.valtetor.easymobspawncontrol.Storage;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serializes config snapshots to and from JSON, builds them from the current
 * server storage and applies incoming ones back to it.
 */
public final class ConfigSnapshots {
    private static final Logger LOGGER = LoggerFactory.getLogger(ConfigSnapshots.class);

    /**
     * With HTML escaping off, characters such as < > & = and ' in ids are written as they are.
     * serializeNulls writes null fields as explicit JSON nulls instead of leaving their keys out.
     */
    private static final Gson GSON = new GsonBuilder()
            .disableHtmlEscaping()
            .serializeNulls()
            .create();

    private ConfigSnapshots() {}

    public static String toJson(ConfigSnapshot snapshot) {
        return GSON.toJson(snapshot);
    }

    /**
     * Encoding as UTF-8 matches the charset fromBytes decodes with, so the round trip gives back
     * the same JSON text. checksum is meant to run over these bytes.
     */
    public static byte[] toBytes(ConfigSnapshot snapshot) {
        return toJson(snapshot).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Malformed JSON makes Gson throw JsonSyntaxException, which callers can report through
     * logDecodeError.
     */
    public static ConfigSnapshot fromJson(String json) {
        return GSON.fromJson(json, ConfigSnapshot.class);
    }

    public static ConfigSnapshot fromBytes(byte[] bytes) {
        return fromJson(new String(bytes, StandardCharsets.UTF_8));
    }

    /**
     * CRC32 yields an unsigned 32-bit value held in a long, from 0 to 4294967295. Equal byte
     * arrays always give equal values, so two sides can compare checksums to spot a changed
     * payload, though different payloads can collide.
     */
    public static long checksum(byte[] bytes) {
        CRC32 crc = new CRC32();
        crc.update(bytes);
        return crc.getValue();
    }

    /**
     * The outer maps, lists and sets are new, so adding or removing keys on the snapshot leaves
     * storage alone. The value objects, such as SpawnRule, DropEntry or MobCapRule, are shared
     * with storage, and misc is whatever Storage.getMiscSettings returns.
     */
    public static ConfigSnapshot latestFromServer() {
        ConfigSnapshot s = new ConfigSnapshot();

        s.spawnRates = copyDoubleMap(Storage.spawnRates);
        s.spawnCaps = copyIntMap(Storage.spawnCaps);
        s.dimensionSpawnCaps = copyNestedIntMap(Storage.dimensionSpawnCaps);
        s.bannedMobs = new ArrayList<>(Storage.bannedMobs);
        s.dimensionBannedMobs = copySetMap(Storage.dimensionBannedMobs);
        s.disabledMobSpawnTypes = copyEnumSetMap(Storage.disabledMobSpawnTypes);
        s.biomeBannedMobs = copySetMap(Storage.biomeBannedMobs);
        s.biomeSpawns = copyBiomeSpawns(Storage.biomeSpawns);
        s.biomeSpawnAssignments = copySetMap(Storage.biomeSpawnAssignments);
        s.spawnRules = copySpawnRules(Storage.spawnRules);
        s.spawnRuleAssignments = copySetMap(Storage.spawnRuleAssignments);
        s.structureSpawns = copyStructureSpawns(Storage.structureSpawns);
        s.structureSpawnAssignments = copySetMap(Storage.structureSpawnAssignments);

        s.discardChances = copyDoubleMap(Storage.discardChances);
        s.attributes = copyNestedDoubleMap(AttributeStorage.mobAttributes);
        s.equipment = copyEquipment(EquipmentStorage.mobEquipment);
        s.drops = copyDrops(DropStorage.mobDrops);
        s.disabledVanillaDrops = new HashSet<>(DropStorage.disabledVanillaDrops);
        s.spawnData = new HashMap<>(SpawnDataStorage.overrides);
        s.despawn = new HashMap<>(DespawnStorage.despawnRules);

        s.customMobCaps = new HashMap<>(MobCapStorage.mobCaps);
        s.dimensionCustomMobCaps = copyNestedMobCaps(MobCapStorage.dimensionMobCaps);
        s.misc = Storage.getMiscSettings();
        return s;
    }

    /**
     * Returns false only for a null snapshot; otherwise it writes every section and returns true.
     * The static fields of AttributeStorage, EquipmentStorage, DropStorage, SpawnDataStorage,
     * DespawnStorage and MobCapStorage are reassigned outright, so entries missing from the
     * snapshot are gone from them.
     */
    public static boolean applyToServer(ConfigSnapshot snapshot, MinecraftServer server) {
        if (snapshot == null) return false;

        Storage.saveSpawnRates(copyDoubleMap(snapshot.spawnRates), null);
        Storage.saveSpawnCaps(copyIntMap(snapshot.spawnCaps));
        Storage.saveDimensionSpawnCaps(copyNestedIntMap(snapshot.dimensionSpawnCaps));
        Storage.saveBannedMobs(new ArrayList<>(snapshot.bannedMobs));
        Storage.saveDimensionBans(copySetMap(snapshot.dimensionBannedMobs));
        Storage.saveDisabledMobSpawnTypes(copyEnumSetMap(snapshot.disabledMobSpawnTypes));
        Storage.saveBannedMobsByBiome(copySetMap(snapshot.biomeBannedMobs));
        Storage.saveBiomeSpawns(copyBiomeSpawns(snapshot.biomeSpawns));
        Storage.saveBiomeSpawnAssignments(copySetMap(snapshot.biomeSpawnAssignments));
        Storage.saveSpawnRules(copySpawnRules(snapshot.spawnRules));
        Storage.saveSpawnRuleAssignments(copySetMap(snapshot.spawnRuleAssignments));
        Storage.saveStructureSpawns(copyStructureSpawns(snapshot.structureSpawns));
        Storage.saveStructureSpawnAssignments(copySetMap(snapshot.structureSpawnAssignments));
        Storage.saveDiscardChances(copyDoubleMap(snapshot.discardChances));

        AttributeStorage.mobAttributes = copyNestedDoubleMap(snapshot.attributes);
        AttributeStorage.save();

        EquipmentStorage.mobEquipment = copyEquipment(snapshot.equipment);
        EquipmentStorage.save();

        DropStorage.mobDrops = copyDrops(snapshot.drops);
        DropStorage.disabledVanillaDrops = new HashSet<>(snapshot.disabledVanillaDrops);
        DropStorage.save();

        SpawnDataStorage.overrides = new HashMap<>(snapshot.spawnData);
        SpawnDataStorage.save();

        // An explicit null for despawn, or for customMobCaps below, becomes an empty map, which
        // clears those rules.
        DespawnStorage.despawnRules = snapshot.despawn == null ? new HashMap<>() : new HashMap<>(snapshot.despawn);
        DespawnStorage.save();

        MobCapStorage.mobCaps = snapshot.customMobCaps == null ? new HashMap<>() : new HashMap<>(snapshot.customMobCaps);
        MobCapStorage.dimensionMobCaps = copyNestedMobCaps(snapshot.dimensionCustomMobCaps);
        MobCapStorage.save();
        // A null misc falls back to a fresh default MiscSettings.
        Storage.saveMisc(snapshot.misc == null ? new Storage.MiscSettings() : snapshot.misc);

        // removeBannedEntities runs only after every save and this reload, and it reads
        // Storage.bannedMobs and Storage.isMobBannedInDimension. updateSpawnCaps runs last.
        Storage.reload();
        removeBannedEntities(server);
        ServerEventsHandler.updateSpawnCaps();
        return true;
    }

    /**
     * Removes any already-spawned entities that are now banned, globally or in
     * their dimension. The removal runs as a task on the server thread.
     */
    public static void removeBannedEntities(MinecraftServer server) {
        // With a null server this does nothing, so applyToServer can still finish without a
        // server.
        if (server == null) return;
        if (server.m_129918_()) return;

        server.m_18709_(() -> {
            for (ServerLevel serverLevel : server.m_129785_()) {
                String dimensionId = serverLevel.m_46472_().m_135782_().toString();
                // Matches are gathered first and discarded in a second loop, so the level's entity
                // collection is not changed while it is being iterated.
                List<Entity> bannedEntities = new ArrayList<>();
                for (Entity entity : serverLevel.m_142646_().m_142273_()) {
                    ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
                    // An entity type with no registry key can't be matched against string ids, so
                    // it is left in place.
                    if (key == null) continue;
                    String mobId = key.toString();
                    // The global list is checked before the per-dimension bans. The else-if adds
                    // an entity banned both ways only once. Ids are compared in the namespace:path
                    // form that ResourceLocation.toString gives.
                    if (Storage.bannedMobs.contains(mobId)) {
                        bannedEntities.add(entity);
                    } else if (Storage.isMobBannedInDimension(dimensionId, mobId)) {
                        bannedEntities.add(entity);
                    }
                }
                for (Entity entity : bannedEntities) {
                    entity.m_142687_(Entity.RemovalReason.DISCARDED);
                }
            }
        });
    }

    // ---- copy methods ----

    private static Map<String, Double> copyDoubleMap(Map<String, Double> src) {
        // A null source gives an empty map, so callers always receive a non-null map of their own.
        return src == null ? new HashMap<>() : new HashMap<>(src);
    }

    private static Map<String, Integer> copyIntMap(Map<String, Integer> src) {
        return src == null ? new HashMap<>() : new HashMap<>(src);
    }

    private static Map<String, Map<String, Integer>> copyNestedIntMap(Map<String, Map<String, Integer>> src) {
        Map<String, Map<String, Integer>> out = new HashMap<>();
        if (src == null) return out;
        src.entrySet().removeIf(e -> e.getKey() == null || e.getValue() == null);
        src.forEach((k, v) -> out.put(k, copyIntMap(v)));
        return out;
    }

    private static Map<String, Set<String>> copySetMap(Map<String, Set<String>> src) {
        // LinkedHashMap and LinkedHashSet keep the source's iteration order. Entries with a null
        // key or null set are dropped, so {a: null, b: [x]} becomes {b: [x]}.
        Map<String, Set<String>> out = new LinkedHashMap<>();
        if (src == null) return out;
        for (Map.Entry<String, Set<String>> e : src.entrySet()) {
            if (e.getKey() == null || e.getValue() == null) continue;
            out.put(e.getKey(), new LinkedHashSet<>(e.getValue()));
        }
        return out;
    }

    private static Map<MobSpawnType, Set<String>> copyEnumSetMap(Map<MobSpawnType, Set<String>> src) {
        Map<MobSpawnType, Set<String>> out = new LinkedHashMap<>();
        if (src == null) return out;
        for (Map.Entry<MobSpawnType, Set<String>> e : src.entrySet()) {
            if (e.getKey() == null || e.getValue() == null) continue;
            out.put(e.getKey(), new LinkedHashSet<>(e.getValue()));
        }
        return out;
    }

    /**
     * This is a shallow copy: the map is new, but the BiomeSpawn values are the same objects.
     * copySpawnRules and copyStructureSpawns work the same way.
     */
    private static Map<String, Storage.BiomeSpawn> copyBiomeSpawns(Map<String, Storage.BiomeSpawn> src) {
        return src == null ? new HashMap<>() : new HashMap<>(src);
    }

    private static Map<String, Storage.SpawnRule> copySpawnRules(Map<String, Storage.SpawnRule> src) {
        return src == null ? new HashMap<>() : new HashMap<>(src);
    }

    private static Map<String, Storage.StructureSpawn> copyStructureSpawns(Map<String, Storage.StructureSpawn> src) {
        return src == null ? new HashMap<>() : new HashMap<>(src);
    }

    /**
     * copyDoubleMap turns a null inner map into an empty one, so {zombie: null} becomes {zombie:
     * {}}. Keys are not filtered.
     */
    private static Map<String, Map<String, Double>> copyNestedDoubleMap(Map<String, Map<String, Double>> src) {
        Map<String, Map<String, Double>> out = new HashMap<>();
        if (src == null) return out;
        src.forEach((k, v) -> out.put(k, copyDoubleMap(v)));
        return out;
    }

    private static Map<String, Map<String, EquipmentStorage.EquipmentEntry>> copyEquipment(Map<String, Map<String, EquipmentStorage.EquipmentEntry>> src) {
        Map<String, Map<String, EquipmentStorage.EquipmentEntry>> out = new HashMap<>();
        if (src == null) return out;
        src.forEach((mob, equipment) -> out.put(mob, new HashMap<>(equipment)));
        return out;
    }

    /**
     * Each mob's list is copied, so adding or removing drops on one side leaves the other
     * unchanged, while the DropEntry objects stay shared.
     */
    private static Map<String, List<DropStorage.DropEntry>> copyDrops(Map<String, List<DropStorage.DropEntry>> src) {
        Map<String, List<DropStorage.DropEntry>> out = new HashMap<>();
        if (src == null) return out;
        src.forEach((mob, drops) -> out.put(mob, new ArrayList<>(drops)));
        return out;
    }

    /**
     * Dimensions with a null id or null cap map are skipped, and the MobCapRule values stay
     * shared.
     */
    private static Map<String, Map<String, MobCapStorage.MobCapRule>> copyNestedMobCaps(Map<String, Map<String, MobCapStorage.MobCapRule>> src) {
        Map<String, Map<String, MobCapStorage.MobCapRule>> out = new HashMap<>();
        if (src == null) return out;
        src.forEach((dim, map) -> {
            if (dim == null || map == null) return;
            out.put(dim, new HashMap<>(map));
        });
        return out;
    }

    /**
     * SLF4J treats a trailing Throwable argument as the exception to log, so the path fills the
     * placeholder and the stack trace is printed as well.
     */
    public static void logDecodeError(Throwable t, Path contextPath) {
        LOGGER.error("Failed to decode config snapshot {}", contextPath, t);
    }
}
