/*
 * Decides which player data keys belong to ninja progression and removes them during a full reset.
 * owned matches a key by prefix or by exact name, and clear applies that test to the top-level
 * compound and to its nested "PlayerPersisted" compound.
 */
package com.pritavex.nydoexpansion.progression;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;

final class CharacterResetKeys {
    /**
     * Exact, case-sensitive names that count as owned in addition to the prefix rules.
     */
    private static final Set<String> ROOTS = Set.of(
            "I_am_clone_ogCloneIDKey", "KageBunshinEntityId", "KageBunshinRasenganSourceId", "RasenganEntityId", "ChidoriEntityIdKey",
            "KageBunshinChidoriSourceId", "lastWornForeignDojutsu", "BakutonC1MarkedTargetId", "BlackReceiverTolerance",
            "ChakraPathwaySystem", "EarthDragonEntityIdKey", "EarthDragonMaintainingTick", "FearEffect", "FirstGotNinjutsuFlag", "ForceBipedBowPose",
            "ForceExtinguish", "GlowingTicks", "HidingInRockIdKey", "HydrificationEntityIdKey", "InvulnerableTime", "JinchurikiBijuuType",
            "JinchurikiTails", "JutsuKey2Pressed", "RinneSharinganActivated", "RinneganActive", "SenninkaStartTime", "SharinganCrowControl",
            "SharinganCrowLastX", "SharinganCrowLastY", "SharinganCrowLastZ", "SharinganCrowUUID", "ShikigamiEntityIdKey", "SixPathSenjutsuActive",
            "SkinCloningRenderTargetLayers", "SkinCloningTargetId", "TempData_disableKnockback", "TenseiganEvolvedTime", "UntargetableTicks",
            "UntargetableTime", "battle_experience", "byakugan_activated", "byakugan_fov", "deathAnimationTime", "deathAnimationType",
            "invulnerableTime", "kamui_dimension_travel", "kamui_intangible", "learned_izanagi", "learned_izanami", "lightsourceAge",
            "mostRecentlyHadAnyDojutsu", "ninja_powers_unlocked", "noClipFlag", "pressDuration", "susanoo_activated", "temporaryDisableAI", "tenseiganEvolvedTime");

    static boolean owned(String key) {
        // The "quavivel" and "nydoexpansion" prefixes match in any case, so
        // "NydoExpansionProgress" is owned. "NYDO" and "NYCombat" are case-sensitive, so
        // "nycombatFlag" matches neither of them.
        String lower = key.toLowerCase(Locale.ROOT);
        return lower.startsWith("quavivel") || lower.startsWith("nydoexpansion") || key.startsWith("NYDO")
                || key.startsWith("NYCombat") || ROOTS.contains(key);
    }

    static void clear(CompoundTag data) {
        // The key set is copied first so removing keys while looping does not throw
        // ConcurrentModificationException.
        for (String key : new ArrayList<>(data.m_128431_())) if (owned(key)) data.m_128473_(key);
        // Type 10 is a compound; a "PlayerPersisted" entry of any other type is left alone.
        if (data.m_128425_("PlayerPersisted", 10)) {
            CompoundTag persistent = data.m_128469_("PlayerPersisted");
            for (String key : new ArrayList<>(persistent.m_128431_())) if (owned(key)) persistent.m_128473_(key);
        }
    }

    private CharacterResetKeys() { }
}
