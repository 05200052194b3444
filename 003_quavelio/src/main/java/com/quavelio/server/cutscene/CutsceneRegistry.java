/*
 * Keeps every cutscene in an in-memory concurrent map keyed by the lowercased name. Each one is
 * mirrored to a pretty-printed JSON file named after that key under the world's quavelio/cutscenes
 * directory. load must run first, because it sets the storage directory and refills the map; until
 * then save, and so create, neither registers nor writes anything. Lookups lowercase with
 * Locale.ROOT, so names match case-insensitively, while getNames returns them as stored.
 */
package com.quavelio.server.cutscene;

import com.quavelio.QuaveLio;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of all defined cutscenes. Stores named CutsceneData in memory.
 * Loads/saves each cutscene as an individual JSON file in the world save directory:
 *   world/quavelio/cutscenes/&lt;name&gt;.json
 */
public class CutsceneRegistry {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Map<String, CutsceneData> cutscenes = new ConcurrentHashMap<>();
    /**
     * Null until load runs; save returns early and delete skips file removal while it is null.
     */
    private static Path storageDir;

    /**
     * Load all cutscenes from disk.
     */
    public static void load(Path worldDir) {
        storageDir = worldDir.resolve("quavelio").resolve("cutscenes");
        // Clearing first means a reload drops cutscenes whose files no longer exist.
        cutscenes.clear();

        try {
            if (!Files.exists(storageDir)) {
                Files.createDirectories(storageDir);
                QuaveLio.LOGGER.info("[Cutscene] Created cutscenes directory: {}", storageDir);
                // A newly created directory holds no files, so the map stays empty.
                return;
            }

            try (DirectoryStream<Path> stream = Files.newDirectoryStream(storageDir, "*.json")) {
                for (Path file : stream) {
                    try {
                        String json = Files.readString(file, StandardCharsets.UTF_8);
                        JsonObject obj = JsonParser.parseString(json).getAsJsonObject();
                        CutsceneData data = CutsceneData.fromJson(obj);
                        // The key comes from the name inside the JSON, not the file name. If two
                        // files have names that lowercase alike, the one read later replaces the
                        // earlier one.
                        cutscenes.put(data.getName().toLowerCase(Locale.ROOT), data);
                        QuaveLio.LOGGER.info("[Cutscene] Loaded '{}' ({} keyframes)",
                                data.getName(), data.getKeyframes().size());
                    } catch (Exception e) {
                        QuaveLio.LOGGER.error("[Cutscene] Failed to load {}: {}",
                                file.getFileName(), e.getMessage());
                    }
                }
            }

            QuaveLio.LOGGER.info("[Cutscene] Registry loaded {} cutscenes", cutscenes.size());
        } catch (IOException e) {
            QuaveLio.LOGGER.error("[Cutscene] Failed to load cutscene directory: {}", e.getMessage());
        }
    }

    /**
     * Save a single cutscene to disk immediately after modification.
     */
    public static void save(CutsceneData data) {
        if (storageDir == null) return;
        String key = data.getName().toLowerCase(Locale.ROOT);
        // The map is updated before writing, so the in-memory entry stays even if the write
        // throws; any cutscene with the same key is replaced.
        cutscenes.put(key, data);
        // For example, the name "Intro" is stored as intro.json.
        Path file = storageDir.resolve(key + ".json");
        try {
            Files.createDirectories(storageDir);
            Files.writeString(file, GSON.toJson(data.toJson()), StandardCharsets.UTF_8);
            QuaveLio.LOGGER.info("[Cutscene] Saved '{}' ({} keyframes)",
                    data.getName(), data.getKeyframes().size());
        } catch (IOException e) {
            QuaveLio.LOGGER.error("[Cutscene] Failed to save '{}': {}", data.getName(), e.getMessage());
        }
    }

    /**
     * Create a new empty cutscene. Returns the created cutscene.
     */
    public static CutsceneData create(String name) {
        CutsceneData data = new CutsceneData(name);
        save(data);
        return data;
    }

    /**
     * Delete a cutscene by name. Returns true if it existed.
     */
    public static boolean delete(String name) {
        String key = name.toLowerCase(java.util.Locale.ROOT);
        CutsceneData removed = cutscenes.remove(key);
        // Returns false for an unknown name without touching the disk.
        if (removed == null) return false;
        // Delete file
        if (storageDir != null) {
            try {
                // Still returns true if this fails, since the map entry is already gone.
                Files.deleteIfExists(storageDir.resolve(key + ".json"));
            } catch (IOException e) {
                QuaveLio.LOGGER.error("[Cutscene] Failed to delete file for '{}': {}", name, e.getMessage());
            }
        }
        return true;
    }

    /**
     * Get a cutscene by name (case-insensitive).
     */
    public static CutsceneData get(String name) {
        // name must be non-null; lowercasing it throws otherwise, and the same holds for exists
        // and delete.
        return cutscenes.get(name.toLowerCase(java.util.Locale.ROOT));
    }

    /**
     * Check if a cutscene exists.
     */
    public static boolean exists(String name) {
        return cutscenes.containsKey(name.toLowerCase(java.util.Locale.ROOT));
    }

    /**
     * Get all cutscene names.
     */
    public static Collection<String> getNames() {
        // Builds a new list, so callers get a snapshot that later registry changes don't alter.
        List<String> names = new ArrayList<>();
        for (CutsceneData data : cutscenes.values()) {
            names.add(data.getName());
        }
        return names;
    }

    /**
     * Get the number of registered cutscenes.
     */
    public static int size() {
        return cutscenes.size();
    }
}
