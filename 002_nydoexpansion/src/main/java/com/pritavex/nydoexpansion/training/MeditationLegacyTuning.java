/*
 * When the legacy spawn boost setting is on, apply loads net.quavivel.ModConfig by name and uses
 * reflection to overwrite its static int fields, named by the keys of SPAWN_WEIGHTS, with the
 * paired weights. It records each field's prior value so that restore can write it back. Only the
 * first value seen per field is recorded, so repeated apply calls keep the earliest value. restore
 * writes back whatever was recorded and then empties the record, so it changes nothing unless
 * apply ran first.
 */
package com.pritavex.nydoexpansion.training;

import com.pritavex.nydoexpansion.NydoExpansion;
import com.pritavex.nydoexpansion.config.NydoExpansionConfig;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public final class MeditationLegacyTuning {
    /**
     * Filled by apply before each overwrite and emptied in restore's finally block, whether or not
     * the write-back succeeded.
     */
    private static final Map<String, Integer> ORIGINAL_WEIGHTS = new HashMap<>();
    private static final Map<String, Integer> SPAWN_WEIGHTS = Map.ofEntries(
            Map.entry("SPAWN_WEIGHT_ITACHI",8),Map.entry("SPAWN_WEIGHT_ZABUZA",8),Map.entry("SPAWN_WEIGHT_KISAME",8),
            Map.entry("SPAWN_WEIGHT_SASORI",6),Map.entry("SPAWN_WEIGHT_DEIDARA",6),Map.entry("SPAWN_WEIGHT_WHITEZETSU",15),
            Map.entry("SPAWN_WEIGHT_NAGATO",4),Map.entry("SPAWN_WEIGHT_OBITO",4),Map.entry("SPAWN_WEIGHT_CHOJURO",4),
            Map.entry("SPAWN_WEIGHT_GUREN",4),Map.entry("SPAWN_WEIGHT_HIDAN",6),Map.entry("SPAWN_WEIGHT_DARUI",4));

    public static void apply() {
        if (!NydoExpansionConfig.MEDITATION_LEGACY_SPAWN_BOOST.get()) return;
        try {
            Class<?> config = Class.forName("net.quavivel.ModConfig");
            // A field that can't be found or set is skipped, and the other fields are still tuned.
            for (var e : SPAWN_WEIGHTS.entrySet()) try {
                Field f = config.getField(e.getKey());
                ORIGINAL_WEIGHTS.putIfAbsent(e.getKey(), f.getInt(null));
                f.setInt(null, e.getValue());
            } catch (ReflectiveOperationException ignored) {}
            NydoExpansion.LOGGER.info("Integração do antigo addon Meditação: spawn tuning aplicado.");
        } catch (Exception ex) {
            NydoExpansion.LOGGER.warn("Não foi possível aplicar spawn tuning legado da meditação: {}", ex.getMessage());
        }
    }

    public static void restore() {
        try {
            Class<?> config = Class.forName("net.quavivel.ModConfig");
            for (var e : ORIGINAL_WEIGHTS.entrySet()) try { config.getField(e.getKey()).setInt(null, e.getValue()); } catch (ReflectiveOperationException ex) { NydoExpansion.LOGGER.warn("Falha ao restaurar {}", e.getKey()); }
        } catch (ClassNotFoundException ex) { NydoExpansion.LOGGER.warn("Nydo indisponível ao encerrar spawn tuning."); } finally { ORIGINAL_WEIGHTS.clear(); }
    }

    private MeditationLegacyTuning() {}
}
