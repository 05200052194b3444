/*
 * Declares the mod's settings as one ForgeConfigSpec built once in the static initializer, with
 * all keys in a single "global" section. Each public field is a live handle that other code reads
 * with get(); the status and sync commands read the booleans, and the forced sync briefly sets
 * OVERWRITE_EXISTING.
 */
package com.quavelio.server;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {

    /**
     * Assigned last in the static block, after every value is defined, so the built spec contains
     * all five entries.
     */
    public static final ForgeConfigSpec SPEC;

    // ── Global player scripts ────────────────────────────────────
    public static final ForgeConfigSpec.BooleanValue ENABLE_GLOBAL_SCRIPTS;

    // ── Global NPC data preloading ───────────────────────────────
    public static final ForgeConfigSpec.BooleanValue ENABLE_GLOBAL_NPC_DATA;

    // ── Overwrite / safety ───────────────────────────────────────
    public static final ForgeConfigSpec.BooleanValue OVERWRITE_EXISTING;

    // ── Commands ─────────────────────────────────────────────────
    public static final ForgeConfigSpec.ConfigValue<String> COMMANDS_SYNC_MODE;

    // ── Debug ───────────────────────────────────────────────────
    public static final ForgeConfigSpec.BooleanValue VERBOSE_LOGGING;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // push opens the global section, so each key below is stored under it until pop.
        builder.comment("QuaveLio v1.1.0 Configuration").push("global");

        ENABLE_GLOBAL_SCRIPTS = builder
                .comment("Enable global player scripts.",
                        "Copies .js files from config/quavelio/global_scripts/ into new worlds",
                        "and registers them in player_scripts.json with ScriptEnabled=true.")
                .define("enableGlobalScripts", true);

        ENABLE_GLOBAL_NPC_DATA = builder
                .comment("Enable global NPC data preloading.",
                        "Copies clones, dialogs, linkednpcs, quests from",
                        "config/quavelio/global_cnpc/ into new worlds.")
                .define("enableGlobalNpcData", true);

        // Defaults to false, so existing world files are kept unless an admin opts in; /cnpcext
        // sync force switches it on only for one run.
        OVERWRITE_EXISTING = builder
                .comment("Overwrite existing files when preloading.",
                        "false = skip files that already exist in the world (safe default).",
                        "true = replace existing files with the global template.")
                .define("overwriteExisting", false);

        // Defined as a plain string rather than a restricted choice, so the spec accepts any text;
        // its comment names false, merge and overwrite as the meaningful values.
        COMMANDS_SYNC_MODE = builder
                .comment("How to sync global commands from config/quavelio/global_cnpc/quavelio/commands.json",
                        "into world/customnpcs/quavelio/commands.json on world init.",
                        "\"false\" = don't sync commands.",
                        "\"merge\" = add new commands, keep existing ones unchanged.",
                        "\"overwrite\" = replace world commands.json entirely with global template.")
                .define("commandsSyncMode", "merge");

        VERBOSE_LOGGING = builder
                .comment("Show detailed preload summary in server log.")
                .define("verboseLogging", false);

        // pop closes the section before build finalizes the spec, so no further keys can join it.
        builder.pop();
        SPEC = builder.build();
    }
}
