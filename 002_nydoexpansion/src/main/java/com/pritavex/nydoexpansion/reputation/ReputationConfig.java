/*
 * Declares the mod's reputation and eye-loss-protection settings as static Forge config handles,
 * filled in by configure when the spec is built. Every handle is null until configure has run, so
 * code reading them, such as ReputationService, depends on the config being registered first.
 */
package com.pritavex.nydoexpansion.reputation;

import net.minecraftforge.common.ForgeConfigSpec;

public final class ReputationConfig {
    public static ForgeConfigSpec.BooleanValue enabled;
    public static ForgeConfigSpec.BooleanValue useScoreboardTeams;
    public static ForgeConfigSpec.BooleanValue protectVillageEyes;
    public static ForgeConfigSpec.BooleanValue protectSafeEyes;
    public static ForgeConfigSpec.BooleanValue requireReciprocalCombat;
    public static ForgeConfigSpec.IntValue friendlyKillPenalty;
    public static ForgeConfigSpec.IntValue exileThreshold;
    public static ForgeConfigSpec.IntValue combatWindowSeconds;

    /**
     * The push/pop pairs put the settings into two sections, "reputation" and "eyeLossProtection";
     * a key's full path includes its section.
     */
    public static void configure(ForgeConfigSpec.Builder b) {
        b.push("reputation");
        enabled = b.define("enabled", true);
        useScoreboardTeams = b.comment("Ative somente se os times do Minecraft representam vilas. Com CustomNPCs, prefira vínculo explícito por comando.").define("useScoreboardTeamsAsVillages", false);
        // With the defaults (penalty 100, threshold -100), one same-village kill takes a member
        // from 0 to -100, which already meets the exile condition.
        friendlyKillPenalty = b.defineInRange("friendlyKillPenalty", 100, 1, 1_000_000);
        // The range stops at -1, so the threshold is always negative and a member starting at 0
        // reputation is never exiled without a penalty.
        exileThreshold = b.defineInRange("exileThreshold", -100, -1_000_000, -1);
        b.pop();

        b.push("eyeLossProtection");
        protectVillageEyes = b.define("protectSameVillage", true);
        protectSafeEyes = b.define("protectSafeZones", true);
        requireReciprocalCombat = b.comment("Olhos só podem ser perdidos se a vítima também causou dano ao agressor recentemente. Protege AFK e emboscadas sem reação.").define("requireReciprocalCombat", true);
        combatWindowSeconds = b.defineInRange("combatWindowSeconds", 60, 5, 600);
        b.pop();
    }

    private ReputationConfig() {
    }
}
