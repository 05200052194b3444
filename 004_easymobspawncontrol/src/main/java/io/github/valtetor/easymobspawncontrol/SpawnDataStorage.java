/*
 * Keeps a map from mob id to weight, min and max overrides in memory and mirrors it to
 * spawn_data.json in Storage.CONFIG_DIR. The static initializer loads the file when the class is
 * first used; a missing file is created holding an empty map. A file that cannot be read or parsed
 * is copied to a .bak sibling and replaced in memory by an empty map; save writes the current map
 * back to the file.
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

public class SpawnDataStorage {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    public static final Path FILE = Storage.CONFIG_DIR.resolve("spawn_data.json");

    public record SpawnDataOverride(int weight, int min, int max) {}

    /**
     * Public and reassigned by reload, so callers holding the old map keep stale data.
     */
    public static Map<String, SpawnDataOverride> overrides = new HashMap<>();

    private static final Type MAP_TYPE = new TypeToken<Map<String, SpawnDataOverride>>(){}.getType();

    static { reload(); }

    public static void reload() {
        // Each call reads into a new HashMap fallback, so a failed read leaves an empty map, not
        // the previous one.
        overrides = readJson(FILE, new HashMap<>(), MAP_TYPE);
    }

    public static void save() { writeJson(FILE, overrides); }

    private static <T> T readJson(Path path, T fallback, Type type) {
        try {
            // The fallback is written first so a default file exists for later edits.
            if (!Files.exists(path)) { writeJson(path, fallback); return fallback; }
            String json = Files.readString(path, StandardCharsets.UTF_8);
            T value = GSON.fromJson(json, type);
            // A file holding JSON null parses to null and falls back to the empty map.
            return value != null ? value : fallback;
        } catch (Exception e) {
            LOGGER.warn("Failed to read spawn data config file {}", path, e);
            try {
                // The broken file is kept as name.bak, replacing any earlier backup.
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
            // TRUNCATE_EXISTING drops old content, so a shorter map leaves no leftover text.
            Files.writeString(path, GSON.toJson(value), StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE);
        } catch (Exception e) { LOGGER.error("Failed to write spawn data config file {}", path, e); }
    }
}
