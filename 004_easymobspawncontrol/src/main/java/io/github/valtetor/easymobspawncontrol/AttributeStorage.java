/*
 * Keeps per-mob attribute overrides, mapped as mob id to attribute id to value, in attributes.json
 * under the shared config directory. The class loads the file when it is first initialized.
 * setAttribute changes one value, prunes entries left empty and rewrites the whole file on every
 * call. reload replaces the in-memory map with the file's contents. File errors are logged, never
 * thrown.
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

/**
 * Stores custom attribute overrides keyed by mob id (ResourceLocation string).
 */
public class AttributeStorage {

    private static final org.slf4j.Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();
    public static final Path ATTRIBUTES_FILE = Storage.CONFIG_DIR.resolve("attributes.json");

    /**
     * mobId -> (attributeId -> value)
     */
    public static Map<String, Map<String, Double>> mobAttributes = new HashMap<>();

    private static final Type MAP_TYPE = new TypeToken<Map<String, Map<String, Double>>>() {}.getType();

    static {
        reload();
    }

    public static void reload() {
        mobAttributes = readJson(ATTRIBUTES_FILE, new HashMap<>(), MAP_TYPE);
        // Mobs whose attribute map is null or empty are dropped, so a key always has at least one
        // override.
        mobAttributes.entrySet().removeIf(e -> e.getValue() == null || e.getValue().isEmpty());
    }

    public static void save() {
        writeJson(ATTRIBUTES_FILE, mobAttributes);
    }

    public static Map<String, Double> getAttributesForMob(String mobId) {
        // An unknown mob gets a new map that is not stored, so putting values into it changes
        // nothing; use setAttribute instead.
        return mobAttributes.getOrDefault(mobId, new HashMap<>());
    }

    public static void setAttribute(String mobId, String attrId, Double value) {
        Map<String, Double> attrs = mobAttributes.computeIfAbsent(mobId, k -> new HashMap<>());
        // A null value deletes only that attribute; if it was the last one, the mob's entry is
        // removed below, matching what reload would leave.
        if (value == null) {
            attrs.remove(attrId);
        } else {
            attrs.put(attrId, value);
        }
        if (attrs.isEmpty()) {
            mobAttributes.remove(mobId);
        }
        save();
    }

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
            LOGGER.warn("Failed to read attributes config file {}", path, e);
            try {
                // An unreadable file is copied beside itself with .bak appended, e.g.
                // attributes.json.bak, so its contents survive the next save, which writes the
                // fallback over it.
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
            LOGGER.error("Failed to write attributes config file {}", path, e);
        }
    }
}
