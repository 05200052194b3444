/*
 * Loads, cleans, holds and saves the spawn settings kept as JSON files under config/EasyMSC, and
 * answers spawn-time questions from them. The static block fills CATEGORY_KEYS, creates the
 * directory and calls reload, which reads every file into the public static maps and rebuilds
 * BiomeBanCache. Each save method replaces one in-memory value, then writes its file. The parse
 * and unparse methods turn text lines into BiomeSpawn, SpawnRule and StructureSpawn objects and
 * back, in either the "name=..." form or one JSON object per line. getSpawnRate,
 * getMatchingSpawnRule, the ban checks and SpawnRule.checkSpawn read the loaded state.
 */
package io.github.valtetor.easymobspawncontrol;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;

/**
 * Everything here is static and shared. Callers replace the whole maps through the save methods
 * instead of editing them in place, and the lookups read whichever map is current.
 */
public class Storage {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /**
     * A relative path, so it resolves against the process working directory. All the file paths
     * below sit inside it.
     */
    public static final Path CONFIG_DIR = Paths.get("config", "EasyMSC");
    public static final Path BANS_FILE = CONFIG_DIR.resolve("bans.json");
    public static final Path SPAWN_RATES_FILE = CONFIG_DIR.resolve("spawn_rates.json");
    public static final Path NATURAL_SPAWN_RATES_FILE = CONFIG_DIR.resolve("natural_spawn_rates.json");
    public static final Path WORLD_GEN_SPAWN_RATES_FILE = CONFIG_DIR.resolve("world_gen_spawn_rates.json");
    public static final Path SPAWN_CAPS_FILE = CONFIG_DIR.resolve("spawn_caps.json");
    public static final Path DIMENSION_BANS_FILE = CONFIG_DIR.resolve("dimension_bans.json");
    public static final Path DIMENSION_SPAWN_CAPS_FILE = CONFIG_DIR.resolve("dimension_spawn_caps.json");
    public static final Path DISABLED_MOB_SPAWN_TYPES_FILE = CONFIG_DIR.resolve("disabled_mob_spawn_types.json");
    public static final Path BIOME_BANS_FILE = CONFIG_DIR.resolve("biome_bans.json");
    public static final Path BIOME_SPAWNS_FILE = CONFIG_DIR.resolve("biome_spawns.json");
    public static final Path BIOME_SPAWN_ASSIGNMENTS_FILE = CONFIG_DIR.resolve("biome_spawn_assignments.json");
    public static final Path SPAWN_RULES_FILE = CONFIG_DIR.resolve("spawn_rules.json");
    public static final Path SPAWN_RULE_ASSIGNMENTS_FILE = CONFIG_DIR.resolve("spawn_rule_assignments.json");
    public static final Path STRUCTURE_SPAWNS_FILE = CONFIG_DIR.resolve("structure_spawns.json");
    public static final Path STRUCTURE_SPAWN_ASSIGNMENTS_FILE = CONFIG_DIR.resolve("structure_spawn_assignments.json");
    public static final Path DISCARD_CHANCES_FILE = CONFIG_DIR.resolve("discard_chances.json");
    public static final Path MISC_FILE = CONFIG_DIR.resolve("misc.json");

    /**
     * Cached largest value in spawnRates. Only reload and saveSpawnRates recompute it, and it
     * falls back to 1.0 when the map is empty.
     */
    private static float maxSpawnRate = 1.0F;

    /**
     * Keys are the mob id strings that getSpawnRate looks up. Values are clamped to 0..1000 by
     * sanitizeDoubleMap, which keeps the keys' case.
     */
    public static Map<String, Double> spawnRates = new HashMap<>();
    public static Map<String, Double> naturalSpawnRates = new HashMap<>();
    public static Map<String, Double> worldGenSpawnRates = new HashMap<>();
    public static Map<String, Integer> spawnCaps = new HashMap<>();
    /**
     * Dimension id, then the lowercase category key from CATEGORY_KEYS, then a cap from 0 to
     * 10000. getMobCapForDimension reads it and returns -1 where no entry exists.
     */
    public static Map<String, Map<String, Integer>> dimensionSpawnCaps = new HashMap<>();
    /**
     * Mobs listed here get a rate of 0 from getSpawnRate, whatever the spawn type or any
     * configured rate.
     */
    public static ArrayList<String> bannedMobs = new ArrayList<>();
    public static Map<String, Set<String>> dimensionBannedMobs = new HashMap<>();
    /**
     * Spawn type, then the mob ids for which that type is turned off. In the file the enum names
     * are the keys.
     */
    public static Map<MobSpawnType, Set<String>> disabledMobSpawnTypes = new HashMap<>();
    /**
     * Keys are biome selectors, either a plain id or "#"+tag id. Spawn-time checks read the
     * BiomeBanCache built from this map, so the cache must be rebuilt after every change.
     */
    public static Map<String, Set<String>> biomeBannedMobs = new HashMap<>();
    public static Map<String, BiomeSpawn> biomeSpawns = new HashMap<>();
    /**
     * Mob id, then the names of BiomeSpawn groups in biomeSpawns. The same pattern holds for
     * spawnRuleAssignments and structureSpawnAssignments with their own group maps.
     */
    public static Map<String, Set<String>> biomeSpawnAssignments = new HashMap<>();
    public static Map<String, SpawnRule> spawnRules = new HashMap<>();
    public static Map<String, Set<String>> spawnRuleAssignments = new HashMap<>();
    public static Map<String, StructureSpawn> structureSpawns = new HashMap<>();
    public static Map<String, Set<String>> structureSpawnAssignments = new HashMap<>();
    public static Map<String, Double> discardChances = new HashMap<>();

    /**
     * These four mirror MiscSettings. -1 is a value the sanitizers pass through untouched, and any
     * other value is clamped.
     */
    public static int creatureNaturalSpawnCheckTicks = -1;
    public static double monsterSpawnInterval = 1.0;
    public static int sparseMobRangeMonsters = -1;
    public static int sparseMobRangeCreatures = -1;

    // Filled lazily by getDefaultCaps() from the raw per-category values.
    public static Map<String, Integer> defaultSpawnCaps = new HashMap<>();

    /**
     * Built once in the static block from the lowercased m_21607_ string of each category. Spawn
     * caps are keyed by these strings, and sanitizeIntMap lowercases keys so file keys line up
     * with them.
     */
    private static final Map<MobCategory, String> CATEGORY_KEYS = new EnumMap<>(MobCategory.class);

    /**
     * Gson needs these tokens to read generic collections, because erasure hides the type
     * arguments at run time. They are declared above the static block so they are set before
     * reload uses them.
     */
    private static final Type LIST_STRING = new TypeToken<List<String>>() {}.getType();
    private static final Type MAP_STRING_DOUBLE = new TypeToken<Map<String, Double>>() {}.getType();
    private static final Type MAP_STRING_INTEGER = new TypeToken<Map<String, Integer>>() {}.getType();
    private static final Type MAP_STRING_SET_STRING = new TypeToken<Map<String, Set<String>>>() {}.getType();
    private static final Type MAP_STRING_MAP_STRING_INTEGER = new TypeToken<Map<String, Map<String, Integer>>>() {}.getType();
    private static final Type LIST_BIOME_SPAWN = new TypeToken<List<BiomeSpawn>>() {}.getType();
    private static final Type LIST_SPAWN_RULE = new TypeToken<List<SpawnRule>>() {}.getType();
    private static final Type LIST_STRUCTURE_SPAWN = new TypeToken<List<StructureSpawn>>() {}.getType();

    static {
        // Must run before reload and before any cap lookup. getMobCapForDimension and
        // getConfiguredSpawnCap map a category to its key through this table.
        for (MobCategory category : MobCategory.values()) {
            CATEGORY_KEYS.put(category, category.m_21607_().toLowerCase());
        }

        // The directory is created first so the readJson calls inside reload can write default
        // files for any that are missing.
        init();

        reload();
    }

    /**
     * One biome spawn group: where a mob may be added and with what category, weight and group
     * size. Gson fills it from biome_spawns.json through the no-argument constructor, so fields
     * absent from the file keep the defaults set here, such as type ADD_OR_OVERRIDE.
     */
    public static class BiomeSpawn {
        public String name = "";
        public Set<String> biomeIds = new LinkedHashSet<>();
        public String category;
        public int weight;
        public int minCount;
        public int maxCount;
        public BiomeSpawnType type = BiomeSpawnType.ADD_OR_OVERRIDE;

        public enum BiomeSpawnType {
            ADD_OR_OVERRIDE,
            REMOVE_DEFAULT
        }

        /**
         * A shared single instance with no biome ids, whose type is set to REMOVE_DEFAULT in the
         * static block below. reload, parseBiomeSpawns and resetAll always put it under
         * REMOVE_DEFAULT_BIOME_SPAWNS_NAME, which replaces any group loaded under that name.
         */
        public static final BiomeSpawn REMOVE_DEFAULT_BIOME_SPAWNS = new BiomeSpawn(Set.of(), MobCategory.MISC, 1, 1, 1);
        public static final String REMOVE_DEFAULT_BIOME_SPAWNS_NAME = "0_remove_default_biome_spawns";

        static {
            REMOVE_DEFAULT_BIOME_SPAWNS.name = REMOVE_DEFAULT_BIOME_SPAWNS_NAME;
            REMOVE_DEFAULT_BIOME_SPAWNS.type = BiomeSpawnType.REMOVE_DEFAULT;
        }

        public BiomeSpawn() {}

        /**
         * The category is stored as its m_21607_ string, not as the enum, so Gson writes a plain
         * string. getCategory turns it back into the enum.
         */
        public BiomeSpawn(Set<String> biomeIds, MobCategory category, int weight, int minCount, int maxCount) {
            this();
            this.biomeIds = biomeIds;
            this.category = category != null ? category.m_21607_() : null;
            this.weight = weight;
            this.minCount = minCount;
            this.maxCount = maxCount;
        }

        public boolean isDefaultSpawnsRemover() {
            return type == BiomeSpawnType.REMOVE_DEFAULT;
        }

        /**
         * Matching ignores case, so a hand-edited file may use either case. An unknown string
         * gives null, and unparseBiomeSpawns then leaves the group out.
         */
        public MobCategory getCategory() {
            if (category == null) return null;
            for (MobCategory mc : MobCategory.values()) {
                if (mc.m_21607_().equalsIgnoreCase(category)) return mc;
            }
            return null;
        }

        /**
         * Returns null rather than an empty string when there are no ids. unparseBiomeSpawns
         * writes "all" in that case.
         */
        public String getBiomeIdsAsString(String separator) {
            if (biomeIds == null || biomeIds.isEmpty()) return null;
            return String.join(separator, biomeIds);
        }
    }

    /**
     * A named, prioritised set of spawn conditions. A null bound means that side is open, and
     * empty biomeIds means the rule applies in every biome. getMatchingSpawnRule picks one rule
     * per mob, and checkSpawn tests it at a position.
     */
    public static class SpawnRule {
        public String name = "";
        public int priority;
        /**
         * The combined light bounds apply only when none of the block and sky bounds below are
         * set. checkSpawn evaluates one family or the other, never both.
         */
        @Nullable public Integer minLight;
        @Nullable public Integer maxLight;
        @Nullable public Integer minBlockLight;
        @Nullable public Integer maxBlockLight;
        @Nullable public Integer minSkyLight;
        @Nullable public Integer maxSkyLight;
        /**
         * Tick values within one day. dayFrom may exceed dayTo, and the range then wraps past the
         * end of the day.
         */
        @Nullable public Integer dayFrom;
        @Nullable public Integer dayTo;
        @Nullable public Integer heightFrom;
        @Nullable public Integer heightTo;
        /**
         * After the constructor this holds "any", "clear", "rain" or "thunder". Rules read by Gson
         * skip that step and keep whatever string the file holds.
         */
        @Nullable public String weather;
        @Nullable public String skyAccess;
        @Nullable public Set<String> blockIds;
        public Set<String> biomeIds = new LinkedHashSet<>();
        /**
         * When set, the rule is also picked by getMatchingSpawnRule(..., true), which skips every
         * rule that is not strict.
         */
        public boolean strict = false;

        public SpawnRule() {}

