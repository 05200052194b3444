/*
 * Declares the mod's Forge configuration schema in one static initializer that fills a single
 * builder, section by section, and then builds it into SPEC. The sections are eyeExtraction,
 * surgery, bijuu, training, clans, progression, questRewards, performance and clanRoulette, and
 * after them come whatever TreeConfig and ReputationConfig define on the same builder. Each public
 * static field keeps the handle returned by its define call, and other code reads the current
 * setting through it. A key's full path is its pushed section names plus the key, so the same
 * short key such as enabled can appear in several sections without clashing.
 */
package com.pritavex.nydoexpansion.config;

import com.pritavex.nydoexpansion.clan.ClanRouletteDefaults;
import com.pritavex.nydoexpansion.progression.TreeConfig;
import com.pritavex.nydoexpansion.reputation.ReputationConfig;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Static holder only: the class is final and has a private constructor, so every value is reached
 * through the static fields and nothing here holds per-instance state.
 */
public final class NydoExpansionConfig {

    /**
     * Built last in the static block, after every define call has run; the value handles below are
     * tied to this spec and return settings from the config file it describes.
     */
    public static final ForgeConfigSpec SPEC;

    /**
     * Clan roulette handles are declared here but defined last, inside clanRoulette, because the
     * static block fixes definition order and file layout, not field order.
     */
    public static final ForgeConfigSpec.BooleanValue CLAN_ROULETTE_ENABLED;
    public static final ForgeConfigSpec.BooleanValue CLAN_ROULETTE_REROLL;
    public static final ForgeConfigSpec.IntValue CLAN_STARTING_SPINS;
    /**
     * LinkedHashMap keeps the insertion order of ClanRouletteDefaults.WEIGHTS.forEach, so
     * iterating it follows the order in which the weight keys were defined; each key is a clan id
     * that is also its config key under clanRoulette.weights.
     */
    public static final Map<String, ForgeConfigSpec.IntValue> CLAN_WEIGHTS = new LinkedHashMap<>();

    public static final ForgeConfigSpec.BooleanValue EYE_THEFT_ENABLED;
    public static final ForgeConfigSpec.IntValue CORPSE_LIFETIME_SECONDS;
    public static final ForgeConfigSpec.IntValue CORPSE_KILLER_LOCK_SECONDS;
    public static final ForgeConfigSpec.BooleanValue REQUIRE_SURGICAL_KIT;
    public static final ForgeConfigSpec.IntValue EYE_EXTRACTION_SECONDS;
    public static final ForgeConfigSpec.IntValue SURGERY_SECONDS;
    public static final ForgeConfigSpec.IntValue MAX_TRANSPLANTED_EYES;
    public static final ForgeConfigSpec.DoubleValue TRANSPLANTED_EYE_CHAKRA_DRAIN_PER_SECOND;
    public static final ForgeConfigSpec.BooleanValue SURGERY_ENABLED;
    public static final ForgeConfigSpec.BooleanValue SURGERY_REQUIRE_SURGEON;
    public static final ForgeConfigSpec.BooleanValue SURGERY_REQUIRE_KIT;
    public static final ForgeConfigSpec.IntValue SURGERY_REQUIRED_KITS;
    public static final ForgeConfigSpec.DoubleValue SURGERY_PATIENT_MAX_DISTANCE;
    public static final ForgeConfigSpec.IntValue EMS_SASUKE_CHANCE;
    public static final ForgeConfigSpec.IntValue EMS_MADARA_CHANCE;
    public static final ForgeConfigSpec.BooleanValue ALLOW_OWNER_DIRECT_EYE_RECOVERY;
    public static final ForgeConfigSpec.BooleanValue REQUIRE_EYE_CONTAINER;
    public static final ForgeConfigSpec.IntValue REQUIRED_EYE_CONTAINERS;
    public static final ForgeConfigSpec.DoubleValue CORPSE_INTERACTION_DISTANCE;
    public static final ForgeConfigSpec.BooleanValue BIJUU_EXTRACTION_ENABLED;
    public static final ForgeConfigSpec.IntValue BIJUU_RITUAL_SECONDS;
    public static final ForgeConfigSpec.DoubleValue BIJUU_MAX_DISTANCE;
    public static final ForgeConfigSpec.DoubleValue BIJUU_TARGET_MAX_HEALTH_PERCENT;
    public static final ForgeConfigSpec.BooleanValue KILL_HOST_AFTER_BIJUU_EXTRACTION;
    public static final ForgeConfigSpec.IntValue POST_EXTRACTION_DEBUFF_SECONDS;
    public static final ForgeConfigSpec.BooleanValue ALLOW_BIJUU_REIMPLANT;
    public static final ForgeConfigSpec.BooleanValue BIJUU_REQUIRE_ADAMANTINE_CHAINS;
    public static final ForgeConfigSpec.BooleanValue BIJUU_REQUIRE_FUINJUTSU_KNOWLEDGE;
    public static final ForgeConfigSpec.BooleanValue BIJUU_SCROLL_DEPLOYMENT_ENABLED;
    public static final ForgeConfigSpec.BooleanValue BIJUU_WILD_CAPTURE_ENABLED;
    public static final ForgeConfigSpec.BooleanValue BIJUU_REQUIRE_FACE_DOWN_CAPTURE;
    public static final ForgeConfigSpec.BooleanValue BIJUU_SCROLL_RECALL_ENABLED;
    public static final ForgeConfigSpec.DoubleValue BIJUU_SCROLL_SPAWN_DISTANCE;
    public static final ForgeConfigSpec.DoubleValue BIJUU_SCROLL_RECALL_DISTANCE;
    public static final ForgeConfigSpec.BooleanValue BIJUU_ALLOW_QUEST_CAPTURE;
    public static final ForgeConfigSpec.BooleanValue BIJUU_ALLOW_SCROLL_TRANSFER;

