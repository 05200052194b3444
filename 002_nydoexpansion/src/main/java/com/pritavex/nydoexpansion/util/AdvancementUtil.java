/*
 * Builds advancement ids in the "nydoexpansion" namespace, maps each XP category to its
 * advancement id, and grants an advancement to a player by completing its criteria. Callers pass
 * either a constant, a bare path or an XP type.
 */
package com.pritavex.nydoexpansion.util;

import com.pritavex.nydoexpansion.quest.NydoXpType;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * Central advancement resource-locations and grant helper.
 */
public final class AdvancementUtil {

    /**
     * A bare path becomes a namespaced id, so "eye_extracted" yields nydoexpansion:eye_extracted.
     */
    private static ResourceLocation id(String path) {
        return new ResourceLocation("nydoexpansion", path);
    }

    public static final ResourceLocation EYE_EXTRACTED = id("eye_extracted");
    public static final ResourceLocation EYE_TRANSPLANTED = id("eye_transplanted");
    public static final ResourceLocation BIJUU_EXTRACTED = id("bijuu_extracted");
    public static final ResourceLocation BECAME_JINCHURIKI = id("became_jinchuriki");

    public static final ResourceLocation XP_NINJA_USED = id("xp_ninja_used");
    public static final ResourceLocation XP_TAIJUTSU_USED = id("xp_taijutsu_used");
    public static final ResourceLocation XP_BIJUU_USED = id("xp_bijuu_used");
    public static final ResourceLocation XP_SUSANOO_USED = id("xp_susanoo_used");
    public static final ResourceLocation XP_JUTSU_USED = id("xp_jutsu_used");
    public static final ResourceLocation XP_SHARINGAN_USED = id("xp_sharingan_used");

    /** Advancement reference for the given XP category. */
    public static ResourceLocation xpReward(NydoXpType type) {
        // The switch expression has no default, so adding a NydoXpType constant without a case
        // here fails to compile, and a null type throws NullPointerException.
        return switch (type) {
            case NINJA -> XP_NINJA_USED;
            case TAIJUTSU -> XP_TAIJUTSU_USED;
            case BIJUU -> XP_BIJUU_USED;
            case SUSANOO -> XP_SUSANOO_USED;
            case JUTSU -> XP_JUTSU_USED;
            case SHARINGAN -> XP_SHARINGAN_USED;
        };
    }

    /**
     * Adds the mod namespace to the bare path before granting, so callers must not include a
     * namespace themselves.
     */
    public static void award(ServerPlayer player, String path) {
        award(player, id(path));
    }

    /** Grants every remaining criterion of the advancement; unknown ids are ignored. */
    public static void award(ServerPlayer player, ResourceLocation id) {
        Advancement advancement = player.f_8924_.m_129889_().m_136041_(id);
        if (advancement == null) {
            return;
        }
        // The progress is read once, before the loop, and its criterion names are each granted in
        // turn.
        AdvancementProgress progress = player.m_8960_().m_135996_(advancement);
        for (String criterion : progress.m_8219_()) {
            player.m_8960_().m_135988_(advancement, criterion);
        }
    }

    /**
     * Holds only static helpers, so instances are blocked.
     */
    private AdvancementUtil() {}
}