        public SpawnRule(int priority,
                         @Nullable Integer minLight, @Nullable Integer maxLight,
                         @Nullable Integer dayFrom, @Nullable Integer dayTo,
                         @Nullable Integer heightFrom, @Nullable Integer heightTo,
                         @Nullable String weather, @Nullable String skyAccess,
                         @Nullable Set<String> blockIds, Set<String> biomeIds) {
            this.priority = priority;
            this.minLight = minLight;
            this.maxLight = maxLight;
            this.dayFrom = dayFrom;
            this.dayTo = dayTo;
            this.heightFrom = heightFrom;
            this.heightTo = heightTo;
            // Unknown or null values become "any", so the rule does not filter on them.
            this.weather = normalizeWeather(weather);
            this.skyAccess = normalizeSkyAccess(skyAccess);
            // A null blockIds stays null, which means no block condition. A given set is copied
            // into a LinkedHashSet to keep its order.
            if (blockIds != null) this.blockIds = new LinkedHashSet<>(blockIds);
            this.biomeIds = (biomeIds != null) ? biomeIds : new LinkedHashSet<>();
        }

        public SpawnRule(int priority,
                         @Nullable Integer minLight, @Nullable Integer maxLight,
                         @Nullable Integer dayFrom, @Nullable Integer dayTo,
                         @Nullable Integer heightFrom, @Nullable Integer heightTo,
                         @Nullable String weather, @Nullable String skyAccess,
                         @Nullable Set<String> blockIds, Set<String> biomeIds, boolean strict) {
            this(priority, minLight, maxLight, dayFrom, dayTo, heightFrom, heightTo, weather, skyAccess, blockIds, biomeIds);
            this.strict = strict;
        }

        /**
         * Example: " Rain " trims and lowercases to "rain" and is kept, while "snow" falls to
         * "any".
         */
        private static String normalizeWeather(String value) {
            if (value == null) return "any";
            value = value.trim().toLowerCase();
            return switch (value) {
                case "clear", "rain", "thunder" -> value;
                default -> "any";
            };
        }

        private static String normalizeSkyAccess(String value) {
            if (value == null) return "any";
            value = value.trim().toLowerCase();
            return switch (value) {
                case "require", "no_sky" -> value;
                default -> "any";
            };
        }

        /**
         * Ids for which ResourceLocation.m_135820_ returns null are dropped, so the result can be
         * smaller than blockIds. It returns null, not an empty set, when blockIds is null.
         */
        public Set<ResourceLocation> getBlockIds() {
            if (blockIds == null) return null;
            Set<ResourceLocation> out = new LinkedHashSet<>();
            for (String s : blockIds) {
                ResourceLocation rl = ResourceLocation.m_135820_(s);
                if (rl != null) out.add(rl);
            }
            return out;
        }

        public String getBlockIdsAsString(String separator) {
            if (blockIds == null || blockIds.isEmpty()) return null;
            return String.join(separator, blockIds);
        }

        public String getBiomeIdsAsString(String separator) {
            if (biomeIds == null || biomeIds.isEmpty()) return null;
            return String.join(separator, biomeIds);
        }

        /**
         * True if any bound or filter would reject some spawn. Neither strict nor biomeIds counts,
         * so anywhere() and a biome-limited rule with no conditions both return false.
         */
        public boolean hasAnyRule() {
            return minLight != null || maxLight != null
                    || minBlockLight != null || maxBlockLight != null
                    || minSkyLight != null || maxSkyLight != null
                    || dayFrom != null || dayTo != null
                    || heightFrom != null || heightTo != null
                    || (weather != null && !weather.equalsIgnoreCase("any"))
                    || (skyAccess != null && !skyAccess.equalsIgnoreCase("any"))
                    || (blockIds != null && !blockIds.isEmpty());
        }

        /**
         * An empty or null biome list accepts every biome. Otherwise matching goes through
         * matchesBiomeSelectors, so "#" tag selectors work here.
         */
        public boolean appliesToBiome(Holder<Biome> biome) {
            return biomeIds == null || biomeIds.isEmpty() || matchesBiomeSelectors(biome, biomeIds);
        }

        /**
         * Runs the filters in a fixed order and returns false at the first one that fails, so a
         * rule with no conditions passes everywhere. The light, sky and weather tests use
         * spawnPos, and the block test uses groundPos.
         */
        public boolean checkSpawn(LevelAccessor level, BlockPos spawnPos, BlockPos groundPos) {
            // If any block or sky bound is set, each family that has a bound is tested against
            // m_45517_ for its LightLayer. An open side defaults to 0 or 15.
            if (minBlockLight != null || maxBlockLight != null || minSkyLight != null || maxSkyLight != null) {
                if (minBlockLight != null || maxBlockLight != null) {
                    int blockLight = level.m_45517_(LightLayer.BLOCK, spawnPos);
                    int min = minBlockLight != null ? minBlockLight : 0;
                    int max = maxBlockLight != null ? maxBlockLight : 15;
                    if (blockLight < min || blockLight > max) return false;
                }
                if (minSkyLight != null || maxSkyLight != null) {
                    int skyLight = level.m_45517_(LightLayer.SKY, spawnPos);
                    int min = minSkyLight != null ? minSkyLight : 0;
                    int max = maxSkyLight != null ? maxSkyLight : 15;
                    if (skyLight < min || skyLight > max) return false;
                }
            } else if (minLight != null || maxLight != null) {
                // Reached only when no block or sky bound is set. Example: minLight=null and
                // maxLight=7 gives the range 0..7, so a value of 8 fails.
                int light = level.m_46803_(spawnPos);
                int min = minLight != null ? minLight : 0;
                int max = maxLight != null ? maxLight : 15;
                if (light < min || light > max) return false;
            }

            // The time check runs only when a day bound is set. An open side defaults to 0 or
            // 23999.
            if (dayFrom != null || dayTo != null) {
                // Reduced modulo 24000 into one day. For a LevelAccessor that is not a Level the
                // time is taken as 0.
                long dayTime = (level instanceof Level l) ? l.m_46468_() % 24000L : 0L;
                long from = dayFrom != null ? dayFrom : 0L;
                long to = dayTo != null ? dayTo : 23999L;
                // For a plain range the time must lie inside from..to. For a wrapped range it
                // fails only when strictly between the ends. Example: 23000-1000 accepts 23500 and
                // 500 but rejects 12000.
                if (from <= to ? (dayTime < from || dayTime > to) : (dayTime < from && dayTime > to)) return false;
            }

            // Compared against the y value from spawnPos.m_123342_(), both ends inclusive. An open
            // side stretches to the int limit.
            if (heightFrom != null || heightTo != null) {
                int y = spawnPos.m_123342_();
                int from = heightFrom != null ? heightFrom : Integer.MIN_VALUE;
                int to = heightTo != null ? heightTo : Integer.MAX_VALUE;
                if (y < from || y > to) return false;
            }

            // Skipped entirely for accessors that are not a Level, so weather never blocks a spawn
            // there.
            if (weather != null && !weather.equalsIgnoreCase("any") && level instanceof Level l) {
                boolean raining = l.m_46471_();
                boolean thundering = l.m_46470_();
                // "rain" requires no thunder, while "thunder" accepts thunder whatever m_46471_
                // says. Any other stored string matches.
                boolean matches = switch (weather.toLowerCase()) {
                    case "clear" -> !raining && !thundering;
                    case "rain" -> raining && !thundering;
                    case "thunder" -> thundering;
                    default -> true;
                };
                if (!matches) return false;
            }

            // "require" needs m_45527_ true at spawnPos and "no_sky" needs it false. Any other
            // value passes.
            if (skyAccess != null && !skyAccess.equalsIgnoreCase("any")) {
                boolean canSeeSky = level.m_45527_(spawnPos);
                if ("require".equalsIgnoreCase(skyAccess) && !canSeeSky) return false;
                if ("no_sky".equalsIgnoreCase(skyAccess) && canSeeSky) return false;
            }

            // The block below the spawn position must be one of the listed block ids.
            if (blockIds != null && !blockIds.isEmpty()) {
                // The registry key's toString includes the namespace, so listed ids must be
                // written in full namespace:path form to match. A block with no key fails the
                // rule.
                ResourceLocation actualBlock = ForgeRegistries.BLOCKS.getKey(level.m_8055_(groundPos).m_60734_());
                if (actualBlock == null || !blockIds.contains(actualBlock.toString())) return false;
            }

            return true;
        }

        /**
         * Has no conditions and no biomes, so checkSpawn always returns true and hasAnyRule false.
         * biomeIds is the immutable Set.of().
         */
        public static SpawnRule anywhere() {
            return new SpawnRule(0, null, null, null, null, null, null, "any", "any", null, Set.of(), false);
        }
    }

    /**
     * A spawn group tied to structure ids rather than biomes. It may name a spawn rule in
     * spawnRule and carry its own cap. Its category works as in BiomeSpawn.
     */
    public static class StructureSpawn {
        public String name = "";
        public Set<String> structureIds = new LinkedHashSet<>();
        public String category;
        public int weight;
        public int minCount;
        public int maxCount;
        @Nullable public String spawnRule;
        /**
         * Null means the group sets no cap. unparseStructureSpawns writes the field only when it
         * is present.
         */
        @Nullable public Integer cap;

        public StructureSpawn() {}

        public StructureSpawn(Set<String> structureIds, MobCategory category, int weight, int minCount, int maxCount, @Nullable String spawnRule, @Nullable Integer cap) {
            this();
            this.structureIds = structureIds;
            this.category = category != null ? category.m_21607_() : null;
            this.weight = weight;
            this.minCount = minCount;
            this.maxCount = maxCount;
            this.spawnRule = spawnRule;
            this.cap = cap;
        }

        public MobCategory getCategory() {
            if (category == null) return null;
            for (MobCategory mc : MobCategory.values()) {
                if (mc.m_21607_().equalsIgnoreCase(category)) return mc;
            }
            return null;
        }

        public String getStructureIdsAsString(String separator) {
            if (structureIds == null || structureIds.isEmpty()) return null;
            return String.join(separator, structureIds);
        }
    }

    /**
     * The shape of misc.json, read and written by Gson. getMiscSettings hands out a fresh copy, so
     * edits to it do nothing until it is passed to saveMisc.
     */
    public static class MiscSettings {
        public int creatureNaturalSpawnCheckTicks = -1;
        public double monsterSpawnInterval = 1.0;
        public int sparseMobRangeMonsters = -1;
        public int sparseMobRangeCreatures = -1;
    }

    /**
     * A failure is only logged. Later writes call createDirectories again for their own parent.
     */
    public static void init() {
        try {
            Files.createDirectories(CONFIG_DIR);
        } catch (IOException e) {
            LOGGER.error("Failed to create config directory {}", CONFIG_DIR, e);
        }
    }

    /**
     * A missing file is created with the fallback and that same fallback object is returned, so
     * callers must pass a fresh mutable value each call. Content that parses to null, such as an
     * empty file, also yields the fallback. A read or parse error logs a warning, keeps a .bak
     * copy and returns the fallback without touching the bad file.
     */
    private static <T> T readJson(Path path, T fallback, Type type) {
        try {
            if (!Files.exists(path)) {
                // Writing the default here means a first start leaves a full set of files for
                // users to edit.
                writeJson(path, fallback);
                return fallback;
            }
            String json = Files.readString(path, StandardCharsets.UTF_8);
            // Gson returns null for empty or whitespace-only input rather than throwing.
            T value = GSON.fromJson(json, type);
            return value != null ? value : fallback;
        } catch (Exception e) {
            LOGGER.warn("Failed to read config file {}", path, e);
            // Runs before any save can truncate the unreadable file, so its content survives in a
            // sibling file with .bak appended, for example bans.json.bak.
            keepCopy(path);
            return fallback;
        }
    }

