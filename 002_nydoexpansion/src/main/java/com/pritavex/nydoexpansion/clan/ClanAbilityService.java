/*
 * Lets a player trigger the extra ability named by their clan profile, provided clan enhancements
 * are enabled in config. The use method runs its gates in a fixed order: two player-state checks,
 * the config switch, a per-player cooldown kept in persistent data, profile lookup, ability-id
 * validation, and a 20-chakra charge. Only then does it dispatch to one effect method. The
 * cooldown is written only after an effect returns true, so a rejected request never starts a
 * cooldown. Each effect method grants timed mob effects and returns true.
 */
package com.pritavex.nydoexpansion.clan;

import com.pritavex.nydoexpansion.config.NydoExpansionConfig;
import com.pritavex.nydoexpansion.dojutsu.EmsService;

import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.quavivel.item.DojutsuSlotInventory;
import net.quavivel.item.ItemJutsu;
import net.quavivel.item.ItemSharingan;
import net.quavivel.system.clan.ClanData;

/**
 * Runs the extra clan abilities, each costing chakra and sharing a per-player
 * cooldown.
 */
public final class ClanAbilityService {
    /**
     * Persistent-data key holding the absolute game tick at which the shared cooldown ends, not a
     * remaining duration.
     */
    private static final String COOLDOWN = "NydoExpansionClanAbilityCooldown";

    /**
     * Returns true only when an effect ran and the cooldown was armed; every refusal after the
     * config check sends the player a chat message before returning false.
     */
    public static boolean use(ServerPlayer player) {
        if (!player.m_6084_() || player.m_5833_()) return false;
        if (!NydoExpansionConfig.CLAN_ENHANCEMENTS_ENABLED.get()) return false;
        long now = player.m_284548_().m_46467_();
        long until = player.getPersistentData().m_128454_(COOLDOWN);
        if (now < until) {
            // Remaining ticks are converted with integer division, so the shown seconds round
            // down: 59 ticks left shows "2s", 19 ticks left shows "0s".
            player.m_213846_(Component.m_237113_("Habilidade de clã em cooldown: " + (until - now) / 20L + "s")
                    .m_130940_(ChatFormatting.RED));
            return false;
        }
        String clan = ClanData.getClanId(player);
        ClanProfileRegistry.Profile profile = ClanProfileRegistry.get(clan);
        if (profile == null || profile.ability() == null || profile.ability().isBlank()) {
            player.m_213846_(Component.m_237113_("Seu clã não possui habilidade extra configurada.")
                    .m_130940_(ChatFormatting.GRAY));
            return false;
        }
        // The id must be one of the fourteen supported abilities, and katon_eye_specialist
        // additionally requires a matching eye in a dojutsu slot; checking here means no chakra is
        // taken for an unknown or unmet ability.
        if (!Set.of("katon_eye_specialist","gentle_fist_specialist","fuinjutsu_vitality",
                "balanced_shinobi","tactician","body_expansion","mind_specialist","kikaichu_specialist",
                "copy_ninja","hydrification","shikotsumyaku","versatile_ninjutsu","lightning_body",
                "ice_specialist").contains(profile.ability())
                || (profile.ability().equals("katon_eye_specialist") && !hasSharingan(player))) {
            player.m_213846_(Component.m_237113_("Os requisitos da habilidade do seu clã não foram atendidos.")
                    .m_130940_(ChatFormatting.RED));
            return false;
        }
        // Chakra is charged before the effect runs, so a false result from the switch below would
        // still leave the 20 chakra spent, with no cooldown set.
        double chakra = 20.0D;
        if (!ItemJutsu.consumeChakraForJutsu(player, chakra)) {
            player.m_213846_(Component.m_237113_("Chakra insuficiente para a habilidade do clã.")
                    .m_130940_(ChatFormatting.RED));
            return false;
        }
        // Branches map one-to-one onto the id set checked above, and every effect method shown
        // returns true.
        boolean ok = switch (profile.ability()) {
            case "katon_eye_specialist" -> uchiha(player);
            case "gentle_fist_specialist" -> hyuga(player);
            case "fuinjutsu_vitality" -> uzumaki(player);
            case "balanced_shinobi" -> senju(player);
            case "tactician" -> nara(player);
            case "body_expansion" -> akimichi(player);
            case "mind_specialist" -> yamanaka(player);
            case "kikaichu_specialist" -> aburame(player);
            case "copy_ninja" -> hatake(player);
            case "hydrification" -> hozuki(player);
            case "shikotsumyaku" -> kaguya(player);
            case "versatile_ninjutsu" -> sarutobi(player);
            case "lightning_body" -> yotsuki(player);
            case "ice_specialist" -> yuki(player);
            default -> false;
        };
        if (!ok) {
            player.m_213846_(Component.m_237113_("Os requisitos da habilidade do seu clã não foram atendidos.")
                    .m_130940_(ChatFormatting.RED));
            return false;
        }
        int sec = NydoExpansionConfig.CLAN_ABILITY_COOLDOWN_SECONDS.get();
        // The end tick is now plus seconds times 20: with a 30-second setting at tick 1000, the
        // stored value is 1600, and use refuses until the game time reaches it.
        player.getPersistentData().m_128356_(COOLDOWN, now + sec * 20L);
        player.m_213846_(Component.m_237113_("Habilidade de clã ativada: " + profile.displayName())
                .m_130940_(ChatFormatting.GOLD));
        return true;
    }