    public static final ForgeConfigSpec.BooleanValue TRAINING_DUMMY_ENABLED;
    public static final ForgeConfigSpec.DoubleValue TRAINING_DUMMY_MAX_HEALTH;
    public static final ForgeConfigSpec.DoubleValue TRAINING_DUMMY_XP_ATTACK_STAT;
    public static final ForgeConfigSpec.DoubleValue DUMMY_XP_PROFILE_MULTIPLIER;
    public static final ForgeConfigSpec.IntValue CLONE_NINJA_XP_REWARD;
    public static final ForgeConfigSpec.DoubleValue TRAINING_DUMMY_XP_ARMOR_STAT;
    public static final ForgeConfigSpec.BooleanValue TRAINING_DUMMY_GLOWING;
    public static final ForgeConfigSpec.ConfigValue<String> TRAINING_DUMMY_DEFAULT_SKIN;
    public static final ForgeConfigSpec.IntValue MEDITATION_LEGACY_MAX_ROUNDS;
    public static final ForgeConfigSpec.BooleanValue MEDITATION_LEGACY_SPAWN_BOOST;
    public static final ForgeConfigSpec.IntValue CLONE_COOLDOWN_SECONDS;

    /**
     * Three-slot profile arrays: following the easy < medium < elite ordering named in the
     * training comments, index 0 is easy, 1 is medium and 2 is elite; slot 1 is filled with the
     * older single-key handle rather than a new key.
     */
    public static final ForgeConfigSpec.DoubleValue[] DUMMY_HEALTH = new ForgeConfigSpec.DoubleValue[3];
    public static final ForgeConfigSpec.DoubleValue[] DUMMY_ATTACK = new ForgeConfigSpec.DoubleValue[3];
    public static final ForgeConfigSpec.DoubleValue[] DUMMY_ARMOR = new ForgeConfigSpec.DoubleValue[3];
    public static final ForgeConfigSpec.BooleanValue CLONE_ONLY_OWNER_DAMAGE;
    public static final ForgeConfigSpec.BooleanValue CLONE_DESPAWN_OWNER_LEAVES;
    public static final ForgeConfigSpec.IntValue CLONE_OWNER_ABSENCE_SECONDS;