    /** Keeps a copy of a config file that could not be read, before a save writes over it. */
    private static void keepCopy(Path path) {
        try {
            Files.copy(path, path.resolveSibling(path.getFileName() + ".bak"), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception copyError) {
            LOGGER.error("Failed to copy {}", path, copyError);
        }
    }

    /**
     * Overwrites the whole file with the serialized value. Errors are only logged, and callers
     * have already updated memory by then, so memory can run ahead of the file until the next
     * successful save.
     */
    private static void writeJson(Path path, Object value) {
        try {
            Files.createDirectories(path.getParent());
            // With TRUNCATE_EXISTING a shorter new document leaves none of the old bytes behind.
            Files.writeString(
                    path,
                    GSON.toJson(value),
                    StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE,
                    StandardOpenOption.TRUNCATE_EXISTING,
                    StandardOpenOption.WRITE
            );
        } catch (Exception e) {
            LOGGER.error("Failed to write config file {}", path, e);
        }
    }

    /**
     * Reads a list file in either of two shapes: a JSON array of objects, read with newType, or an
     * array of strings, each handed to oldParser. A missing file gives an empty list and, unlike
     * readJson, writes nothing. A failure in the object path keeps a .bak copy and gives an empty
     * list.
     */
    private static <T> List<T> readObjectList(Path path, Type newType, Function<String, T> oldParser) {
        // Try reading as new JSON object format — only attempt if entries look like objects
        if (!Files.exists(path)) return List.of();
        try {
            String json = Files.readString(path, java.nio.charset.StandardCharsets.UTF_8).strip();
            // Only try new format if array contains objects
            if (json.startsWith("[")) {
                // Skips whitespace after the opening bracket and looks at the first real
                // character. Example: "[ {" takes the object path, while "[\"a=...\"]" and "[]"
                // fall through to the string path, where an empty array gives an empty list.
                int i = 1;
                while (i < json.length() && Character.isWhitespace(json.charAt(i))) i++;
                if (i < json.length() && json.charAt(i) == '{') {
                    List<T> result = GSON.fromJson(json, newType);
                    return result != null ? result : List.of();
                }
            }
        } catch (Exception e) {
            LOGGER.warn("Failed to read config file {} as object list", path, e);
            keepCopy(path);
            return List.of();
        }
        // Fall back to old string format
        try {
            // readJson catches its own errors, so a bad string array is logged there and arrives
            // here as an empty list.
            List<String> lines = readJson(path, List.of(), LIST_STRING);
            List<T> result = new ArrayList<>();
            for (String line : lines) {
                if (line == null || line.isBlank()) continue;
                // Lines the parser rejects come back as null and are dropped without a message.
                T parsed = oldParser.apply(line);
                if (parsed != null) result.add(parsed);
            }
            return result;
        } catch (Exception e) {
            LOGGER.warn("Failed to read config file {}", path, e);
            return List.of();
        }
    }

    /**
     * Replaces every in-memory setting with the file contents. Each reader falls back to an empty
     * value on a missing or bad file, so one broken file does not stop the others from loading.
     * The maxSpawnRate cache and BiomeBanCache are rebuilt at the end from the new maps.
     */
    public static void reload() {
        // Null and blank entries are dropped. The list is copied into a fresh ArrayList so it can
        // still be changed later.
        bannedMobs = new ArrayList<>(
                new ArrayList<String>(readJson(BANS_FILE, List.of(), LIST_STRING)).stream()
                        .filter(s -> s != null && !s.isBlank())
                        .toList()
        );
        // All three rate maps are clamped to 0..1000. Example: 1500 becomes 1000 and -2 becomes 0.
        spawnRates = sanitizeDoubleMap(readJson(SPAWN_RATES_FILE, new HashMap<>(), MAP_STRING_DOUBLE));
        naturalSpawnRates = sanitizeDoubleMap(readJson(NATURAL_SPAWN_RATES_FILE, new HashMap<>(), MAP_STRING_DOUBLE));
        worldGenSpawnRates = sanitizeDoubleMap(readJson(WORLD_GEN_SPAWN_RATES_FILE, new HashMap<>(), MAP_STRING_DOUBLE));
        // Caps outside 0..10000 are dropped rather than clamped, and keys are lowercased.
        spawnCaps = sanitizeIntMap(readJson(SPAWN_CAPS_FILE, new HashMap<>(), MAP_STRING_INTEGER));
        dimensionSpawnCaps = sanitizeNestedIntMap(readJson(DIMENSION_SPAWN_CAPS_FILE, new HashMap<>(), MAP_STRING_MAP_STRING_INTEGER));
        dimensionBannedMobs = sanitizeSetMap(readJson(DIMENSION_BANS_FILE, new HashMap<>(), MAP_STRING_SET_STRING));
        // Keys that name no MobSpawnType are dropped, so a misspelt type in the file turns nothing
        // off.
        disabledMobSpawnTypes = readDisabledSpawnTypes(DISABLED_MOB_SPAWN_TYPES_FILE);
        biomeBannedMobs = sanitizeSetMap(readJson(BIOME_BANS_FILE, new HashMap<>(), MAP_STRING_SET_STRING));
        biomeSpawnAssignments = sanitizeSetMap(readJson(BIOME_SPAWN_ASSIGNMENTS_FILE, new HashMap<>(), MAP_STRING_SET_STRING));
        spawnRuleAssignments = sanitizeSetMap(readJson(SPAWN_RULE_ASSIGNMENTS_FILE, new HashMap<>(), MAP_STRING_SET_STRING));
        structureSpawnAssignments = sanitizeSetMap(readJson(STRUCTURE_SPAWN_ASSIGNMENTS_FILE, new HashMap<>(), MAP_STRING_SET_STRING));
        discardChances = sanitizeDoubleMap(readJson(DISCARD_CHANCES_FILE, new HashMap<>(), MAP_STRING_DOUBLE));
        loadMisc();

        // Groups are keyed by their name field. When two entries share a name, the later one in
        // the file wins.
        biomeSpawns = new HashMap<>();
        for (BiomeSpawn bs : readObjectList(BIOME_SPAWNS_FILE, LIST_BIOME_SPAWN,
                line -> { BiomeSpawn parsed = parseBiomeSpawnString(line); if (parsed != null) return parsed; return parseBiomeSpawnJson(line); })) {
            biomeSpawns.put(bs.name, bs);
        }
        // Added after the file entries, so a file entry under this name is always replaced by the
        // shared remover.
        biomeSpawns.put(BiomeSpawn.REMOVE_DEFAULT_BIOME_SPAWNS_NAME, BiomeSpawn.REMOVE_DEFAULT_BIOME_SPAWNS);

        spawnRules = new HashMap<>();
        for (SpawnRule sr : readObjectList(SPAWN_RULES_FILE, LIST_SPAWN_RULE,
                line -> { SpawnRule parsed = parseSpawnRuleString(line); if (parsed != null) return parsed; return parseSpawnRuleJson(line); })) {
            spawnRules.put(sr.name, sr);
        }

        structureSpawns = new HashMap<>();
        for (StructureSpawn ss : readObjectList(STRUCTURE_SPAWNS_FILE, LIST_STRUCTURE_SPAWN,
                line -> { StructureSpawn parsed = parseStructureSpawnString(line); if (parsed != null) return parsed; return parseStructureSpawnJson(line); })) {
            structureSpawns.put(ss.name, ss);
        }

        // Only the global spawnRates count. Per-type rates do not raise this maximum.
        maxSpawnRate = spawnRates.values().stream()
                .max(Double::compareTo)
                .orElse(1.0)
                .floatValue();

        // Has to follow the assignment to biomeBannedMobs. The Holder-based ban check reads only
        // the cache.
        BiomeBanCache.rebuild(biomeBannedMobs);
    }

    /**
     * Drops entries with null or blank keys or null values, and clamps values into 0..1000. A null
     * input gives an empty map. Keys are kept exactly as given.
     */
    private static Map<String, Double> sanitizeDoubleMap(Map<String, Double> input) {
        Map<String, Double> out = new HashMap<>();
        if (input == null) return out;
        for (Map.Entry<String, Double> e : input.entrySet()) {
            if (e.getKey() == null || e.getKey().isBlank() || e.getValue() == null) continue;
            out.put(e.getKey(), Math.max(0D, Math.min(1000D, e.getValue())));
        }
        return out;
    }

    /**
     * An inner map that is null is dropped along with its key. Each surviving inner map goes
     * through sanitizeIntMap.
     */
    private static Map<String, Map<String, Integer>> sanitizeNestedIntMap(Map<String, Map<String, Integer>> input) {
        Map<String, Map<String, Integer>> out = new HashMap<>();
        if (input == null) return out;
        for (Map.Entry<String, Map<String, Integer>> e : input.entrySet()) {
            if (e.getKey() == null || e.getKey().isBlank() || e.getValue() == null) continue;
            out.put(e.getKey(), sanitizeIntMap(e.getValue()));
        }
        return out;
    }

    /**
     * Unlike the double version, out-of-range values remove the entry instead of being clamped.
     * Example: {"Monster": 70, "ambient": -1} becomes {"monster": 70}.
     */
    private static Map<String, Integer> sanitizeIntMap(Map<String, Integer> input) {
        Map<String, Integer> out = new HashMap<>();
        if (input == null) return out;
        for (Map.Entry<String, Integer> e : input.entrySet()) {
            if (e.getKey() == null || e.getKey().isBlank() || e.getValue() == null || e.getValue() < 0 || e.getValue() > 10000) continue;
            out.put(e.getKey().toLowerCase(), e.getValue());
        }
        return out;
    }

    /**
     * Keeps the key as given. Each value set is rebuilt as a LinkedHashSet without null or blank
     * members, in the order they came.
     */
    private static Map<String, Set<String>> sanitizeSetMap(Map<String, Set<String>> input) {
        Map<String, Set<String>> out = new HashMap<>();
        if (input == null) return out;
        for (Map.Entry<String, Set<String>> e : input.entrySet()) {
            if (e.getKey() == null || e.getKey().isBlank() || e.getValue() == null) continue;
            Set<String> values = e.getValue().stream().filter(s -> s != null && !s.isBlank()).collect(Collectors.toCollection(LinkedHashSet::new));
            out.put(e.getKey(), values);
        }
        return out;
    }

    /**
     * Keys are matched to enum names ignoring case, so "natural" and "NATURAL" both resolve.
     * Unknown keys are skipped. Each set is cleaned as in sanitizeSetMap.
     */
    private static Map<MobSpawnType, Set<String>> readDisabledSpawnTypes(Path path) {
        Map<String, Set<String>> raw = readJson(path, new HashMap<>(), MAP_STRING_SET_STRING);
        Map<MobSpawnType, Set<String>> out = new HashMap<>();
        for (Map.Entry<String, Set<String>> e : raw.entrySet()) {
            if (e.getKey() == null || e.getValue() == null) continue;
            MobSpawnType type = null;
            for (MobSpawnType t : MobSpawnType.values()) {
                if (t.name().equalsIgnoreCase(e.getKey())) {
                    type = t;
                    break;
                }
            }
            if (type == null) continue;
            Set<String> values = e.getValue().stream().filter(s -> s != null && !s.isBlank()).collect(Collectors.toCollection(LinkedHashSet::new));
            out.put(type, values);
        }
        return out;
    }

    /**
     * Turns enum keys back into their names so readDisabledSpawnTypes can resolve them. The
     * LinkedHashMap keeps the input's order in the file.
     */
    private static Map<String, Set<String>> writeDisabledSpawnTypes(Map<MobSpawnType, Set<String>> input) {
        Map<String, Set<String>> out = new LinkedHashMap<>();
        for (Map.Entry<MobSpawnType, Set<String>> e : input.entrySet()) {
            out.put(e.getKey().name(), e.getValue());
        }
        return out;
    }

    /**
     * Each line that starts with "{" after leading spaces is read as JSON, and any other line in
     * the "name=..." form. Unparseable lines are skipped, and duplicate names keep the last one.
     * The default-spawn remover is always added, as in reload.
     */
    public static Map<String, BiomeSpawn> parseBiomeSpawns(List<String> entries) {
        Map<String, BiomeSpawn> result = new HashMap<>();
        for (String entry : entries) {
            if (entry.isBlank()) continue;
            if (entry.stripLeading().startsWith("{")) {
                BiomeSpawn parsed = parseBiomeSpawnJson(entry);
                if (parsed != null) result.put(parsed.name, parsed);
            } else {
                BiomeSpawn parsed = parseBiomeSpawnString(entry);
                if (parsed != null) result.put(parsed.name, parsed);
            }
        }
        result.put(BiomeSpawn.REMOVE_DEFAULT_BIOME_SPAWNS_NAME, BiomeSpawn.REMOVE_DEFAULT_BIOME_SPAWNS);
        return result;
    }

    /**
     * Any parse or type error is logged and gives null. An "all" biome id is dropped, so a list
     * holding only "all" leaves the group with no biome ids.
     */
    private static BiomeSpawn parseBiomeSpawnJson(String json) {
        try {
            JsonObject obj = JsonParser.parseString(json).getAsJsonObject();
            String spawnName = obj.has("name") ? obj.get("name").getAsString().trim() : "";
            if (spawnName.isBlank()) return null;
            Set<String> biomeIds = new LinkedHashSet<>();
            if (obj.has("biomeIds")) {
                JsonArray arr = obj.getAsJsonArray("biomeIds");
                for (JsonElement e : arr) {
                    String id = e.getAsString().trim();
                    if (!id.isBlank() && !id.equalsIgnoreCase("all")) biomeIds.add(id);
                }
            }
            String categoryName = obj.has("category") ? obj.get("category").getAsString().trim().toUpperCase() : "";
            // Defaults for missing fields: weight 10, minCount 1, maxCount 1. The category has no
            // default, and a missing or unknown one makes the whole entry null.
            int weight = obj.has("weight") ? obj.get("weight").getAsInt() : 10;
            int minCount = obj.has("minCount") ? obj.get("minCount").getAsInt() : 1;
            int maxCount = obj.has("maxCount") ? obj.get("maxCount").getAsInt() : 1;
            MobCategory category = null;
            for (MobCategory mc : MobCategory.values()) {
                if (mc.m_21607_().toUpperCase().equals(categoryName)) { category = mc; break; }
            }
            if (category == null) return null;
            BiomeSpawn bs = new BiomeSpawn(biomeIds, category, weight, minCount, maxCount);
            bs.name = spawnName;
            return bs;
        } catch (Exception e) {
            LOGGER.warn("Failed to parse biome spawn JSON: {}", json, e);
            return null;
        }
    }

    /**
     * Format: name=ids|category|weight|min|max, with an optional sixth part naming a
     * BiomeSpawnType. Example: "g=minecraft:plains,all|<category>|10|1|4" gives ids
     * {minecraft:plains}, weight 10 and counts 1..4.
     */
    private static BiomeSpawn parseBiomeSpawnString(String entry) {
        String[] parts = entry.split("=", 2);
        if (parts.length != 2) return null;
        String spawnName = parts[0].trim();
        if (spawnName.isBlank()) return null;

        String[] spawnParts = parts[1].split("\\|");
        // The split here has no limit, so a value with an extra "|" in it is rejected.
        if (spawnParts.length != 5 && spawnParts.length != 6) return null;

        Set<String> biomeIds = Arrays.stream(spawnParts[0].split(","))
                .map(String::trim)
                .filter(s -> !s.isBlank() && !s.equalsIgnoreCase("all"))
                .collect(Collectors.toCollection(LinkedHashSet::new));

        String categoryName = spawnParts[1].trim().toUpperCase();
        int weight, minCount, maxCount;
        try {
            weight = Integer.parseInt(spawnParts[2].trim());
            minCount = Integer.parseInt(spawnParts[3].trim());
            maxCount = Integer.parseInt(spawnParts[4].trim());
        } catch (Exception e) {
            return null;
        }

        MobCategory category = null;
        for (MobCategory mc : MobCategory.values()) {
            if (mc.m_21607_().toUpperCase().equals(categoryName)) { category = mc; break; }
        }
        if (category == null) return null;
        BiomeSpawn bs = new BiomeSpawn(biomeIds, category, weight, minCount, maxCount);
        bs.name = spawnName;
        // An unknown type name leaves the default ADD_OR_OVERRIDE in place without any message.
        if (spawnParts.length == 6) {
            String typeName = spawnParts[5].trim().toUpperCase();
            try {
                bs.type = BiomeSpawn.BiomeSpawnType.valueOf(typeName);
            } catch (Exception ignored) {}
        }
        return bs;
    }

    /**
     * Same line handling as parseBiomeSpawns, but nothing is added besides the parsed rules.
     */
    public static Map<String, SpawnRule> parseSpawnRules(List<String> entries) {
        Map<String, SpawnRule> result = new HashMap<>();
        for (String entry : entries) {
            if (entry.isBlank()) continue;
            if (entry.stripLeading().startsWith("{")) {
                SpawnRule parsed = parseSpawnRuleJson(entry);
                if (parsed != null) result.put(parsed.name, parsed);
            } else {
                SpawnRule parsed = parseSpawnRuleString(entry);
                if (parsed != null) result.put(parsed.name, parsed);
            }
        }
        return result;
    }

    /**
     * Expects {"name", "priority", "biomeIds", "conditions"}, the shape unparseSpawnRules writes.
     * Missing conditions give a rule with no conditions, and a missing priority gives 0. Biome ids
     * are kept as written.
     */
    private static SpawnRule parseSpawnRuleJson(String json) {
        try {
            JsonObject obj = JsonParser.parseString(json).getAsJsonObject();
            String groupName = obj.has("name") ? obj.get("name").getAsString().trim() : "";
            if (groupName.isBlank()) return null;
            int priority = obj.has("priority") ? obj.get("priority").getAsInt() : 0;
            Set<String> biomeIds = new LinkedHashSet<>();
            if (obj.has("biomeIds")) {
                JsonArray arr = obj.getAsJsonArray("biomeIds");
                for (JsonElement e : arr) {
                    String id = e.getAsString().trim();
                    if (!id.isBlank()) biomeIds.add(id);
                }
            }
            JsonObject conditions = obj.has("conditions") ? obj.getAsJsonObject("conditions") : new JsonObject();
            SpawnRule rule = parseSpawnRuleFromJson(conditions, priority, biomeIds);
            if (rule != null) rule.name = groupName;
            return rule;
        } catch (Exception e) {
            LOGGER.warn("Failed to parse spawn rule JSON: {}", json, e);
            return null;
        }
    }

    /**
     * Reads the same keys as parseSpawnRule, but from a JSON object. A malformed number throws out
     * of this method, so parseSpawnRuleJson drops the whole rule, whereas parseSpawnRule skips
     * only the bad pair.
     */
    private static SpawnRule parseSpawnRuleFromJson(JsonObject conditions, int priority, Set<String> biomeIds) {
        Integer minLight = null, maxLight = null;
        Integer minBlockLight = null, maxBlockLight = null;
        Integer minSkyLight = null, maxSkyLight = null;
        Integer dayFrom = null, dayTo = null;
        Integer heightFrom = null, heightTo = null;
        String weather = "any", skyAccess = "any";
        Set<String> blockIds = null;
        boolean strict = false;

        // "5" sets both bounds to 5 and "0-7" sets 0..7. The same form is used for blockLight,
        // skyLight and daytime.
        if (conditions.has("light") && !conditions.get("light").getAsString().equalsIgnoreCase("any")) {
            String lightStr = conditions.get("light").getAsString();
            if (lightStr.contains("-")) {
                String[] lr = lightStr.split("-", 2);
                minLight = Integer.parseInt(lr[0].trim());
                maxLight = Integer.parseInt(lr[1].trim());
            } else { int v = Integer.parseInt(lightStr); minLight = v; maxLight = v; }
        }
        if (conditions.has("blockLight") && !conditions.get("blockLight").getAsString().equalsIgnoreCase("any")) {
            String lightStr = conditions.get("blockLight").getAsString();
            if (lightStr.contains("-")) {
                String[] lr = lightStr.split("-", 2);
                minBlockLight = Integer.parseInt(lr[0].trim());
                maxBlockLight = Integer.parseInt(lr[1].trim());
            } else { int v = Integer.parseInt(lightStr); minBlockLight = v; maxBlockLight = v; }
        }
        if (conditions.has("skyLight") && !conditions.get("skyLight").getAsString().equalsIgnoreCase("any")) {
            String lightStr = conditions.get("skyLight").getAsString();
            if (lightStr.contains("-")) {
                String[] lr = lightStr.split("-", 2);
                minSkyLight = Integer.parseInt(lr[0].trim());
                maxSkyLight = Integer.parseInt(lr[1].trim());
            } else { int v = Integer.parseInt(lightStr); minSkyLight = v; maxSkyLight = v; }
        }
        if (conditions.has("daytime") && !conditions.get("daytime").getAsString().equalsIgnoreCase("any")) {
            String dtStr = conditions.get("daytime").getAsString();
            if (dtStr.contains("-")) {
                String[] lr = dtStr.split("-", 2);
                dayFrom = Integer.parseInt(lr[0].trim());
                dayTo = Integer.parseInt(lr[1].trim());
            } else { int v = Integer.parseInt(dtStr); dayFrom = v; dayTo = v; }
        }
        // Tried in order: "a->b" for any signs, a lone negative such as "-64", "a-b" for
        // non-negative ends, then a single number. Example: "-64->320" gives -64..320.
        if (conditions.has("height") && !conditions.get("height").getAsString().equalsIgnoreCase("any")) {
            String hStr = conditions.get("height").getAsString().trim();
            if (hStr.contains("->")) {
                String[] lr = hStr.split("->");
                heightFrom = Integer.parseInt(lr[0].trim());
                heightTo = Integer.parseInt(lr[1].trim());
            } else if (hStr.startsWith("-") && hStr.substring(1).matches("\\d+")) {
                int v = Integer.parseInt(hStr); heightFrom = v; heightTo = v;
            } else if (hStr.contains("-")) {
                String[] lr = hStr.split("-");
                heightFrom = Integer.parseInt(lr[0].trim());
                heightTo = Integer.parseInt(lr[1].trim());
            } else { int v = Integer.parseInt(hStr); heightFrom = v; heightTo = v; }
        }
        // Stored lowercased. The constructor then turns anything outside the known words into
        // "any".
        if (conditions.has("weather")) weather = conditions.get("weather").getAsString().equalsIgnoreCase("any") ? "any" : conditions.get("weather").getAsString().toLowerCase();
        if (conditions.has("skyAccess")) skyAccess = conditions.get("skyAccess").getAsString().equalsIgnoreCase("any") ? "any" : conditions.get("skyAccess").getAsString().toLowerCase();
        // Accepts a JSON array of ids or a single ";"-separated string. The string "any" leaves
        // blockIds null, so there is no block condition.
        if (conditions.has("block")) {
            JsonElement blockEl = conditions.get("block");
            if (blockEl.isJsonArray()) {
                blockIds = new LinkedHashSet<>();
                for (JsonElement e : blockEl.getAsJsonArray()) {
                    String id = e.getAsString().trim();
                    if (!id.isBlank()) blockIds.add(id);
                }
            } else if (!blockEl.getAsString().equalsIgnoreCase("any")) {
                blockIds = new LinkedHashSet<>();
                for (String s : blockEl.getAsString().split(";")) {
                    String id = s.trim();
                    if (!id.isBlank()) blockIds.add(id);
                }
            }
        }
        if (conditions.has("strict")) strict = conditions.get("strict").getAsBoolean();

        SpawnRule rule = new SpawnRule(priority, minLight, maxLight, dayFrom, dayTo, heightFrom, heightTo, weather, skyAccess, blockIds, biomeIds, strict);
        // These four are not constructor parameters, so they are set on the built rule afterwards.
        rule.minBlockLight = minBlockLight;
        rule.maxBlockLight = maxBlockLight;
        rule.minSkyLight = minSkyLight;
        rule.maxSkyLight = maxSkyLight;
        return rule;
    }

    /**
     * Format: name=priority|biomes|conditions. Example:
     * "night=5|#minecraft:is_forest|light=0-7,daytime=13000-23000". A priority that is not a
     * number rejects the line.
     */
    private static SpawnRule parseSpawnRuleString(String entry) {
        String[] parts = entry.split("=", 2);
        if (parts.length != 2) return null;
        String groupName = parts[0].trim();
        if (groupName.isBlank()) return null;

        // With limit 3 any further "|" stays in the conditions part.
        String[] ruleParts = parts[1].split("\\|", 3);
        if (ruleParts.length != 3) return null;

        int priority;
        try {
            priority = Integer.parseInt(ruleParts[0].trim());
        } catch (NumberFormatException e) {
            return null;
        }
        // "all", "any" and blank give an empty set, meaning every biome.
        Set<String> biomeIds = parseBiomeList(ruleParts[1].trim());

        SpawnRule group = parseSpawnRule(ruleParts[2].trim(), priority, biomeIds);
        if (group != null) group.name = groupName;
        return group;
    }

    /**
     * Reads comma-separated key=value pairs. Keys are lowercased and unknown keys are ignored. A
     * value that fails to parse is logged and skipped, so the rest of the rule survives. The
     * result is never null.
     */
    public static SpawnRule parseSpawnRule(String rulesStr, int priority, Set<String> biomeIds) {
        Integer minLight = null, maxLight = null;
        Integer minBlockLight = null, maxBlockLight = null;
        Integer minSkyLight = null, maxSkyLight = null;
        Integer dayFrom = null, dayTo = null;
        Integer heightFrom = null, heightTo = null;
        String weather = "any", skyAccess = "any";
        Set<String> blockIds = null;
        boolean strict = false;

        // Only the whole string equal to "any" takes this shortcut. Per-key "any" values are
        // handled in each case below.
        if (rulesStr.equalsIgnoreCase("any")) {
            return new SpawnRule(priority, null, null, null, null, null, null, "any", "any", null, biomeIds, false);
        }

        // Pairs without "=" are skipped. Because pairs split on ",", a value cannot contain a
        // comma, which is why block ids are separated by ";".
        for (String pair : rulesStr.split(",")) {
            String[] kv = pair.split("=", 2);
            if (kv.length != 2) continue;
            String key = kv[0].trim().toLowerCase();
            String value = kv[1].trim();
            try {
                switch (key) {
                    case "light" -> {
                        if (!value.equalsIgnoreCase("any")) {
                            if (value.contains("-")) {
                                String[] lr = value.split("-", 2);
                                minLight = Integer.parseInt(lr[0].trim());
                                maxLight = Integer.parseInt(lr[1].trim());
                            } else { int v = Integer.parseInt(value); minLight = v; maxLight = v; }
                        }
                    }
                    case "blocklight" -> {
                        if (!value.equalsIgnoreCase("any")) {
                            if (value.contains("-")) {
                                String[] lr = value.split("-", 2);
                                minBlockLight = Integer.parseInt(lr[0].trim());
                                maxBlockLight = Integer.parseInt(lr[1].trim());
                            } else { int v = Integer.parseInt(value); minBlockLight = v; maxBlockLight = v; }
                        }
                    }
                    case "skylight" -> {
                        if (!value.equalsIgnoreCase("any")) {
                            if (value.contains("-")) {
                                String[] lr = value.split("-", 2);
                                minSkyLight = Integer.parseInt(lr[0].trim());
                                maxSkyLight = Integer.parseInt(lr[1].trim());
                            } else { int v = Integer.parseInt(value); minSkyLight = v; maxSkyLight = v; }
                        }
                    }
                    case "daytime" -> {
                        if (!value.equalsIgnoreCase("any")) {
                            if (value.contains("-")) {
                                String[] lr = value.split("-", 2);
                                dayFrom = Integer.parseInt(lr[0].trim());
                                dayTo = Integer.parseInt(lr[1].trim());
                            } else { int v = Integer.parseInt(value); dayFrom = v; dayTo = v; }
                        }
                    }
                    // Same order of forms as in parseSpawnRuleFromJson. Example: "10-20" gives
                    // 10..20 and "-5" gives -5..-5.
                    case "height" -> {
                        if (!value.equalsIgnoreCase("any")) {
                            String trimmed = value.trim();
                            if (trimmed.contains("->")) {
                                String[] lr = trimmed.split("->");
                                heightFrom = Integer.parseInt(lr[0].trim());
                                heightTo = Integer.parseInt(lr[1].trim());
                            } else if (trimmed.startsWith("-") && trimmed.substring(1).matches("\\d+")) {
                                int v = Integer.parseInt(trimmed); heightFrom = v; heightTo = v;
                            } else if (trimmed.contains("-")) {
                                String[] lr = trimmed.split("-");
                                heightFrom = Integer.parseInt(lr[0].trim());
                                heightTo = Integer.parseInt(lr[1].trim());
                            } else { int v = Integer.parseInt(trimmed); heightFrom = v; heightTo = v; }
                        }
                    }
                    case "weather" -> weather = value.equalsIgnoreCase("any") ? "any" : value.toLowerCase();
                    case "skyaccess" -> skyAccess = value.equalsIgnoreCase("any") ? "any" : value.toLowerCase();
                    // Example: "minecraft:stone; minecraft:dirt" gives the two trimmed ids in that
                    // order.
                    case "block" -> {
                        if (!value.equalsIgnoreCase("any")) {
                            blockIds = Arrays.stream(value.split(";")).map(String::trim).filter(s -> !s.isBlank()).collect(Collectors.toCollection(LinkedHashSet::new));
                        }
                    }
                    // Boolean.parseBoolean gives true only for "true" in any case. Any other value
                    // gives false.
                    case "strict" -> strict = Boolean.parseBoolean(value);
                }
            } catch (Exception e) {
                // The catch surrounds one pair, so the loop goes on with the next pair and the
                // bounds already set are kept.
                LOGGER.warn("Invalid spawn rule value in '{}': {}", rulesStr, pair);
            }
        }
        SpawnRule rule = new SpawnRule(priority, minLight, maxLight, dayFrom, dayTo, heightFrom, heightTo, weather, skyAccess, blockIds, biomeIds, strict);
        rule.minBlockLight = minBlockLight;
        rule.maxBlockLight = maxBlockLight;
        rule.minSkyLight = minSkyLight;
        rule.maxSkyLight = maxSkyLight;
        return rule;
    }

    /**
     * Same dispatch as parseBiomeSpawns, but with no extra built-in entry.
     */
    public static Map<String, StructureSpawn> parseStructureSpawns(List<String> entries) {
        Map<String, StructureSpawn> result = new HashMap<>();
        for (String entry : entries) {
            if (entry.isBlank()) continue;
            if (entry.stripLeading().startsWith("{")) {
                StructureSpawn parsed = parseStructureSpawnJson(entry);
                if (parsed != null) result.put(parsed.name, parsed);
            } else {
                StructureSpawn parsed = parseStructureSpawnString(entry);
                if (parsed != null) result.put(parsed.name, parsed);
            }
        }
        return result;
    }

    /**
     * Same defaults as biome spawn JSON: weight 10 and counts 1..1, with the category required. A
     * cap that is absent, JSON null or not an integer stays null instead of failing the entry.
     */
    private static StructureSpawn parseStructureSpawnJson(String json) {
        try {
            JsonObject obj = JsonParser.parseString(json).getAsJsonObject();
            String spawnName = obj.has("name") ? obj.get("name").getAsString().trim() : "";
            if (spawnName.isBlank()) return null;
            Set<String> structureIds = new LinkedHashSet<>();
            if (obj.has("structureIds")) {
                JsonArray arr = obj.getAsJsonArray("structureIds");
                for (JsonElement e : arr) {
                    String id = e.getAsString().trim();
                    if (!id.isBlank() && !id.equalsIgnoreCase("all")) structureIds.add(id);
                }
            }
            String categoryName = obj.has("category") ? obj.get("category").getAsString().trim().toUpperCase() : "";
            int weight = obj.has("weight") ? obj.get("weight").getAsInt() : 10;
            int minCount = obj.has("minCount") ? obj.get("minCount").getAsInt() : 1;
            int maxCount = obj.has("maxCount") ? obj.get("maxCount").getAsInt() : 1;
            // An empty spawnRule string becomes null, so the group names no rule.
            String ruleName = obj.has("spawnRule") && !obj.get("spawnRule").getAsString().isEmpty() ? obj.get("spawnRule").getAsString().trim() : null;
            Integer cap = null;
            if (obj.has("cap") && !obj.get("cap").isJsonNull()) {
                try { cap = obj.get("cap").getAsInt(); } catch (Exception ignored) {}
            }
            MobCategory category = null;
            for (MobCategory mc : MobCategory.values()) {
                if (mc.m_21607_().toUpperCase().equals(categoryName)) { category = mc; break; }
            }
            if (category == null) return null;
            StructureSpawn ss = new StructureSpawn(structureIds, category, weight, minCount, maxCount, ruleName, cap);
            ss.name = spawnName;
            return ss;
        } catch (Exception e) {
            LOGGER.warn("Failed to parse structure spawn JSON: {}", json, e);
            return null;
        }
    }

    /**
     * Format: name=ids|category|weight|min|max, then an optional rule name and an optional cap.
     * Example: "g=all|<category>|5|1|2||8" gives no structure ids, rule name "" and cap 8.
     */
    private static StructureSpawn parseStructureSpawnString(String entry) {
        String[] parts = entry.split("=", 2);
        if (parts.length != 2) return null;
        String spawnName = parts[0].trim();
        if (spawnName.isBlank()) return null;
        String[] spawnParts = parts[1].split("\\|");
        // At least five parts are needed. Parts beyond the seventh are ignored.
        if (spawnParts.length < 5) return null;
        Set<String> structureIds = Arrays.stream(spawnParts[0].split(",")).map(String::trim).filter(s -> !s.isBlank() && !s.equalsIgnoreCase("all")).collect(Collectors.toCollection(LinkedHashSet::new));
        String categoryName = spawnParts[1].trim().toUpperCase();
        // A sixth part is kept trimmed even when empty, unlike the JSON form, which turns an empty
        // rule name into null.
        String ruleName = spawnParts.length >= 6 ? spawnParts[5].trim() : null;
        Integer cap = null;
        if (spawnParts.length >= 7 && !spawnParts[6].trim().isEmpty()) {
            try { cap = Integer.parseInt(spawnParts[6].trim()); } catch (Exception ignored) {}
        }
        int weight, minCount, maxCount;
        try {
            weight = Integer.parseInt(spawnParts[2].trim());
            minCount = Integer.parseInt(spawnParts[3].trim());
            maxCount = Integer.parseInt(spawnParts[4].trim());
        } catch (Exception e) {
            return null;
        }
        MobCategory category = null;
        for (MobCategory mc : MobCategory.values()) {
            if (mc.m_21607_().toUpperCase().equals(categoryName)) { category = mc; break; }
        }
        if (category == null) return null;
        StructureSpawn ss = new StructureSpawn(structureIds, category, weight, minCount, maxCount, ruleName, cap);
        ss.name = spawnName;
        return ss;
    }

    /**
     * Writes one JSON object line per group, which parseStructureSpawns reads back through its "{"
     * branch. Groups whose category does not resolve are left out. The map key is written as the
     * name.
     */
    public static @NotNull List<String> unparseStructureSpawns(Map<String, StructureSpawn> groups) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, StructureSpawn> e : groups.entrySet()) {
            StructureSpawn g = e.getValue();
            MobCategory cat = g.getCategory();
            if (cat == null) continue;
            JsonObject obj = new JsonObject();
            obj.addProperty("name", e.getKey());
            JsonArray structIdsArr = new JsonArray();
            if (g.structureIds != null) for (String id : g.structureIds) structIdsArr.add(id);
            obj.add("structureIds", structIdsArr);
            obj.addProperty("category", cat.m_21607_().toUpperCase());
            obj.addProperty("weight", g.weight);
            obj.addProperty("minCount", g.minCount);
            obj.addProperty("maxCount", g.maxCount);
            if (g.spawnRule != null && !g.spawnRule.isEmpty()) obj.addProperty("spawnRule", g.spawnRule);
            if (g.cap != null) obj.addProperty("cap", g.cap);
            out.add(obj.toString());
        }
        return out;
    }

    /**
     * The map is copied before it is stored. The file holds the group objects through Gson, so
     * each group's own name field is what reload uses as its key.
     */
    public static void saveStructureSpawns(Map<String, StructureSpawn> groups) {
        structureSpawns = new HashMap<>(groups);
        writeJson(STRUCTURE_SPAWNS_FILE, new ArrayList<>(groups.values()));
    }

    /**
     * Group names no longer in structureSpawns are removed, and mobs left with no groups are
     * dropped. structureSpawns therefore has to be saved first. Only the outer map is copied, so
     * the pruning also changes the sets the caller passed in.
     */
    public static void saveStructureSpawnAssignments(Map<String, Set<String>> assignments) {
        structureSpawnAssignments = new HashMap<>(assignments);
        structureSpawnAssignments.values().forEach(set -> set.removeIf(v -> !structureSpawns.containsKey(v)));
        structureSpawnAssignments.entrySet().removeIf(e -> e.getValue().isEmpty());
        writeJson(STRUCTURE_SPAWN_ASSIGNMENTS_FILE, structureSpawnAssignments);
    }

    public static @Nullable Set<String> getStructureSpawnAssignments(String mobId) {
        return structureSpawnAssignments.get(mobId);
    }

    public static @Nullable StructureSpawn getStructureSpawn(String groupName) {
        return structureSpawns.get(groupName);
    }

    /**
     * Example: "minecraft:zombie=a, b" gives {minecraft:zombie: [a, b]}. Lines without "=" or with
     * a blank mob id are skipped, and a repeated mob id keeps its last line.
     */
    public static Map<String, Set<String>> parseAssignments(List<String> entries) {
        Map<String, Set<String>> result = new HashMap<>();
        for (String entry : entries) {
            String[] parts = entry.split("=", 2);
            if (parts.length != 2) continue;
            String mobId = parts[0].trim();
            if (mobId.isBlank()) continue;
            Set<String> groups = Arrays.stream(parts[1].split(",")).map(String::trim).filter(s -> !s.isBlank()).collect(Collectors.toCollection(LinkedHashSet::new));
            result.put(mobId, groups);
        }
        return result;
    }

    /**
     * Returns the immutable Set.of() for the catch-all words, which callers read as every biome.
     */
    public static Set<String> parseBiomeList(String text) {
        if (text == null || text.isBlank() || text.equalsIgnoreCase("all") || text.equalsIgnoreCase("any")) {
            return Set.of();
        }
        return Arrays.stream(text.split(",")).map(String::trim).filter(s -> !s.isBlank()).collect(java.util.stream.Collectors.toCollection(LinkedHashSet::new));
    }

    /**
     * Empty selectors match every biome. A holder without a key matches nothing. Selectors
     * starting with "#" are tested as biome tags and the rest as exact ids, and the first hit
     * returns true. Selectors that ResourceLocation.m_135820_ cannot read are skipped.
     */
    public static boolean matchesBiomeSelectors(Holder<Biome> biome, Set<String> selectors) {
        if (selectors == null || selectors.isEmpty()) return true;
        // The id comes from the holder's resource key and is empty for holders without one.
        ResourceLocation biomeId = biome.m_203543_().map(k -> k.m_135782_()).orElse(null);
        if (biomeId == null) return false;
        for (String selector : selectors) {
            if (selector == null || selector.isBlank()) continue;
            selector = selector.trim();
            if (selector.startsWith("#")) {
                ResourceLocation tagId = ResourceLocation.m_135820_(selector.substring(1));
                if (tagId == null) continue;
                TagKey<Biome> tag = TagKey.m_203882_(Registries.f_256952_, tagId);
                if (biome.m_203656_(tag)) return true;
            } else {
                ResourceLocation direct = ResourceLocation.m_135820_(selector);
                if (direct != null && direct.equals(biomeId)) return true;
            }
        }
        return false;
    }

    /**
     * Looks through the mob's assigned rule names and keeps the highest priority among the rules
     * that exist, pass the strict filter and accept the biome. Returns null when none qualify.
     */
    public static @Nullable SpawnRule getMatchingSpawnRule(String mobId, Holder<Biome> biome, boolean strict) {
        Set<String> assignedGroups = spawnRuleAssignments.get(mobId);
        if (assignedGroups == null || assignedGroups.isEmpty()) return null;
        SpawnRule best = null;
        for (String groupName : assignedGroups) {
            SpawnRule rule = spawnRules.get(groupName);
            if (rule == null) continue;
            if (strict && !rule.strict) continue;
            if (rule.biomeIds != null && !rule.biomeIds.isEmpty() && !matchesBiomeSelectors(biome, rule.biomeIds)) continue;
            // Only a strictly higher priority replaces the current best, so on a tie the first
            // rule met in the assigned set wins.
            if (best == null || rule.priority > best.priority) best = rule;
        }
        return best;
    }

    public static @Nullable SpawnRule getMatchingSpawnRule(String mobId, Holder<Biome> biome) {
        return getMatchingSpawnRule(mobId, biome, false);
    }

    /**
     * Compares the biome id string exactly against each rule's biomeIds. "#" tag selectors do not
     * match here, and there is no strict filter.
     */
    public static @Nullable SpawnRule getMatchingSpawnRule(String mobId, String biomeId) {
        Set<String> assignedGroups = spawnRuleAssignments.get(mobId);
        if (assignedGroups == null || assignedGroups.isEmpty()) return null;
        SpawnRule best = null;
        for (String groupName : assignedGroups) {
            SpawnRule rule = spawnRules.get(groupName);
            if (rule == null) continue;
            if (rule.biomeIds != null && !rule.biomeIds.isEmpty() && !rule.biomeIds.contains(biomeId)) continue;
            if (best == null || rule.priority > best.priority) best = rule;
        }
        return best;
    }

    /**
     * An unknown dimension reads as an empty set, so the answer is false.
     */
    public static boolean isMobBannedInDimension(String dimensionId, String mobId) {
        return dimensionBannedMobs.getOrDefault(dimensionId, Collections.emptySet()).contains(mobId);
    }

    public static boolean isSpawnTypeDisabledForMob(MobSpawnType spawnType, String mobId) {
        return disabledMobSpawnTypes.getOrDefault(spawnType, Collections.emptySet()).contains(mobId);
    }

    /**
     * Looks up the raw map by the exact selector key, so tag bans are not consulted.
     */
    public static boolean isMobBannedInBiome(String biomeId, String mobId) {
        return biomeBannedMobs.getOrDefault(biomeId, Collections.emptySet()).contains(mobId);
    }

    /**
     * Checks the exact id first, then every cached tag until one matches. Holders without a key
     * are never banned.
     */
    public static boolean isMobBannedInBiome(Holder<Biome> biome, String mobId) {
        ResourceLocation biomeId = biome.m_203543_().map(ResourceKey::m_135782_).orElse(null);
        if (biomeId == null) return false;
        Set<String> direct = BiomeBanCache.bannedByBiome.get(biomeId);
        if (direct != null && direct.contains(mobId)) return true;
        for (Map.Entry<TagKey<Biome>, Set<String>> entry : BiomeBanCache.bannedByTag.entrySet()) {
            if (biome.m_203656_(entry.getKey()) && entry.getValue().contains(mobId)) return true;
        }
        return false;
    }

    public static @Nullable Set<String> getBiomeSpawnAssignments(String mobId) {
        return biomeSpawnAssignments.get(mobId);
    }

    public static @Nullable Set<String> getSpawnRuleAssignments(String mobId) {
        return spawnRuleAssignments.get(mobId);
    }

    public static @Nullable BiomeSpawn getBiomeSpawn(String groupName) {
        return biomeSpawns.get(groupName);
    }

    public static @Nullable SpawnRule getSpawnRuleGroup(String groupName) {
        return spawnRules.get(groupName);
    }

    /**
     * Stored as given apart from a shallow copy of the map, with no cleaning. The next reload
     * cleans it.
     */
    public static void saveDimensionBans(Map<String, Set<String>> bans) {
        dimensionBannedMobs = new HashMap<>(bans);
        writeJson(DIMENSION_BANS_FILE, dimensionBannedMobs);
    }

    /**
     * Each group's name is set from its key before writing, so the list written to the file
     * reloads under the same keys.
     */
    public static void saveBiomeSpawns(Map<String, BiomeSpawn> groups) {
        for (Map.Entry<String, BiomeSpawn> e : groups.entrySet()) {
            e.getValue().name = e.getKey();
        }
        biomeSpawns = new HashMap<>(groups);
        writeJson(BIOME_SPAWNS_FILE, new ArrayList<>(groups.values()));
    }

    /**
     * The file gets enum names as keys, and memory keeps the enum keys.
     */
    public static void saveDisabledMobSpawnTypes(Map<MobSpawnType, Set<String>> bans) {
        disabledMobSpawnTypes = new HashMap<>(bans);
        writeJson(DISABLED_MOB_SPAWN_TYPES_FILE, writeDisabledSpawnTypes(bans));
    }

    /**
     * Same pruning as saveStructureSpawnAssignments, against biomeSpawns, so saveBiomeSpawns has
     * to come first.
     */
    public static void saveBiomeSpawnAssignments(Map<String, Set<String>> assignments) {
        biomeSpawnAssignments = new HashMap<>(assignments);
        biomeSpawnAssignments.values().forEach(set -> set.removeIf(v -> !biomeSpawns.containsKey(v)));
        biomeSpawnAssignments.entrySet().removeIf(e -> e.getValue().isEmpty());
        writeJson(BIOME_SPAWN_ASSIGNMENTS_FILE, biomeSpawnAssignments);
    }

    /**
     * Rebuilding the cache right away keeps the Holder-based ban check in step with the map just
     * stored.
     */
    public static void saveBannedMobsByBiome(Map<String, Set<String>> bans) {
        biomeBannedMobs = new HashMap<>(bans);
        writeJson(BIOME_BANS_FILE, biomeBannedMobs);
        BiomeBanCache.rebuild(biomeBannedMobs);
    }

    public static void saveSpawnRules(Map<String, SpawnRule> groups) {
        spawnRules = new HashMap<>(groups);
        writeJson(SPAWN_RULES_FILE, new ArrayList<>(groups.values()));
    }

    /**
     * Names missing from spawnRules are removed from each set. The removeIf then drops entries
     * whose set is empty or whose key is itself a rule name.
     */
    public static void saveSpawnRuleAssignments(Map<String, Set<String>> assignments) {
        spawnRuleAssignments = new HashMap<>(assignments);
        spawnRuleAssignments.values().forEach(set -> set.removeIf(v -> !spawnRules.containsKey(v)));
        spawnRuleAssignments.entrySet().removeIf(e -> e.getValue().isEmpty() || spawnRules.containsKey(e.getKey()));
        writeJson(SPAWN_RULE_ASSIGNMENTS_FILE, spawnRuleAssignments);
    }

    /**
     * Produces the six-part string form, with "all" for an empty biome list, which
     * parseBiomeSpawnString drops again on reading. Groups whose category does not resolve are
     * skipped.
     */
    public static @NotNull List<String> unparseBiomeSpawns(Map<String, BiomeSpawn> groups) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, BiomeSpawn> e : groups.entrySet()) {
            BiomeSpawn g = e.getValue();
            String biomes = g.getBiomeIdsAsString(",");
            MobCategory cat = g.getCategory();
            if (cat == null) continue;
            out.add(e.getKey() + "=" + (biomes != null ? biomes : "all") + "|" + cat.m_21607_().toUpperCase() + "|" + g.weight + "|" + g.minCount + "|" + g.maxCount + "|" + g.type.name());
        }
        return out;
    }

    /**
     * Each line is a JSON object in the shape parseSpawnRuleJson expects, with the map key as the
     * name.
     */
    public static @NotNull List<String> unparseSpawnRules(Map<String, SpawnRule> groups) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, SpawnRule> e : groups.entrySet()) {
            SpawnRule rule = e.getValue();
            JsonObject obj = new JsonObject();
            obj.addProperty("name", e.getKey());
            obj.addProperty("priority", rule.priority);
            JsonArray biomeIdsArr = new JsonArray();
            if (rule.biomeIds != null) for (String id : rule.biomeIds) biomeIdsArr.add(id);
            obj.add("biomeIds", biomeIdsArr);
            obj.add("conditions", unparseSpawnRuleConditions(rule));
            out.add(obj.toString());
        }
        return out;
    }

    /**
     * Writes "mob=a,b" lines, the inverse of parseAssignments. An empty set gives "mob=", which
     * parseAssignments reads back as an empty set.
     */
    public static @NotNull List<String> unparseAssignments(Map<String, Set<String>> assignments) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : assignments.entrySet()) {
            out.add(e.getKey() + "=" + String.join(",", e.getValue()));
        }
        return out;
    }

    /**
     * Returns only the conditions object, without name, priority or biomes.
     */
    public static String unparseSpawnRuleGroup(SpawnRule rule) {
        return unparseSpawnRuleConditions(rule).toString();
    }

    /**
     * The inverse of parseSpawnRuleFromJson: every key is always present, "any" where unset, a
     * single number where both bounds are equal, and otherwise a range with the open side filled
     * in. Example: minLight=null with maxLight=7 gives "0-7".
     */
    public static JsonObject unparseSpawnRuleConditions(SpawnRule rule) {
        JsonObject conditions = new JsonObject();
        if (rule.minLight == null && rule.maxLight == null) {
            conditions.addProperty("light", "any");
        } else if (Objects.equals(rule.minLight, rule.maxLight)) {
            conditions.addProperty("light", rule.minLight);
        } else {
            // Filling an open side with 0 or 15 matches the defaults checkSpawn uses, so the
            // written rule behaves the same once read back.
            conditions.addProperty("light", (rule.minLight == null ? 0 : rule.minLight) + "-" + (rule.maxLight == null ? 15 : rule.maxLight));
        }
        if (rule.minBlockLight == null && rule.maxBlockLight == null) {
            conditions.addProperty("blockLight", "any");
        } else if (Objects.equals(rule.minBlockLight, rule.maxBlockLight)) {
            conditions.addProperty("blockLight", rule.minBlockLight);
        } else {
            conditions.addProperty("blockLight", (rule.minBlockLight == null ? 0 : rule.minBlockLight) + "-" + (rule.maxBlockLight == null ? 15 : rule.maxBlockLight));
        }
        if (rule.minSkyLight == null && rule.maxSkyLight == null) {
            conditions.addProperty("skyLight", "any");
        } else if (Objects.equals(rule.minSkyLight, rule.maxSkyLight)) {
            conditions.addProperty("skyLight", rule.minSkyLight);
        } else {
            conditions.addProperty("skyLight", (rule.minSkyLight == null ? 0 : rule.minSkyLight) + "-" + (rule.maxSkyLight == null ? 15 : rule.maxSkyLight));
        }
        if (rule.dayFrom == null && rule.dayTo == null) {
            conditions.addProperty("daytime", "any");
        } else if (Objects.equals(rule.dayFrom, rule.dayTo)) {
            conditions.addProperty("daytime", rule.dayFrom);
        } else {
            conditions.addProperty("daytime", (rule.dayFrom == null ? 0 : rule.dayFrom) + "-" + (rule.dayTo == null ? 23999 : rule.dayTo));
        }
        if (rule.heightFrom == null && rule.heightTo == null) {
            conditions.addProperty("height", "any");
        } else if (Objects.equals(rule.heightFrom, rule.heightTo)) {
            conditions.addProperty("height", rule.heightFrom);
        } else {
            // "->" lets negative ends be read back. Example: heightFrom=-64 with heightTo=null
            // gives "-64->2147483647".
            conditions.addProperty("height", (rule.heightFrom == null ? Integer.MIN_VALUE : rule.heightFrom) + "->" + (rule.heightTo == null ? Integer.MAX_VALUE : rule.heightTo));
        }
        conditions.addProperty("weather", rule.weather == null ? "any" : rule.weather);
        conditions.addProperty("skyAccess", rule.skyAccess == null ? "any" : rule.skyAccess);
        if (rule.blockIds == null || rule.blockIds.isEmpty()) {
            conditions.addProperty("block", "any");
        } else {
            JsonArray blockArr = new JsonArray();
            for (String id : rule.blockIds) blockArr.add(id);
            conditions.add("block", blockArr);
        }
        conditions.addProperty("strict", rule.strict);
        return conditions;
    }

    /**
     * Filled on the first call from emsc$getRawMaxInstancesPerChunk through the IEasyMobCategory
     * cast and then kept. Callers get a LinkedHashMap copy, so changing the result leaves the
     * cache alone.
     */
    public static Map<String, Integer> getDefaultCaps() {
        if (defaultSpawnCaps.isEmpty()) {
            for (MobCategory mc : MobCategory.values()) {
                defaultSpawnCaps.put(mc.m_21607_().toLowerCase(), ((IEasyMobCategory) (Object) mc).emsc$getRawMaxInstancesPerChunk());
            }
        }
        return new LinkedHashMap<>(defaultSpawnCaps);
    }

    /**
     * Order of precedence: a global ban or a disabled spawn type gives 0, then a global rate, then
     * a per-type rate for NATURAL or CHUNK_GENERATION, then 1. Example: global 2.0 and natural 0.5
     * under NATURAL gives 2.0.
     */
    public static double getSpawnRate(String mobId, @Nullable MobSpawnType spawnType) {
        if (bannedMobs.contains(mobId)) return 0D;
        if (spawnType != null && isSpawnTypeDisabledForMob(spawnType, mobId)) return 0D;

        Double globalRate = spawnRates.get(mobId);
        if (globalRate != null) return globalRate;

        if (spawnType == null) return 1D;

        return switch (spawnType) {
            case NATURAL -> naturalSpawnRates.getOrDefault(mobId, 1D);
            case CHUNK_GENERATION -> worldGenSpawnRates.getOrDefault(mobId, 1D);
            default -> 1D;
        };
    }

    /**
     * Returns -1 when no dimension caps exist at all or when this dimension has no entry for the
     * category.
     */
    public static int getMobCapForDimension(MobCategory category, String dimensionId) {
        if (dimensionSpawnCaps.isEmpty()) return -1;
        String catName = CATEGORY_KEYS.get(category);
        Map<String, Integer> dimCaps = dimensionSpawnCaps.get(dimensionId);
        if (dimCaps != null && dimCaps.containsKey(catName)) return dimCaps.get(catName);
        return -1;
    }

    /**
     * An unset category falls back to the category's own m_21608_() value.
     */
    public static int getSpawnCap(MobCategory category) {
        return spawnCaps.getOrDefault(category.m_21607_().toLowerCase(), category.m_21608_());
    }

    /**
     * Unlike getSpawnCap, this returns -1 when nothing is configured.
     */
    public static int getConfiguredSpawnCap(MobCategory category) {
        return spawnCaps.getOrDefault(CATEGORY_KEYS.get(category), -1);
    }

    /**
     * Clamps the values and stores them as the global rates when spawnType is null, or as the
     * NATURAL or CHUNK_GENERATION map. Other spawn types store and write nothing. The maximum rate
     * is recomputed after every call.
     */
    public static void saveSpawnRates(Map<String, Double> rates, @Nullable MobSpawnType spawnType) {
        Map<String, Double> cleaned = sanitizeDoubleMap(rates);
        if (spawnType == null) {
            spawnRates = cleaned;
            writeJson(SPAWN_RATES_FILE, spawnRates);
        } else {
            switch (spawnType) {
                case NATURAL -> {
                    naturalSpawnRates = cleaned;
                    writeJson(NATURAL_SPAWN_RATES_FILE, naturalSpawnRates);
                }
                case CHUNK_GENERATION -> {
                    worldGenSpawnRates = cleaned;
                    writeJson(WORLD_GEN_SPAWN_RATES_FILE, worldGenSpawnRates);
                }
            }
        }
        // Only the global spawnRates count here. Example: {a: 2.5, b: 0.3} gives 2.5f, and an
        // empty map gives 1.0f.
        maxSpawnRate = spawnRates.values().stream()
                .max(Double::compareTo)
                .orElse(1.0)
                .floatValue();
    }

    /**
     * Mobs with no entry get 0. Values were clamped to 0..1000 when loaded or saved.
     */
    public static double getDiscardChance(String mobId) {
        return discardChances.getOrDefault(mobId, 0D);
    }

    public static void saveDiscardChances(Map<String, Double> chances) {
        discardChances = sanitizeDoubleMap(chances);
        writeJson(DISCARD_CHANCES_FILE, discardChances);
    }

    /**
     * Reads misc.json, where a missing file is written with defaults, copies in any legacy sparse
     * setting, then clamps each value into the static fields.
     */
    private static void loadMisc() {
        MiscSettings misc = readJson(MISC_FILE, new MiscSettings(), MiscSettings.class);
        migrateLegacySparse(misc);
        creatureNaturalSpawnCheckTicks = sanitizeSpawnCheckTicks(misc.creatureNaturalSpawnCheckTicks);
        monsterSpawnInterval = sanitizeMonsterSpawnInterval(misc.monsterSpawnInterval);
        sparseMobRangeMonsters = sanitizeSparseMobRange(misc.sparseMobRangeMonsters);
        sparseMobRangeCreatures = sanitizeSparseMobRange(misc.sparseMobRangeCreatures);
    }

    /**
     * Reads the raw file a second time, because the old keys are not fields of MiscSettings.
     * Example: {"sparseMobRange": 32, "sparseMobAffectAnimals": false} gives 32 for monsters and
     * -1 for creatures, since a missing flag counts as true. Any error leaves the values as Gson
     * read them.
     */
    private static void migrateLegacySparse(MiscSettings misc) {
        try {
            if (!Files.exists(MISC_FILE)) return;
            JsonObject obj = JsonParser.parseString(Files.readString(MISC_FILE, StandardCharsets.UTF_8)).getAsJsonObject();
            // Once either new key is present the file is treated as already migrated, and the old
            // keys are left alone.
            if (obj.has("sparseMobRangeMonsters") || obj.has("sparseMobRangeCreatures")) return;
            if (!obj.has("sparseMobRange")) return; // no legacy setting: keep disabled defaults
            int old = obj.get("sparseMobRange").getAsInt();
            boolean monsters = !obj.has("sparseMobAffectMonsters") || obj.get("sparseMobAffectMonsters").getAsBoolean();
            boolean animals = !obj.has("sparseMobAffectAnimals") || obj.get("sparseMobAffectAnimals").getAsBoolean();
            misc.sparseMobRangeMonsters = monsters ? old : -1;
            misc.sparseMobRangeCreatures = animals ? old : -1;
        } catch (Exception ignored) {}
    }

    /**
     * A snapshot of the current values, so callers may change it freely.
     */
    public static MiscSettings getMiscSettings() {
        MiscSettings misc = new MiscSettings();
        misc.creatureNaturalSpawnCheckTicks = creatureNaturalSpawnCheckTicks;
        misc.monsterSpawnInterval = monsterSpawnInterval;
        misc.sparseMobRangeMonsters = sparseMobRangeMonsters;
        misc.sparseMobRangeCreatures = sparseMobRangeCreatures;
        return misc;
    }

    /**
     * Values are clamped before they are stored, and the file is written from the clamped state,
     * not from the argument.
     */
    public static void saveMisc(MiscSettings settings) {
        creatureNaturalSpawnCheckTicks = sanitizeSpawnCheckTicks(settings.creatureNaturalSpawnCheckTicks);
        monsterSpawnInterval = sanitizeMonsterSpawnInterval(settings.monsterSpawnInterval);
        sparseMobRangeMonsters = sanitizeSparseMobRange(settings.sparseMobRangeMonsters);
        sparseMobRangeCreatures = sanitizeSparseMobRange(settings.sparseMobRangeCreatures);
        writeJson(MISC_FILE, getMiscSettings());
    }

    /**
     * Only exactly -1 is kept. Example: 0 becomes 1, 5000 becomes 4000 and -2 becomes 1.
     */
    private static int sanitizeSpawnCheckTicks(int value) {
        if (value == -1) return -1;
        return Math.max(1, Math.min(4000, value));
    }

    /**
     * NaN, infinities and values of 0 or below reset to 1.0. Other values clamp into 0.1..100, so
     * 0.05 becomes 0.1.
     */
    private static double sanitizeMonsterSpawnInterval(double value) {
        if (!Double.isFinite(value) || value <= 0D) return 1.0D;
        return Math.max(0.1D, Math.min(100.0D, value));
    }

    /**
     * Same sentinel rule as the tick setting, with the range 1..512.
     */
    private static int sanitizeSparseMobRange(int value) {
        if (value == -1) return -1;
        return Math.max(1, Math.min(512, value));
    }

    /**
     * Drops null and blank ids before storing and writing.
     */
    public static void saveBannedMobs(List<String> mobs) {
        bannedMobs = new ArrayList<>(
                mobs.stream()
                        .filter(s -> s != null && !s.isBlank())
                        .toList()
        );
        writeJson(BANS_FILE, bannedMobs);
    }

    /**
     * Out-of-range caps are dropped and keys lowercased before the map replaces the current one.
     */
    public static void saveSpawnCaps(Map<String, Integer> caps) {
        spawnCaps = sanitizeIntMap(caps);
        writeJson(SPAWN_CAPS_FILE, spawnCaps);
    }

    public static void saveDimensionSpawnCaps(Map<String, Map<String, Integer>> caps) {
        dimensionSpawnCaps = sanitizeNestedIntMap(caps);
        writeJson(DIMENSION_SPAWN_CAPS_FILE, dimensionSpawnCaps);
    }

    /**
     * Clears every setting in this class except spawnCaps, which resetToDefaultCaps handles, and
     * also clears and saves the attribute, equipment, drop and spawn-data storages. Memory is
     * reset first, then every file is written. The default-spawn remover is put back in memory but
     * left out of biome_spawns.json, since reload adds it back anyway.
     */
    public static void resetAll() {
        bannedMobs = new ArrayList<>();
        dimensionBannedMobs = new HashMap<>();
        dimensionSpawnCaps = new HashMap<>();
        disabledMobSpawnTypes = new HashMap<>();
        biomeBannedMobs = new HashMap<>();
        BiomeBanCache.rebuild(biomeBannedMobs);
        biomeSpawns = new HashMap<>();
        biomeSpawns.put(BiomeSpawn.REMOVE_DEFAULT_BIOME_SPAWNS_NAME, BiomeSpawn.REMOVE_DEFAULT_BIOME_SPAWNS);
        biomeSpawnAssignments = new HashMap<>();
        spawnRules = new HashMap<>();
        spawnRuleAssignments = new HashMap<>();
        structureSpawns = new HashMap<>();
        structureSpawnAssignments = new HashMap<>();
        discardChances = new HashMap<>();
        creatureNaturalSpawnCheckTicks = -1;
        monsterSpawnInterval = 1.0D;
        sparseMobRangeMonsters = -1;
        sparseMobRangeCreatures = -1;
        // Writes the three rate files itself. maxSpawnRate is not recomputed here.
        resetSpawnRates();
        AttributeStorage.mobAttributes.clear();
        AttributeStorage.save();
        EquipmentStorage.mobEquipment.clear();
        EquipmentStorage.save();
        DropStorage.mobDrops.clear();
        DropStorage.disabledVanillaDrops.clear();
        DropStorage.save();
        SpawnDataStorage.overrides.clear();
        SpawnDataStorage.save();
        // Writes out the values just reset in memory, so a later reload reads the same empty
        // state.
        writeJson(DISCARD_CHANCES_FILE, discardChances);
        writeJson(MISC_FILE, getMiscSettings());
        writeJson(BANS_FILE, bannedMobs);
        writeJson(DIMENSION_BANS_FILE, dimensionBannedMobs);
        writeJson(DIMENSION_SPAWN_CAPS_FILE, dimensionSpawnCaps);
        writeJson(DISABLED_MOB_SPAWN_TYPES_FILE, writeDisabledSpawnTypes(disabledMobSpawnTypes));
        writeJson(BIOME_BANS_FILE, biomeBannedMobs);
        writeJson(BIOME_SPAWNS_FILE, List.of());
        writeJson(BIOME_SPAWN_ASSIGNMENTS_FILE, biomeSpawnAssignments);
        writeJson(SPAWN_RULES_FILE, List.of());
        writeJson(SPAWN_RULE_ASSIGNMENTS_FILE, spawnRuleAssignments);
        writeJson(STRUCTURE_SPAWNS_FILE, List.of());
        writeJson(STRUCTURE_SPAWN_ASSIGNMENTS_FILE, structureSpawnAssignments);
    }

    public static void resetSpawnRates() {
        spawnRates = new HashMap<>();
        naturalSpawnRates = new HashMap<>();
        worldGenSpawnRates = new HashMap<>();
        writeJson(SPAWN_RATES_FILE, spawnRates);
        writeJson(NATURAL_SPAWN_RATES_FILE, naturalSpawnRates);
        writeJson(WORLD_GEN_SPAWN_RATES_FILE, worldGenSpawnRates);
    }

    /**
     * With the map empty, getSpawnCap falls back to each category's own value and
     * getConfiguredSpawnCap returns -1.
     */
    public static void resetToDefaultCaps() {
        spawnCaps = new HashMap<>();
        writeJson(SPAWN_CAPS_FILE, spawnCaps);
    }

    public static float getMaxSpawnRate() {
        return maxSpawnRate;
    }

    /**
     * Reads the cache, so it reflects only selectors that rebuild could parse and that ban at
     * least one mob.
     */
    public static boolean hasAnyBiomeBans() {
        return !BiomeBanCache.bannedByBiome.isEmpty() || !BiomeBanCache.bannedByTag.isEmpty();
    }

    /**
     * Counts global, biome and dimension bans. Disabled spawn types are not counted.
     */
    public static boolean hasAnyBans() {
        if (!bannedMobs.isEmpty()) return true;
        if (hasAnyBiomeBans()) return true;
        for (Set<String> mobs : dimensionBannedMobs.values()) {
            if (mobs != null && !mobs.isEmpty()) return true;
        }
        return false;
    }

    /**
     * Pre-parsed index of biome bans, keyed for fast lookup at spawn time.
     * Explicit biome-id selectors go into {@code bannedByBiome}; tag selectors (prefix {@code #})
     * go into {@code bannedByTag} and are checked with {@link Holder#m_203656_} so we don't
     * re-parse strings or re-resolve tag keys on every spawn attempt.
     */
    public static final class BiomeBanCache {
        public static final Map<ResourceLocation, Set<String>> bannedByBiome = new HashMap<>();
        public static final Map<TagKey<Biome>, Set<String>> bannedByTag = new HashMap<>();

        /**
         * Clears both maps and fills them again from raw. Selectors are trimmed, so "
         * minecraft:plains" and "minecraft:plains" merge into one set. Entries with no mobs, and
         * selectors ResourceLocation.m_135820_ cannot read, are skipped.
         */
        public static void rebuild(Map<String, Set<String>> raw) {
            bannedByBiome.clear();
            bannedByTag.clear();
            for (Map.Entry<String, Set<String>> entry : raw.entrySet()) {
                String selector = entry.getKey();
                Set<String> bannedMobs = entry.getValue();
                if (selector == null || bannedMobs == null || bannedMobs.isEmpty()) continue;
                selector = selector.trim();
                if (selector.isEmpty()) continue;
                if (selector.startsWith("#")) {
                    ResourceLocation tagId = ResourceLocation.m_135820_(selector.substring(1));
                    if (tagId == null) continue;
                    TagKey<Biome> tag = TagKey.m_203882_(Registries.f_256952_, tagId);
                    bannedByTag.computeIfAbsent(tag, k -> new HashSet<>()).addAll(bannedMobs);
                } else {
                    ResourceLocation biomeId = ResourceLocation.m_135820_(selector);
                    if (biomeId == null) continue;
                    bannedByBiome.computeIfAbsent(biomeId, k -> new HashSet<>()).addAll(bannedMobs);
                }
            }
        }
    }

    /**
     * Checks the comma-separated condition text that parseSpawnRule reads, but more strictly:
     * unknown keys, empty values and out-of-range numbers fail here, while the parser would skip
     * them or accept them.
     */
    public static class SpawnRuleValidator {
        private static final int MIN_LIGHT = 0;
        private static final int MAX_LIGHT = 15;
        private static final int MIN_DAYTIME = 0;
        private static final int MAX_DAYTIME = 24000;

        public static final List<String> WEATHER_VALUES = List.of("any", "clear", "rain", "thunder");
        public static final List<String> SKY_VALUES = List.of("any", "require", "no_sky");

        /**
         * Returns false at the first bad pair. A pair without "=", such as "light", fails, and so
         * does "light=" with its blank value.
         */
        public static boolean isValidSpawnRule(String rulesStr) {
            if (rulesStr == null || rulesStr.isBlank()) return false;
            if (rulesStr.equalsIgnoreCase("any")) return true;

            String[] pairs = rulesStr.split(",");
            for (String pair : pairs) {
                String[] kv = pair.split("=", 2);
                if (kv.length != 2) return false;

                String key = kv[0].trim().toLowerCase();
                String value = kv[1].trim();

                if (value.isBlank()) return false;

                switch (key) {
                    case "light" -> { if (!isValidLight(value)) return false; }
                    case "blocklight" -> { if (!isValidLight(value)) return false; }
                    case "skylight" -> { if (!isValidLight(value)) return false; }
                    case "daytime" -> { if (!isValidDaytime(value)) return false; }
                    case "height" -> { if (!isValidHeight(value)) return false; }
                    case "weather" -> { if (!isValidWeather(value)) return false; }
                    case "skyaccess" -> { if (!isValidSkyAccess(value)) return false; }
                    case "block" -> { if (!isValidBlockIds(value)) return false; }
                    case "strict" -> { if (!value.equals("true") && !value.equals("false")) return false; }
                    default -> { LOGGER.warn("Spawn rule unknown key: {}", key); return false; }
                }
            }
            return true;
        }

        /**
         * Accepts "any", a single value in 0..15, or "from-to" inside 0..15 with from at most to.
         * Example: "3-8" passes and "8-3" fails.
         */
        private static boolean isValidLight(String value) {
            if (value.equalsIgnoreCase("any")) return true;
            if (value.matches("\\d+")) {
                int v = Integer.parseInt(value);
                return v >= MIN_LIGHT && v <= MAX_LIGHT;
            }
            if (value.matches("\\d+\\s*-\\s*\\d+")) {
                String[] parts = value.split("\\s*-\\s*");
                int from = Integer.parseInt(parts[0]);
                int to = Integer.parseInt(parts[1]);
                return from >= MIN_LIGHT && to >= MIN_LIGHT && from <= MAX_LIGHT && to <= MAX_LIGHT && from <= to;
            }
            return false;
        }

        /**
         * Both ends must lie in 0..24000. A start later than the end is allowed as a range that
         * wraps past the end of the day.
         */
        private static boolean isValidDaytime(String value) {
            if (value.equalsIgnoreCase("any")) return true;
            if (value.matches("\\d+")) {
                int v = Integer.parseInt(value);
                return v >= MIN_DAYTIME && v <= MAX_DAYTIME;
            }
            if (value.matches("\\d+\\s*-\\s*\\d+")) {
                String[] parts = value.split("\\s*-\\s*");
                int from = Integer.parseInt(parts[0]);
                int to = Integer.parseInt(parts[1]);
                if (from < MIN_DAYTIME || from > MAX_DAYTIME || to < MIN_DAYTIME || to > MAX_DAYTIME) return false;
                if (from <= to) return true;
                // Among wrapped ranges only "24000-0" is rejected. "23000-1000" passes.
                return from != 24000 || to != 0;
            }
            return false;
        }

        /**
         * Accepts a single number of either sign, "a->b" with any signs, or "a-b" with
         * non-negative ends, and the start may not exceed the end. A negative range such as
         * "-64-0" fits none of the patterns and fails, so it has to be written "-64->0".
         */
        private static boolean isValidHeight(String value) {
            if (value.equalsIgnoreCase("any")) return true;
            if (value.matches("\\d+")) return true;
            if (value.matches("-\\d+")) return true;
            if (value.matches("-?\\d+\\s*->\\s*-?\\d+")) {
                String[] parts = value.split("\\s*->\\s*");
                int from = Integer.parseInt(parts[0]);
                int to = Integer.parseInt(parts[1]);
                return from <= to;
            }
            if (value.matches("\\d+\\s*-\\s*\\d+")) {
                String[] parts = value.split("\\s*-\\s*");
                int from = Integer.parseInt(parts[0]);
                int to = Integer.parseInt(parts[1]);
                return from <= to;
            }
            return false;
        }

        private static boolean isValidWeather(String value) {
            if (value.equalsIgnoreCase("any")) return true;
            return WEATHER_VALUES.contains(value.toLowerCase());
        }

        private static boolean isValidSkyAccess(String value) {
            if (value.equalsIgnoreCase("any")) return true;
            return SKY_VALUES.contains(value.toLowerCase());
        }

        /**
         * Only rejects empty parts between separators. "a;;b" fails, but "a;" passes because split
         * drops trailing empty strings. The ids are not checked against any registry.
         */
        private static boolean isValidBlockIds(String value) {
            if (value.equalsIgnoreCase("any")) return true;
            String[] blocks = value.split(";");
            for (String block : blocks) {
                String trimmed = block.trim();
                if (trimmed.isBlank()) return false;
            }
            return true;
        }
    }
}