    /**
     * Null and empty slot references are skipped before their item is inspected, so unfilled slots
     * never count.
     */
    private static boolean hasSharingan(ServerPlayer p) {
        // Any base Sharingan, Mangekyo or Eternal Mangekyo in a dojutsu slot counts.
        return DojutsuSlotInventory.allRefs(p).stream().anyMatch(ref ->
                ref != null && !ref.isEmpty() && (
                        ref.get().m_41720_() instanceof ItemSharingan.Base
                        || EmsService.isMangekyo(ref.get()) || EmsService.isEternal(ref.get())));
    }

    /**
     * Enables the dojutsu slots before granting effects, in addition to the buffs the other clans
     * receive.
     */
    private static boolean uchiha(ServerPlayer p) {
        DojutsuSlotInventory.setEnabled(p, true);
        // MobEffectInstance takes duration in ticks, then a zero-based amplifier and the ambient
        // and visible flags; 400 ticks is 20 seconds at level I, shown with normal particles.
        p.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 400, 0, false, true));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 200, 0, false, true));
        return true;
    }

    private static boolean hyuga(ServerPlayer p) {
        // Amplifier 1 is the second effect level, lasting 300 ticks, 15 seconds.
        p.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 300, 1, false, true));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 600, 0, false, true));
        return true;
    }

    private static boolean uzumaki(ServerPlayer p) {
        // Passes a fifth of m_21233_() to m_5634_, with a floor of 2.0: a value of 20 gives 4.0,
        // while 5 would give 1.0 and is raised to 2.0.
        p.m_5634_(Math.max(2.0f, p.m_21233_() * 0.20f));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 0, false, true));
        return true;
    }

    private static boolean senju(ServerPlayer p) {
        p.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 400, 1, false, true));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 240, 0, false, true));
        return true;
    }

    private static boolean nara(ServerPlayer p) {
        p.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 300, 0, false, true));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19598_, 400, 0, false, true));
        return true;
    }

    private static boolean akimichi(ServerPlayer p) {
        p.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 300, 1, false, true));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 300, 0, false, true));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 300, 0, false, true));
        return true;
    }

    private static boolean yamanaka(ServerPlayer p) {
        p.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 600, 0, false, true));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19621_, 600, 0, false, true));
        return true;
    }

    private static boolean aburame(ServerPlayer p) {
        p.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 400, 0, false, true));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 160, 0, false, true));
        return true;
    }

    private static boolean hatake(ServerPlayer p) {
        p.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 300, 1, false, true));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19598_, 300, 1, false, true));
        return true;
    }

    private static boolean hozuki(ServerPlayer p) {
        // At 1200 ticks, one minute, this is the longest duration granted in this class.
        p.m_7292_(new MobEffectInstance(MobEffects.f_19608_, 1200, 0, false, true));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 240, 1, false, true));
        return true;
    }

    private static boolean kaguya(ServerPlayer p) {
        p.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 400, 1, false, true));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 240, 0, false, true));
        return true;
    }

    private static boolean sarutobi(ServerPlayer p) {
        p.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 240, 0, false, true));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 240, 0, false, true));
        return true;
    }

    private static boolean yotsuki(ServerPlayer p) {
        // Amplifier 2, the third level, is the highest amplifier granted by any clan here.
        p.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 240, 2, false, true));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 240, 0, false, true));
        return true;
    }

    private static boolean yuki(ServerPlayer p) {
        p.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 400, 1, false, true));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 240, 0, false, true));
        return true;
    }

    /**
     * Private constructor keeps the class a static-only holder that is never instantiated.
     */
    private ClanAbilityService() {}
}