    public static final ForgeConfigSpec.BooleanValue CUSTOM_NPC_SURGEONS;
    public static final ForgeConfigSpec.DoubleValue SURGEON_DISTANCE;
    public static final ForgeConfigSpec.BooleanValue CLAN_ENHANCEMENTS_ENABLED;
    public static final ForgeConfigSpec.IntValue CLAN_ABILITY_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.DoubleValue GLOBAL_XP_SPEED;
    public static final ForgeConfigSpec.DoubleValue NINJA_XP_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue TAIJUTSU_XP_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue JUTSU_XP_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue BIJUU_XP_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue SHARINGAN_XP_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue SUSANOO_XP_MULTIPLIER;
    public static final ForgeConfigSpec.BooleanValue QUEST_XP_ITEMS_ENABLED;
    public static final ForgeConfigSpec.IntValue QUEST_NINJA_XP_DEFAULT;
    public static final ForgeConfigSpec.IntValue QUEST_TAIJUTSU_XP_DEFAULT;
    public static final ForgeConfigSpec.IntValue QUEST_BIJUU_XP_DEFAULT;
    public static final ForgeConfigSpec.IntValue QUEST_SUSANOO_XP_DEFAULT;
    public static final ForgeConfigSpec.IntValue QUEST_JUTSU_XP_DEFAULT;
    public static final ForgeConfigSpec.IntValue QUEST_SHARINGAN_XP_DEFAULT;
    public static final ForgeConfigSpec.IntValue QUEST_XP_MAX_REWARD;
    public static final ForgeConfigSpec.IntValue PERFORMANCE_DUMMY_MAINTENANCE_INTERVAL_TICKS;
    public static final ForgeConfigSpec.IntValue PERFORMANCE_MAX_DUMMIES_PER_LEVEL;
    public static final ForgeConfigSpec.IntValue PERFORMANCE_BACKGROUND_INTERVAL_TICKS;
    public static final ForgeConfigSpec.IntValue PERFORMANCE_MAX_ACTIVE_BIJUU_RITUALS;

