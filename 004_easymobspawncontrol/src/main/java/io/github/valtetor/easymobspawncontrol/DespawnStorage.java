/*
 * Keeps per-mob despawn rules from despawn.json in two forms. despawnRules is keyed by mob id
 * string and holds every rule as stored. runtimeRules is keyed by EntityType and holds only
 * enabled rules whose id resolves. reload and save rebuild runtimeRules, so direct edits to
 * despawnRules reach getRule(EntityType) only after one of those calls. File errors are logged
 * rather than thrown.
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
import java.util.Optional;

import net.minecraft.world.entity.EntityType;

import org.slf4j.Logger;

public class DespawnStorage {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();

    public static final Path DESPAWN_FILE = Storage.CONFIG_DIR.resolve("despawn.json");

    public static Map<String, DespawnRule> despawnRules = new HashMap<>();
    /**
     * Starts as an empty immutable map and is only ever replaced whole, never changed in place, so
     * a lookup sees either the old snapshot or the new one.
     */
    private static Map<EntityType<?>, DespawnRule> runtimeRules = Map.of();

    private static final Type MAP_TYPE = new TypeToken<Map<String, DespawnRule>>() {
    }.getType();

    static {
        reload();
    }

    public record DespawnRule(
            boolean enabled,
            int minRange,
            int idleSeconds,
            boolean keepTagged,
            boolean keepWithItems,
            boolean keepVisible
    ) {
        public static final DespawnRule DEFAULT = new DespawnRule(false, 32, 30, true, false, false);
    }

    public static void reload() {
        despawnRules = readJson(DESPAWN_FILE, new HashMap<>(), MAP_TYPE);
        // Null keys and null rules are removed, so neither rebuildRuntime nor getRule(String)
        // meets them.
        despawnRules.entrySet().removeIf(e -> e.getKey() == null || e.getValue() == null);
        rebuildRuntime();
    }

    public static void save() {
        writeJson(DESPAWN_FILE, despawnRules);
        rebuildRuntime();
    }

    /**
     * Returns the stored rule even when it is disabled, or null when none exists.
     */
    public static DespawnRule getRule(String mobId) {
        return despawnRules.get(mobId);
    }

    public static DespawnRule getRule(EntityType<?> type) {
        // Only enabled rules appear here; a disabled or unknown mob gives null.
        return runtimeRules.get(type);
    }

    private static void rebuildRuntime() {
        Map<EntityType<?>, DespawnRule> map = new HashMap<>();
        for (Map.Entry<String, DespawnRule> e : despawnRules.entrySet()) {
            DespawnRule rule = e.getValue();
            if (rule == null || !rule.enabled()) {
                continue;
            }
            // Ids that m_20632_ cannot resolve give an empty Optional and are left out without any
            // warning.
            Optional<EntityType<?>> type = EntityType.m_20632_(e.getKey());
            type.ifPresent(et -> map.put(et, rule));
        }
        runtimeRules = map;
    }

    private static <T> T readJson(Path path, T fallback, Type type) {
        try {
            if (!Files.exists(path)) {
                writeJson(path, fallback);
                return fallback;
            }
            String json = Files.readString(path, StandardCharsets.UTF_8);
            T value = GSON.fromJson(json, type);
            return (value != null) ? value : fallback;
        } catch (Exception e) {
            LOGGER.warn("Failed to read despawn config file {}", path, e);
            try {
                // The unreadable file is kept as despawn.json.bak, since the next save writes the
                // fallback over the original.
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
            Files.writeString(path, GSON.toJson(value), StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE);
        } catch (Exception e) {
            LOGGER.error("Failed to write despawn config file {}", path, e);
        }
    }
}
