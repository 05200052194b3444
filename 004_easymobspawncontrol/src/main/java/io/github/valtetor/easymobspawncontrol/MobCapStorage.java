/*
 * Holds mob cap rules in two maps, a default map by mob id and per-dimension overrides, each
 * loaded from its own JSON file under Storage.CONFIG_DIR. Loading runs on class initialization and
 * again on reload; every loaded rule passes through sanitizeRule, and blank keys, null values and
 * empty dimension maps are dropped. save writes both maps back as they stand, and getRule with a
 * dimension is the lookup MobCapHandler uses.
 */
package io.github.valtetor.easymobspawncontrol;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mojang.logging.LogUtils;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;

public class MobCapStorage {
    private static final org.slf4j.Logger LOGGER = LogUtils.getLogger();

    private static final Gson GSON = new GsonBuilder()
        .setPrettyPrinting()
        .disableHtmlEscaping()
        .create();

    public static final Path MOB_CAPS_FILE = Storage.CONFIG_DIR.resolve("mob_caps.json");
    public static final Path DIMENSION_MOB_CAPS_FILE = Storage.CONFIG_DIR.resolve("dimension_mob_caps.json");

    /**
     * Keyed by mob id; consulted when the dimension has no entry for that mob.
     */
    public static Map<String, MobCapRule> mobCaps = new HashMap<>();

    /** dimension id -> mob id -> rule */
    public static Map<String, Map<String, MobCapRule>> dimensionMobCaps = new HashMap<>();

    private static final Type MAP_TYPE = new TypeToken<Map<String, MobCapRule>>() {}.getType();
    private static final Type NESTED_TYPE = new TypeToken<Map<String, Map<String, MobCapRule>>>() {}.getType();

    public record MobCapRule(boolean enabled, boolean percent, double value, boolean global) {
        /**
         * A disabled, absolute, local rule with value 1.0.
         */
        public static final MobCapRule DEFAULT = new MobCapRule(false, false, 1.0, false);
    }

    static {
        reload();
    }

    public static void reload() {
        mobCaps = sanitize(readJson(MOB_CAPS_FILE, new HashMap<>(), MAP_TYPE));
        dimensionMobCaps = sanitizeNested(readJson(DIMENSION_MOB_CAPS_FILE, new HashMap<>(), NESTED_TYPE));
    }

    public static void save() {
        writeJson(MOB_CAPS_FILE, mobCaps);
        writeJson(DIMENSION_MOB_CAPS_FILE, dimensionMobCaps);
    }

    /**
     * True only when both maps are empty; disabled rules still make it false, so the caller then
     * goes on to the per-rule lookup.
     */
    public static boolean isEmpty() {
        return mobCaps.isEmpty() && dimensionMobCaps.isEmpty();
    }

    /** Global rule only. */
    public static MobCapRule getRule(String mobId) {
        return mobCaps.get(mobId);
    }

    /** Resolved rule for a dimension; dimension override falls back to global. */
    public static MobCapRule getRule(String dimensionId, String mobId) {
        // An override is returned even when disabled, so a disabled dimension rule hides an
        // enabled default rule for that mob.
        Map<String, MobCapRule> dimension = dimensionMobCaps.get(dimensionId);
        if (dimension != null) {
            MobCapRule rule = dimension.get(mobId);
            if (rule != null) {
                return rule;
            }
        }
        return mobCaps.get(mobId);
    }

    /**
     * Rebuilds into a new HashMap, dropping null or blank keys and null rules; a null input yields
     * an empty map.
     */
    private static Map<String, MobCapRule> sanitize(Map<String, MobCapRule> input) {
        Map<String, MobCapRule> out = new HashMap<>();
        if (input == null) {
            return out;
        }
        for (Map.Entry<String, MobCapRule> entry : input.entrySet()) {
            if (entry.getKey() == null || entry.getKey().isBlank()) {
                continue;
            }
            if (entry.getValue() == null) {
                continue;
            }
            out.put(entry.getKey(), sanitizeRule(entry.getValue()));
        }
        return out;
    }

    private static Map<String, Map<String, MobCapRule>> sanitizeNested(Map<String, Map<String, MobCapRule>> input) {
        Map<String, Map<String, MobCapRule>> out = new HashMap<>();
        if (input == null) {
            return out;
        }
        for (Map.Entry<String, Map<String, MobCapRule>> entry : input.entrySet()) {
            if (entry.getKey() == null || entry.getKey().isBlank()) {
                continue;
            }
            if (entry.getValue() == null) {
                continue;
            }
            Map<String, MobCapRule> sanitized = sanitize(entry.getValue());
            // Dimension maps left empty after sanitizing are dropped, so dimensionMobCaps only
            // holds dimensions with at least one rule.
            if (!sanitized.isEmpty()) {
                out.put(entry.getKey(), sanitized);
            }
        }
        return out;
    }

    private static MobCapRule sanitizeRule(MobCapRule rule) {
        // Percent values clamp to 0..1000 and absolute counts to 0..10000; for example a percent
        // rule of 1500 becomes 1000 and a count of -3 becomes 0.
        double value = rule.percent()
            ? Math.max(0.0, Math.min(1000.0, rule.value()))
            : Math.max(0.0, Math.min(10_000.0, rule.value()));
        return new MobCapRule(rule.enabled(), rule.percent(), value, rule.global());
    }

    @SuppressWarnings("unchecked")
    private static <T> T readJson(Path path, T fallback, Type type) {
        try {
            // A missing file is written with the empty fallback, so it is created on first load
            // unless the write fails, which is only logged.
            if (!Files.exists(path)) {
                writeJson(path, fallback);
                return fallback;
            }

            String json = Files.readString(path, StandardCharsets.UTF_8);
            T value = GSON.fromJson(json, type);
            // Gson returns null for a document holding no JSON value, and that case also falls
            // back to the empty map.
            return value != null ? value : fallback;
        } catch (Exception e) {
            LOGGER.warn("Failed to read mob cap config file {}", path, e);
            try {
                // The unreadable file is copied to a .bak sibling, replacing an earlier backup;
                // the original stays until the next save overwrites it.
                Files.copy(path, path.resolveSibling(path.getFileName() + ".bak"), StandardCopyOption.REPLACE_EXISTING);
            } catch (Exception copyError) {
                LOGGER.error("Failed to copy {}", path, copyError);
            }
            return fallback;
        }
    }

    private static void writeJson(Path path, Object value) {
        try {
            Files.createDirectories(path.getParent());
            Files.writeString(
                path,
                GSON.toJson(value),
                StandardCharsets.UTF_8,
                StandardOpenOption.CREATE,
                StandardOpenOption.TRUNCATE_EXISTING,
                StandardOpenOption.WRITE
            );
        } catch (Exception e) {
            LOGGER.error("Failed to write mob cap config file {}", path, e);
        }
    }
}
