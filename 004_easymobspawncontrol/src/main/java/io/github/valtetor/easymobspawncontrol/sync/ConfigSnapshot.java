/*
 * Holds one full copy of the spawn configuration as plain public fields: ConfigSnapshots turns it
 * into JSON and back, and copies it to and from the storage classes. Gson maps each field name to
 * a JSON key of the same name, so renaming a field stops older snapshots from filling it. Every
 * field starts as an empty collection or a default MiscSettings. Gson builds the object through
 * its no-arg constructor, so keys absent from the JSON keep these defaults, while an explicit JSON
 * null replaces them with null.
 */
package io.github.valtetor.easymobspawncontrol.sync;

import io.github.valtetor.easymobspawncontrol.DespawnStorage;
import io.github.valtetor.easymobspawncontrol.DropStorage;
import io.github.valtetor.easymobspawncontrol.EquipmentStorage;
import io.github.valtetor.easymobspawncontrol.MobCapStorage;
import io.github.valtetor.easymobspawncontrol.SpawnDataStorage;
import io.github.valtetor.easymobspawncontrol.Storage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.entity.MobSpawnType;

public class ConfigSnapshot {
    public Map<String, Double> spawnRates = new HashMap<>();
    public Map<String, Integer> spawnCaps = new HashMap<>();
    public Map<String, Map<String, Integer>> dimensionSpawnCaps = new HashMap<>();
    public List<String> bannedMobs = new ArrayList<>();
    public Map<String, Set<String>> dimensionBannedMobs = new HashMap<>();
    public Map<MobSpawnType, Set<String>> disabledMobSpawnTypes = new HashMap<>();
    public Map<String, Set<String>> biomeBannedMobs = new HashMap<>();
    public Map<String, Storage.BiomeSpawn> biomeSpawns = new HashMap<>();
    public Map<String, Set<String>> biomeSpawnAssignments = new HashMap<>();
    public Map<String, Storage.SpawnRule> spawnRules = new HashMap<>();
    public Map<String, Set<String>> spawnRuleAssignments = new HashMap<>();
    public Map<String, Storage.StructureSpawn> structureSpawns = new HashMap<>();
    public Map<String, Set<String>> structureSpawnAssignments = new HashMap<>();
    public Map<String, Double> discardChances = new HashMap<>();
    public Map<String, Map<String, Double>> attributes = new HashMap<>();
    public Map<String, Map<String, EquipmentStorage.EquipmentEntry>> equipment = new HashMap<>();
    public Map<String, List<DropStorage.DropEntry>> drops = new HashMap<>();
    /**
     * As a set, this collapses duplicate ids in the JSON array to one entry, unlike bannedMobs,
     * which is a list and keeps duplicates.
     */
    public Set<String> disabledVanillaDrops = new HashSet<>();
    public Map<String, SpawnDataStorage.SpawnDataOverride> spawnData = new HashMap<>();
    public Map<String, DespawnStorage.DespawnRule> despawn = new HashMap<>();
    public Map<String, MobCapStorage.MobCapRule> customMobCaps = new HashMap<>();
    public Map<String, Map<String, MobCapStorage.MobCapRule>> dimensionCustomMobCaps = new HashMap<>();
    public Storage.MiscSettings misc = new Storage.MiscSettings();
}
