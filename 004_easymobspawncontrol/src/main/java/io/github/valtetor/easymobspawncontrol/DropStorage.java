/*
 * Loads and saves two independent JSON stores in the shared config directory. mobDrops holds a
 * list of custom drop entries per mob id, from drops.json. disabledVanillaDrops is a set of
 * strings, from disabled_vanilla_drops.json. reload and save always handle both files, each with
 * its own fallback, so an unreadable file leaves the other store loaded.
 */
package io.github.valtetor.easymobspawncontrol;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DropStorage {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    public static final Path DROPS_FILE = Storage.CONFIG_DIR.resolve("drops.json");
    public static final Path DISABLED_VANILLA_FILE = Storage.CONFIG_DIR.resolve("disabled_vanilla_drops.json");

    public static Map<String, List<DropEntry>> mobDrops = new HashMap<>();
    public static Set<String> disabledVanillaDrops = new HashSet<>();

    private static final Type MAP_TYPE = new TypeToken<Map<String, List<DropEntry>>>() {
    }.getType();
    private static final Type SET_TYPE = new TypeToken<Set<String>>() {
    }.getType();

    static {
        reload();
    }

    public static class DropEntry {
        public String itemId;
        /**
         * Gson builds entries through the no-argument constructor, so chance 1.0 and age "default"
         * remain when a JSON entry leaves those fields out.
         */
        public double chance = 1.0;
        public int min;
        public int max;
        public int minDamage;
        public int maxDamage;
        public String age = "default";

        public DropEntry() {
        }

        public DropEntry(String itemId, double chance, int min, int max, int minDamage, int maxDamage, String age) {
            this.itemId = itemId;
            this.chance = chance;
            this.min = min;
            this.max = max;
            this.minDamage = minDamage;
            this.maxDamage = maxDamage;
            this.age = age;
        }
    }

    public static void reload() {
        // Nothing is pruned after loading, so null lists or null entries in the file reach callers
        // unchanged.
        mobDrops = readJson(DROPS_FILE, new HashMap<>(), MAP_TYPE);
        disabledVanillaDrops = readJson(DISABLED_VANILLA_FILE, new HashSet<>(), SET_TYPE);
    }

    public static void save() {
        writeJson(DROPS_FILE, mobDrops);
        writeJson(DISABLED_VANILLA_FILE, disabledVanillaDrops);
    }

    private static <T> T readJson(Path path, T fallback, Type type) {
        try {
            if (!Files.exists(path)) {
                writeJson(path, fallback);
                return fallback;
            }
            T value = GSON.fromJson(Files.readString(path, StandardCharsets.UTF_8), type);
            return value != null ? value : fallback;
        } catch (Exception e) {
            // Read errors go to standard error, and a failed .bak copy is ignored silently; the
            // fallback is returned either way.
            System.err.println("Failed to read " + path + ": " + e);
            try {
                Files.copy(path, path.resolveSibling(path.getFileName() + ".bak"), StandardCopyOption.REPLACE_EXISTING);
            } catch (Exception ignored) {
            }
            return fallback;
        }
    }

    private static void writeJson(Path path, Object value) {
        try {
            // Any write error is swallowed, so save gives no sign of whether either file was
            // written.
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(value), StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE);
        } catch (Exception e) {
        }
    }
}
