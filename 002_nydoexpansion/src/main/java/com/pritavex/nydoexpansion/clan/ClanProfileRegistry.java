/*
 * Loads clan profiles from the clan_profiles JSON resources on each reload and publishes them as
 * one unmodifiable map, which get and all read. Each entry is validated field by field, and a bad
 * entry is logged and skipped while the others still load. The new map replaces the old one in a
 * single volatile write, so readers see either the complete old set or the complete new one.
 */
package com.pritavex.nydoexpansion.clan;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pritavex.nydoexpansion.NydoExpansion;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

/** External, reload-safe clan power and XP profiles. */
public final class ClanProfileRegistry extends SimpleJsonResourceReloadListener {
    private static final Gson GSON = new GsonBuilder().create();
    /**
     * Volatile so that a reload on one thread is seen by readers on others; the map is swapped
     * whole and is never changed in place.
     */
    private static volatile Map<String, Profile> profiles = Map.of();

    public ClanProfileRegistry() {
        super(GSON, "clan_profiles");
    }

    protected void apply(Map<ResourceLocation, JsonElement> entries, ResourceManager manager,
                         ProfilerFiller profiler) {
        Map<String, Profile> next = new HashMap<>();
        entries.forEach((id, json) -> {
            try {
                JsonObject object = json.getAsJsonObject();
                // The clan key falls back to an id taken from the entry's resource location and is
                // lowercased. get lowercases too, so lookups ignore case, and a later entry with
                // the same key replaces an earlier one.
                String clan = string(object, "clan", id.m_135815_()).toLowerCase(Locale.ROOT);
                // Stat bonuses default to 0, meaning no bonus, and XP multipliers default to 1,
                // meaning unchanged.
                Profile profile = new Profile(
                        clan, string(object, "displayName", clan),
                        number(object, "health", 0), number(object, "armor", 0),
                        number(object, "damage", 0), number(object, "speed", 0),
                        number(object, "attackSpeed", 0), number(object, "ninjaXp", 1),
                        number(object, "taijutsuXp", 1), number(object, "jutsuXp", 1),
                        number(object, "bijuuXp", 1), number(object, "sharinganXp", 1),
                        number(object, "susanooXp", 1), string(object, "ability", ""));
                next.put(clan, profile);
            } catch (RuntimeException ex) {
                NydoExpansion.LOGGER.warn("Perfil de clã inválido {}: {}", id, ex.getMessage());
            }
        });
        profiles = Collections.unmodifiableMap(next);
    }

    public static Profile get(String clan) {
        return clan == null ? null : profiles.get(clan.toLowerCase(Locale.ROOT));
    }

    public static Map<String, Profile> all() {
        return profiles;
    }

    /**
     * Rejects non-finite values and negative XP multipliers. Except for armor, it also rejects
     * stat values of -1 or below: health -0.5 passes, while health -1 and ninjaXp -0.1 throw.
     */
    private static double number(JsonObject object, String key, double fallback) {
        double value = object.has(key) ? object.get(key).getAsDouble() : fallback;
        if (!Double.isFinite(value) || (key.endsWith("Xp") && value < 0.0)
                || (!key.endsWith("Xp") && !key.equals("armor") && value <= -1.0)) {
            throw new IllegalArgumentException("Valor inválido para " + key);
        }
        return value;
    }

    private static String string(JsonObject object, String key, String fallback) {
        return object.has(key) ? object.get(key).getAsString() : fallback;
    }

    /**
     * The reload hook only forwards to apply.
     */
    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> entries, ResourceManager manager,
                           ProfilerFiller profiler) {
        apply(entries, manager, profiler);
    }

    public record Profile(String clan, String displayName, double health, double armor, double damage,
                          double speed, double attackSpeed, double ninjaXp, double taijutsuXp,
                          double jutsuXp, double bijuuXp, double sharinganXp, double susanooXp,
                          String ability) {}
}
