/*
 * Turns a dummy's difficulty level into its health, attack and armor values and a display name.
 * Each stat starts from three configured raw values, one per level, which `ordered` forces into
 * rising bands before the band for the level is picked. `read` normalizes a stored level to 1–3 so
 * the other methods only ever see those values. Each of the three stat methods passes its own cap
 * and minimum gap.
 */
package com.pritavex.nydoexpansion.training;

import com.pritavex.nydoexpansion.config.NydoExpansionConfig;

import net.minecraft.nbt.CompoundTag;

/** Dificuldade por dummy. Valores crus da config são normalizados em três faixas ordenadas. */
public final class TrainingDifficulty {
    public static final String DUMMY_KEY = "NydoExpansionDummyDifficulty";

    /**
     * Any stored value outside 1..3 falls back to 2 (medium), so both 0 and 7 read as medium.
     */
    public static int read(CompoundTag tag, String key) {
        int difficulty = tag.m_128451_(key);
        return difficulty < 1 || difficulty > 3 ? 2 : difficulty;
    }

    /** Garante três faixas crescentes, separadas por pelo menos {@code step} e limitadas a {@code max}. */
    public static double ordered(double easyRaw, double mediumRaw, double eliteRaw,
            int difficulty, double max, double step) {
        // The bands are clamped in order, and each later band is floored one step above the
        // previous one. Health example with max 1024 and step 1: raw 20/10/5000 gives easy 20,
        // then medium max(21, min(10, 1023)) = 21, then elite max(22, min(5000, 1024)) = 1024. A
        // NaN or infinite raw value becomes the lowest allowed value for its band.
        double easy = Math.max(step, Math.min(Double.isFinite(easyRaw) ? easyRaw : step, max - (2.0 * step)));
        double medium = Math.max(easy + step, Math.min(Double.isFinite(mediumRaw) ? mediumRaw : easy + step, max - step));
        double elite = Math.max(medium + step, Math.min(Double.isFinite(eliteRaw) ? eliteRaw : medium + step, max));
        // Every level other than 1 or 3 yields the medium band.
        return difficulty == 1 ? easy : difficulty == 3 ? elite : medium;
    }

    public static double health(int difficulty) {
        return ordered(
                NydoExpansionConfig.DUMMY_HEALTH[0].get(),
                NydoExpansionConfig.DUMMY_HEALTH[1].get(),
                NydoExpansionConfig.DUMMY_HEALTH[2].get(), difficulty, 1024.0, 1.0);
    }

    public static double attack(int difficulty) {
        // The multiplier is applied to the raw values before ordering, so the 2048 cap and the 0.1
        // gap act on the products.
        return ordered(
                NydoExpansionConfig.DUMMY_ATTACK[0].get()
                        * NydoExpansionConfig.DUMMY_XP_PROFILE_MULTIPLIER.get(),
                NydoExpansionConfig.DUMMY_ATTACK[1].get()
                        * NydoExpansionConfig.DUMMY_XP_PROFILE_MULTIPLIER.get(),
                NydoExpansionConfig.DUMMY_ATTACK[2].get()
                        * NydoExpansionConfig.DUMMY_XP_PROFILE_MULTIPLIER.get(), difficulty, 2048.0, 0.1);
    }

    public static double armor(int difficulty) {
        return ordered(
                NydoExpansionConfig.DUMMY_ARMOR[0].get(),
                NydoExpansionConfig.DUMMY_ARMOR[1].get(),
                NydoExpansionConfig.DUMMY_ARMOR[2].get(), difficulty, 30.0, 1.0);
    }

    public static String name(int difficulty) {
        // Uses the same 1/3/otherwise split as `ordered`, so a name always matches the band that
        // was chosen.
        return difficulty == 1 ? "Fácil" : difficulty == 3 ? "Elite" : "Médio";
    }

    private TrainingDifficulty() { }
}
