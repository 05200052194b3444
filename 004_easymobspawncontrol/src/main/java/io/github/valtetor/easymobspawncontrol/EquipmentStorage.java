/*
 * Keeps a two-level map of EquipmentEntry values, keyed by strings at both levels, in memory and
 * mirrors it to equipment.json in Storage.CONFIG_DIR. The static initializer loads the file when
 * the class is first used, reload replaces the whole map from disk, and save writes the current
 * map back. Code that edits mobEquipment must call save for the change to reach the file.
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
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

public class EquipmentStorage {
    private static final org.slf4j.Logger LOGGER = LogUtils.getLogger();

    private static final Gson GSON = new GsonBuilder()
        .setPrettyPrinting()
        .disableHtmlEscaping()
        .create();

    public static final Path EQUIPMENT_FILE = Storage.CONFIG_DIR.resolve("equipment.json");

    /**
     * Public and reassigned by reload, so code that kept a reference to an older map will not see
     * reloaded data.
     */
    public static Map<String, Map<String, EquipmentEntry>> mobEquipment = new HashMap<>();

    private static final Type MAP_TYPE = new TypeToken<Map<String, Map<String, EquipmentEntry>>>() {}.getType();

    /**
     * Gson fills this through the no-arg constructor, so fields absent from the JSON keep the
     * empty list and a chance of 1.0.
     */
    public static class EquipmentEntry {
        public List<String> itemIds = List.of();
        public double chance = 1.0;

        public EquipmentEntry() {
            this(List.of(), 1.0);
        }

        public EquipmentEntry(List<String> itemIds, double chance) {
            this.itemIds = itemIds;
            this.chance = chance;
        }
    }

    static {
        reload();
    }

    public static void reload() {
        mobEquipment = readJson(EQUIPMENT_FILE, new HashMap<String, Map<String, EquipmentEntry>>(), MAP_TYPE);

        mobEquipment.values().forEach(e -> {
            // An explicit null itemIds in the file overrides the default list; dropping those
            // entries here means every entry left after reload has a non-null itemIds.
            e.values().removeIf(e2 -> e2.itemIds == null);
        });
    }

    public static void save() {
        writeJson(EQUIPMENT_FILE, mobEquipment);
    }

    @SuppressWarnings("unchecked")
    private static <T> T readJson(Path path, T fallback, Type type) {
        try {
            // A missing file is created holding the fallback, an empty JSON object here, and the
            // fallback is returned.
            if (!Files.exists(path)) {
                writeJson(path, fallback);
                return fallback;
            }

            String json = Files.readString(path, StandardCharsets.UTF_8);
            T value = GSON.fromJson(json, type);
            return value != null ? value : fallback;

        } catch (Exception e) {
            LOGGER.error("Failed to read {}, keeping a copy of it before using defaults", path, e);
            try {
                // Keeps the unreadable file as a .bak sibling, replacing any earlier backup; the
                // original stays in place until a later save overwrites it.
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
        }
    }
}