    static {
        // One builder for the whole spec; every push must be matched by a pop before the next
        // section, otherwise later keys would nest under the wrong path.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        b.push("eyeExtraction");
        EYE_THEFT_ENABLED = b
                .comment("Substitui o drop de dojutsu do Nydo por cadáveres extraíveis.")
                .define("enabled", true);
        // Default 1200 seconds is twenty minutes; the range runs from 30 seconds up to 86400
        // seconds, one day.
        CORPSE_LIFETIME_SECONDS = b.defineInRange("corpseLifetimeSeconds", 1200, 30, 86400);
        // A lock of 0 seconds is within range, so the killer-only window can be set to nothing.
        CORPSE_KILLER_LOCK_SECONDS = b.defineInRange("killerLockSeconds", 20, 0, 600);
        REQUIRE_SURGICAL_KIT = b.define("requireSurgicalKit", true);
        REQUIRE_EYE_CONTAINER = b.define("requireEyeContainer", true);
        // Zero is allowed, so a required-container count of 0 can be set while requireEyeContainer
        // stays true.
        REQUIRED_EYE_CONTAINERS = b.defineInRange("requiredEyeContainers", 1, 0, 16);
        ALLOW_OWNER_DIRECT_EYE_RECOVERY = b
                .comment("Permite ao dono recuperar os próprios olhos diretamente do cadáver sem extração/cirurgia. Ativado por padrão.")
                .define("allowOwnerDirectEyeRecovery", true);
        CORPSE_INTERACTION_DISTANCE = b.defineInRange("interactionMaxDistance", 6.0D, 1.0D, 32.0D);
        EYE_EXTRACTION_SECONDS = b.comment("Tempo da cirurgia de remoção no cadáver.").defineInRange("extractionSeconds", 30, 5, 300);
        b.pop();

        b.push("surgery");
        // Resolves to surgery.enabled, a separate key from eyeExtraction.enabled even though the
        // short names match.
        SURGERY_ENABLED = b.define("enabled", true);
        SURGERY_REQUIRE_SURGEON = b.define("requireSurgeon", true);
        // Same short key as in eyeExtraction but a different path and a different default (false
        // here, true there), so the two kit requirements are set independently.
        SURGERY_REQUIRE_KIT = b.define("requireSurgicalKit", false);
        SURGERY_REQUIRED_KITS = b.defineInRange("requiredSurgicalKits", 1, 0, 16);
        SURGERY_PATIENT_MAX_DISTANCE = b.defineInRange("patientMaxMovementDistance", 2.0D, 0.5D, 16.0D);
        // The two chances are defined as independent 0–100 ranges; the defaults of 80 and 20 add
        // up to 100, but nothing in this spec ties one value to the other.
        EMS_SASUKE_CHANCE = b
                .comment("Chance percentual do EMS de Sasuke. Sasuke + Madara deve totalizar 100.")
                .defineInRange("eternalSasukeChance", 80, 0, 100);
        EMS_MADARA_CHANCE = b
                .comment("Chance percentual do EMS de Madara. Sasuke + Madara deve totalizar 100.")
                .defineInRange("eternalMadaraChance", 20, 0, 100);
        CUSTOM_NPC_SURGEONS = b.define("customNpcSurgeonsEnabled", true);
        SURGEON_DISTANCE = b.defineInRange("surgeonMaxDistance", 5.0D, 1.0D, 16.0D);
        SURGERY_SECONDS = b.comment("Tempo base para implantar um dojutsu com um cirurgião.").defineInRange("implantSeconds", 180, 20, 1200);
        // Range 0 to 2, so the default of 1 allows a single transplanted eye and 0 is also
        // accepted.
        MAX_TRANSPLANTED_EYES = b.comment("Máximo de olhos transplantados simultaneamente.").defineInRange("maxTransplantedEyes", 1, 0, 2);
        TRANSPLANTED_EYE_CHAKRA_DRAIN_PER_SECOND = b
                .comment("Consumo passivo de chakra de olho transplantado ativo.")
                .defineInRange("chakraDrainPerSecond", 2.0D, 0.0D, 100.0D);
        b.pop();

        b.push("bijuu");
        BIJUU_EXTRACTION_ENABLED = b.define("enabled", true);
        BIJUU_RITUAL_SECONDS = b.defineInRange("ritualSeconds", 60, 3, 1200);
        BIJUU_MAX_DISTANCE = b.defineInRange("maxDistance", 5.0D, 1.0D, 32.0D);
        // A fraction, not a percent number: the default 0.25 means a quarter of max health, and
        // values run from 0.01 up to 1.0, the whole bar.
        BIJUU_TARGET_MAX_HEALTH_PERCENT = b.defineInRange("targetMaxHealthPercent", 0.25D, 0.01D, 1.0D);
        KILL_HOST_AFTER_BIJUU_EXTRACTION = b.define("killHostAfterExtraction", false);
        // Zero seconds is accepted; the upper bound of 7200 seconds is two hours.
        POST_EXTRACTION_DEBUFF_SECONDS = b.defineInRange("postExtractionDebuffSeconds", 180, 0, 7200);
        ALLOW_BIJUU_REIMPLANT = b.define("allowReimplant", true);
        BIJUU_REQUIRE_ADAMANTINE_CHAINS = b
                .comment("Exige Adamantine Sealing Chains realmente conectadas ao Jinchuuriki.")
                .define("requireAdamantineChains", true);
        BIJUU_REQUIRE_FUINJUTSU_KNOWLEDGE = b
                .comment("Exige os livros Fuinjutsu Básico + Extração de Bijuu.")
                .define("requireFuinjutsuKnowledge", true);
        BIJUU_SCROLL_DEPLOYMENT_ENABLED = b
                .comment("Permite Shift+clique direito para liberar a Bijuu do pergaminho selado.")
                .define("scrollDeploymentEnabled", true);
        BIJUU_WILD_CAPTURE_ENABLED = b
                .comment("Permite capturar Bijuu selvagem derrotada com Pergaminho de Selamento.")
                .define("wildBijuuCaptureEnabled", true);
        BIJUU_REQUIRE_FACE_DOWN_CAPTURE = b.define("requireFaceDownForWildCapture", true);
        BIJUU_SCROLL_RECALL_ENABLED = b.define("scrollBijuuRecallEnabled", true);
        BIJUU_SCROLL_SPAWN_DISTANCE = b.defineInRange("scrollSpawnDistance", 5.0D, 1.0D, 16.0D);
        BIJUU_SCROLL_RECALL_DISTANCE = b.defineInRange("scrollRecallMaxDistance", 32.0D, 2.0D, 128.0D);
        BIJUU_ALLOW_QUEST_CAPTURE = b
                .comment("Permite captura de Bijuu de trial/quest quando tecnicamente detectável. Padrão seguro: false.")
                .define("allowQuestBijuuCapture", false);
        BIJUU_ALLOW_SCROLL_TRANSFER = b
                .comment("Permite entregar o pergaminho a outro jogador; o vínculo é Pergaminho↔Bijuu.")
                .define("allowScrollTransferBetweenPlayers", true);
        b.pop();

        b.push("training");
        TRAINING_DUMMY_ENABLED = b.define("dummyEnabled", true);
        // This handle is also stored as DUMMY_HEALTH[1] below, so the dummyMaxHealth key sets the
        // medium profile; its upper bound of 1,000,000 is wider than the 1024 bounds on the easy
        // and elite keys.
        TRAINING_DUMMY_MAX_HEALTH = b
                .comment("Perfil MEDIUM; chave antiga preservada. Valores efetivos respeitam a ordem easy < medium < elite e limites vanilla.")
                .defineInRange("dummyMaxHealth", 600.0D, 20.0D, 1_000_000.0D);
        // Range 1.0 to 16.0, so this multiplier cannot go below 1.
        DUMMY_XP_PROFILE_MULTIPLIER = b.defineInRange("dummyXpProfileMultiplier", 2.0D, 1.0D, 16.0D);
        CLONE_NINJA_XP_REWARD = b.defineInRange("cloneNinjaXpRewardPerDifficulty", 100, 0, 100_000);
        TRAINING_DUMMY_XP_ATTACK_STAT = b.defineInRange("dummyXpAttackStat", 30.0D, 0.1D, 2048.0D);
        TRAINING_DUMMY_XP_ARMOR_STAT = b.defineInRange("dummyXpArmorStat", 20.0D, 0.0D, 2048.0D);
        // Easy profile health: default 300, and like elite it is bounded to 20–1024.
        DUMMY_HEALTH[0] = b.defineInRange("dummyEasyMaxHealth", 300.0D, 20.0D, 1024.0D);
        DUMMY_HEALTH[1] = TRAINING_DUMMY_MAX_HEALTH;
        DUMMY_HEALTH[2] = b
                .comment("MAX_HEALTH vanilla tem limite 1024; 1200 seria truncado.")
                .defineInRange("dummyEliteMaxHealth", 1000.0D, 20.0D, 1024.0D);
        DUMMY_ATTACK[0] = b.defineInRange("dummyEasyXpAttackStat", 15.0D, 0.1D, 2048.0D);
        // Medium attack reuses the older dummyXpAttackStat handle; easy (default 15) and elite
        // (default 50) share its 0.1–2048 range.
        DUMMY_ATTACK[1] = TRAINING_DUMMY_XP_ATTACK_STAT;
        DUMMY_ATTACK[2] = b.defineInRange("dummyEliteXpAttackStat", 50.0D, 0.1D, 2048.0D);
        // Easy armor is bounded to 0–30, while the medium slot reuses dummyXpArmorStat with its
        // 0–2048 range.
        DUMMY_ARMOR[0] = b.defineInRange("dummyEasyXpArmorStat", 10.0D, 0.0D, 30.0D);
        DUMMY_ARMOR[1] = TRAINING_DUMMY_XP_ARMOR_STAT;
        DUMMY_ARMOR[2] = b
                .comment("ARMOR vanilla tem limite 30; 50 não seria defesa adicional.")
                .defineInRange("dummyEliteXpArmorStat", 30.0D, 0.0D, 30.0D);
        CLONE_ONLY_OWNER_DAMAGE = b.define("trainingCloneOnlyOwnerCanDamage", true);
        CLONE_DESPAWN_OWNER_LEAVES = b.define("trainingCloneDespawnIfOwnerLeaves", true);
        // At least 1 second and at most 600, so there is always some absence window.
        CLONE_OWNER_ABSENCE_SECONDS = b.defineInRange("trainingCloneOwnerAbsenceSeconds", 30, 1, 600);
        TRAINING_DUMMY_GLOWING = b.define("dummyGlowing", true);
        // A plain string with no validator, so any text is accepted as the default skin name.
        TRAINING_DUMMY_DEFAULT_SKIN = b.define("dummyDefaultSkin", "Steve");
        MEDITATION_LEGACY_MAX_ROUNDS = b
                .comment("LEGADO 2.0.0: mantido apenas para compatibilidade com serverconfig existente. A meditação não possui mais limite de rodadas e este valor é ignorado.")
                .defineInRange("meditationMaxRounds", 7, 1, Integer.MAX_VALUE);
        MEDITATION_LEGACY_SPAWN_BOOST = b
                .comment("Preserva o ajuste de spawn do antigo meditacao-1.0.5.jar integrado ao Nydo Expansion.")
                .define("legacySpawnBoost", true);
        // Zero is allowed; 7200 seconds is the two-hour upper bound.
        CLONE_COOLDOWN_SECONDS = b.defineInRange("cloneCooldownSeconds", 300, 0, 7200);
        b.pop();

        b.push("clans");
        CLAN_ENHANCEMENTS_ENABLED = b
                .comment("Ativa buffs de identidade dos clãs, incluindo clãs novos data-driven.")
                .define("enhancementsEnabled", true);
        // Unlike the clone cooldown, this one cannot be 0; its minimum is 10 seconds.
        CLAN_ABILITY_COOLDOWN_SECONDS = b.comment("Cooldown da habilidade ativa extra de clã.")
                .defineInRange("abilityCooldownSeconds", 300, 10, 7200);
        b.pop();


        b.push("progression");
        // The range stops at 1.0, so this global factor can lower new gains or leave them
        // unchanged but never raise them; the per-category multipliers below go up to 10.0.
        GLOBAL_XP_SPEED = b.comment("Fator aplicado aos novos ganhos naturais de XP do Nydo e às recompensas do Expansion. Não reduz XP existente; 0.5 = metade do ganho. Comandos administrativos absolutos permanecem diretos.")
                .defineInRange("globalXpSpeed", 0.5D, 0.05D, 1.0D);
        // Per-category multipliers share the 0.05–10.0 range and differ only in their defaults:
        // 0.75 ninja, 0.80 taijutsu, 0.75 jutsu, 0.70 bijuu, 0.65 sharingan, 0.70 susanoo.
        NINJA_XP_MULTIPLIER = b.defineInRange("ninjaXpMultiplier", 0.75D, 0.05D, 10.0D);
        TAIJUTSU_XP_MULTIPLIER = b.defineInRange("taijutsuXpMultiplier", 0.80D, 0.05D, 10.0D);
        JUTSU_XP_MULTIPLIER = b.defineInRange("jutsuXpMultiplier", 0.75D, 0.05D, 10.0D);
        BIJUU_XP_MULTIPLIER = b.defineInRange("bijuuXpMultiplier", 0.70D, 0.05D, 10.0D);
        SHARINGAN_XP_MULTIPLIER = b.defineInRange("sharinganXpMultiplier", 0.65D, 0.05D, 10.0D);
        SUSANOO_XP_MULTIPLIER = b.defineInRange("susanooXpMultiplier", 0.70D, 0.05D, 10.0D);
        b.pop();

        b.push("questRewards");
        // Resolves to questRewards.enabled; the defaults below all have a minimum of 1, so a zero
        // reward cannot be configured.
        QUEST_XP_ITEMS_ENABLED = b.define("enabled", true);
        QUEST_NINJA_XP_DEFAULT = b.defineInRange("ninjaXpDefault", 250, 1, 1_000_000);
        QUEST_TAIJUTSU_XP_DEFAULT = b.defineInRange("taijutsuXpDefault", 150, 1, 1_000_000);
        QUEST_BIJUU_XP_DEFAULT = b.defineInRange("bijuuXpDefault", 100, 1, 1_000_000);
        QUEST_SUSANOO_XP_DEFAULT = b.defineInRange("susanooXpDefault", 100, 1, 1_000_000);
        QUEST_JUTSU_XP_DEFAULT = b.defineInRange("jutsuXpDefault", 100, 1, 1_000_000);
        QUEST_SHARINGAN_XP_DEFAULT = b.defineInRange("sharinganXpDefault", 100, 1, 1_000_000);
        // The cap's range reaches 100,000,000, while each per-category default is itself limited
        // to 1,000,000.
        QUEST_XP_MAX_REWARD = b.defineInRange("maxReward", 1_000_000, 1, 100_000_000);
        b.pop();

        b.push("performance");
        // Interval values are in ticks: at the standard 20 ticks per second, the default of 10 is
        // half a second and the background default of 20 is one second.
        PERFORMANCE_DUMMY_MAINTENANCE_INTERVAL_TICKS = b.defineInRange("dummyMaintenanceIntervalTicks", 10, 1, 200);
        PERFORMANCE_MAX_DUMMIES_PER_LEVEL = b.defineInRange("maxTrainingDummiesPerLevel", 32, 1, 512);
        PERFORMANCE_BACKGROUND_INTERVAL_TICKS = b.defineInRange("backgroundIntervalTicks", 20, 5, 1200);
        // Bounded to 1–128, so at least one ritual slot always exists.
        PERFORMANCE_MAX_ACTIVE_BIJUU_RITUALS = b.defineInRange("maxActiveBijuuRituals", 16, 1, 128);
        b.pop();

        b.push("clanRoulette");
        CLAN_ROULETTE_ENABLED = b.define("enabled", true);
        // Zero starting spins is allowed.
        CLAN_STARTING_SPINS = b.defineInRange("startingSpins", 5, 0, 1_000_000);
        CLAN_ROULETTE_REROLL = b.define("allowRerollAfterAccept", false);
        // A nested section inside clanRoulette, so the two pops that follow close weights and then
        // clanRoulette, returning the builder to the root level before the calls below.
        b.push("weights");
        // Defines one key per default clan id, using the default weight as its default, with a
        // range of 0 to 1,000,000, and stores the handle under that id. A weight of 0 passes the
        // range check. The lambda can use b because b is never reassigned.
        ClanRouletteDefaults.WEIGHTS.forEach((id, weight) -> CLAN_WEIGHTS.put(id, b.defineInRange(id, weight, 0, 1_000_000)));
        b.pop();
        b.pop();
        // Both calls get the builder at root level, after every pop above; whatever they define
        // lands in the same spec, so they must run before build.
        TreeConfig.configure(b);
        ReputationConfig.configure(b);

        // Finalizes the spec; nothing defined on b after this point would belong to SPEC.
        SPEC = b.build();
    }

    /**
     * Private constructor so the holder is never instantiated.
     */
    private NydoExpansionConfig() {}
}
