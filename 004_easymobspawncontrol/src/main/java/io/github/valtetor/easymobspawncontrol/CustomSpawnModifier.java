/*
 * Forge biome modifier that rewrites each biome's mob spawn lists from the mod's static storage in
 * two phases. In MODIFY it adjusts the weight and group size of existing spawners listed in
 * SpawnDataStorage.overrides. In AFTER_EVERYTHING it expands Storage.biomeSpawnAssignments into
 * entries, filters them, and applies removals before additions. The record holds no state, so
 * results depend only on that storage when biomes are modified.
 */
package io.github.valtetor.easymobspawncontrol;

import com.mojang.serialization.Codec;

import java.util.Comparator;
import java.util.List;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraftforge.common.world.BiomeModifier;
import net.minecraftforge.common.world.ModifiableBiomeInfo;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public record CustomSpawnModifier() implements BiomeModifier {
    /**
     * The record has no fields, so Codec.unit reads nothing and each decode just builds a new
     * instance.
     */
    public static final Codec<CustomSpawnModifier> CODEC = Codec.unit(CustomSpawnModifier::new);
    private static final Logger LOGGER = LogManager.getLogger();

    private record SpawnEntry(String mobId, String spawnName, Storage.BiomeSpawn biomeSpawn) {
    }

    @Override
    public void modify(Holder<Biome> biome, Phase phase, ModifiableBiomeInfo.BiomeInfo.Builder builder) {
        if (phase == Phase.MODIFY) {
            // Apply spawn data overrides from SpawnDataStorage
            for (MobCategory category : MobCategory.values()) {
                List<MobSpawnSettings.SpawnerData> spawners = builder.getMobSpawnSettings().getSpawner(category);
                for (int i = 0; i < spawners.size(); i++) {
                    MobSpawnSettings.SpawnerData data = spawners.get(i);
                    ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(data.f_48404_);
                    if (id == null) continue;
                    if (!SpawnDataStorage.overrides.containsKey(id.toString())) continue;
                    SpawnDataStorage.SpawnDataOverride o = SpawnDataStorage.overrides.get(id.toString());

                    // Determine final weight, minCount, maxCount using overrides if positive, otherwise original
                    int weight = (o.weight() > 0) ? o.weight() : data.m_142631_().m_146281_();
                    int min = (o.min() > 0) ? o.min() : data.f_48405_;
                    int max = (o.max() > 0) ? o.max() : data.f_48406_;

                    // Defensive: if min > max (after mixing), fallback to original values
                    if (min > max) {
                        // Example: original weight 10 with counts 2–4, and an override of weight
                        // 0, min 5, max 0, gives weight 10, min 5, max 4. Since 5 > 4, both counts
                        // revert to 2 and 4 while the weight stays 10.
                        min = data.f_48405_;
                        max = data.f_48406_;
                    }

                    spawners.set(i, new MobSpawnSettings.SpawnerData(data.f_48404_, weight, min, max));
                }
            }
        }

        // Additions and removals run only in the last phase, so they act on lists already edited
        // in MODIFY.
        if (phase != Phase.AFTER_EVERYTHING) {
            return;
        }

        ResourceLocation biomeId;
        try {
            // A biome holder without a key makes orElseThrow throw; the biome is then logged and
            // left with no additions or removals.
            biomeId = biome.m_203543_().orElseThrow().m_135782_();
        } catch (Exception e) {
            LOGGER.error("Failed to resolve biome id", e);
            return;
        }

        // Drops mobs with no spawn names, globally banned mobs, names Storage.getBiomeSpawn cannot
        // resolve, and mobs banned in this biome. The sort gives REMOVE_DEFAULT entries key 0 and
        // all others key 1, so those removals run before any addition and cannot delete entries
        // added here.
        List<SpawnEntry> orderedEntries = Storage.biomeSpawnAssignments.entrySet().stream()
                .filter(entry -> entry.getValue() != null && !entry.getValue().isEmpty())
                .filter(entry -> !Storage.bannedMobs.contains(entry.getKey()))
                .flatMap(entry -> {
                    String mobId = entry.getKey();
                    return entry.getValue().stream()
                            .map(spawnName -> new SpawnEntry(mobId, spawnName, Storage.getBiomeSpawn(spawnName)))
                            .filter(spawnEntry -> spawnEntry.biomeSpawn() != null);
                })
                .filter(spawnEntry -> !Storage.isMobBannedInBiome(biomeId.toString(), spawnEntry.mobId()))
                .sorted(Comparator.comparingInt(spawnEntry -> spawnEntry.biomeSpawn().type == Storage.BiomeSpawn.BiomeSpawnType.REMOVE_DEFAULT ? 0 : 1))
                .toList();

        for (SpawnEntry entry : orderedEntries) {
            Storage.BiomeSpawn biomeSpawn = entry.biomeSpawn();
            String mobId = entry.mobId();

            // These range checks run before the remover branch, so a remover with weight 0 is
            // skipped as well.
            if (biomeSpawn.weight <= 0) {
                LOGGER.error("Invalid weight value - {} {}", biomeSpawn.weight, mobId);
                continue;
            }

            if (biomeSpawn.minCount < 0) {
                LOGGER.error("Invalid minCount value - {} {}", biomeSpawn.minCount, mobId);
                continue;
            }

            if (biomeSpawn.maxCount < 1) {
                LOGGER.error("Invalid maxCount value - {} {}", biomeSpawn.maxCount, mobId);
                continue;
            }

            if (biomeSpawn.biomeIds != null && !biomeSpawn.biomeIds.isEmpty()) {
                boolean matches = matchesBiomeSelectors(biome, biomeId, biomeSpawn.biomeIds);
                // When selectors are set but none match, only ADD_OR_OVERRIDE entries are skipped;
                // other types still apply in this biome.
                if (!matches && biomeSpawn.type == Storage.BiomeSpawn.BiomeSpawnType.ADD_OR_OVERRIDE)
                    continue;
            }

            EntityType<?> entityType;
            try {
                entityType = ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.parse(mobId));
                // If the lookup returns minecraft:pig for any other id, it is treated as a miss:
                // the exception is printed and the entry skipped.
                if (BuiltInRegistries.f_256780_.m_7981_(entityType).toString().equals("minecraft:pig") && !mobId.equals("minecraft:pig")) {
                    throw new IllegalStateException("Biome spawn entry entity type was not found for id: " + mobId);
                }
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }

            if (entityType == null) {
                continue;
            }

            if (biomeSpawn.isDefaultSpawnsRemover()) {
                // Removes every spawner of this entity from the list chosen by
                // entityType.m_20674_() and adds nothing.
                builder.getMobSpawnSettings().getSpawner(entityType.m_20674_()).removeIf((mobSpawnData) -> mobSpawnData.f_48404_.equals(entityType));
                continue;
            }

            if (biomeSpawn.type == Storage.BiomeSpawn.BiomeSpawnType.ADD_OR_OVERRIDE) {
                builder.getMobSpawnSettings().m_48376_(biomeSpawn.getCategory(), new MobSpawnSettings.SpawnerData(entityType, biomeSpawn.weight, biomeSpawn.minCount, biomeSpawn.maxCount));
            } else {
                // Any other non-remover type throws out of modify, so the remaining entries for
                // this biome are not processed.
                throw new IllegalStateException("Unsupported BiomeSpawn type " + biomeSpawn.type);
            }
        }
    }

    /**
     * Unlike BiomeUtil.matchesBiomeSelectors, an empty set yields false here; the caller passes
     * only non-empty sets. Null, blank and unparsable selectors are skipped rather than failing
     * the match.
     */
    private static boolean matchesBiomeSelectors(Holder<Biome> biome, ResourceLocation biomeId, Set<String> selectors) {
        for (String selector : selectors) {
            if (selector == null || selector.isBlank()) continue;
            selector = selector.trim();

            if (selector.startsWith("#")) {
                ResourceLocation tagId = ResourceLocation.m_135820_(selector.substring(1));
                if (tagId == null) continue;
                TagKey<Biome> tag = TagKey.m_203882_(Registries.f_256952_, tagId);
                if (biome.m_203656_(tag)) {
                    return true;
                }
                continue;
            }

            ResourceLocation direct = ResourceLocation.m_135820_(selector);
            if (direct != null && direct.equals(biomeId)) {
                return true;
            }
        }

        return false;
    }

    public Codec<? extends BiomeModifier> codec() {
        return ModBiomeModifiers.CUSTOM_SPAWN_MODIFIER.get();
    }
}
