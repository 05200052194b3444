/*
 * XP rewards of six kinds are turned into progress in the matching external systems, and each
 * grant reports how much actually landed. grant scales the amount by the configured and clan
 * multipliers, then hands it to a per-kind method inside a SlowProgression gain scope. Each
 * per-kind method reads the value before and after adding, so the reported gain is the real change
 * rather than the request. Failures carry a red message, but if the scope reports deferred
 * progress the failure becomes a zero-point success. Jutsu and Susanoo grants first locate a
 * target stack in the hands or the dojutsu slots.
 */
package com.pritavex.nydoexpansion.quest;

import com.pritavex.nydoexpansion.clan.ClanEnhancementService;
import com.pritavex.nydoexpansion.config.NydoExpansionConfig;
import com.pritavex.nydoexpansion.progression.SlowProgression;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.quavivel.PlayerTracker;
import net.quavivel.combat.progression.NYCombatProgression;
import net.quavivel.entity.EntityBijuManager;
import net.quavivel.item.DojutsuSlotInventory;
import net.quavivel.item.ItemJutsu;
import net.quavivel.item.JutsuScrollInventory;
import net.quavivel.susanoo.SusanooMastery;
import net.quavivel.system.SharinganProgression;

/**
 * Conversor seguro de recompensas de XP para o sistema real de progressão do QuaviVel.
 */
public final class NydoXpService {
    /**
     * Pairs a success flag and the points really granted with a chat message. fail always reports
     * 0 granted and a red message.
     */
    public record GrantResult(boolean success, int granted, Component message) {
        public static GrantResult ok(int amount, Component message) { return new GrantResult(true, amount, message); }
        public static GrantResult fail(String message) { return new GrantResult(false, 0, Component.m_237113_(message).m_130940_(ChatFormatting.RED)); }
    }

    public static GrantResult grant(ServerPlayer player, NydoXpType type, int amount, InteractionHand rewardHand) {
        // A null player, a null type or a non-positive amount is rejected before any scaling or
        // scope is opened.
        if (player == null || type == null || amount <= 0) return GrantResult.fail("Recompensa de XP inválida.");
        // Try-with-resources closes the pacing scope after dispatch, including when a grant
        // throws.
        try (SlowProgression.GainScope pace = SlowProgression.begin()) {
            int adjusted = adjustedAmount(player, type, amount);
            GrantResult outcome = switch (type) {
                case NINJA -> grantNinja(player, adjusted);
                case TAIJUTSU -> grantTaijutsu(player, adjusted);
                case BIJUU -> grantBijuu(player, adjusted);
                case SUSANOO -> grantSusanoo(player, adjusted);
                case JUTSU -> grantJutsu(player, adjusted, rewardHand);
                case SHARINGAN -> grantSharingan(player, adjusted);
            };
            // Checked after dispatch so the per-kind method's own outcome decides whether the
            // deferred message replaces it.
            if (!outcome.success() && pace.deferred()) {
                return GrantResult.ok(0, Component.m_237113_("XP contabilizada. Continue treinando para ganhar o próximo ponto.").m_130940_(ChatFormatting.GRAY));
            }
            return outcome;
        }
    }

    private static int adjustedAmount(ServerPlayer player, NydoXpType type, int amount) {
        double mult = switch (type) {
            case NINJA -> NydoExpansionConfig.NINJA_XP_MULTIPLIER.get();
            case TAIJUTSU -> NydoExpansionConfig.TAIJUTSU_XP_MULTIPLIER.get();
            case BIJUU -> NydoExpansionConfig.BIJUU_XP_MULTIPLIER.get();
            case SUSANOO -> NydoExpansionConfig.SUSANOO_XP_MULTIPLIER.get();
            case JUTSU -> NydoExpansionConfig.JUTSU_XP_MULTIPLIER.get();
            case SHARINGAN -> NydoExpansionConfig.SHARINGAN_XP_MULTIPLIER.get();
        };
        // The clan enhancement multiplier applies on top of the configured one; the result is at least 1.
        mult *= ClanEnhancementService.xpMultiplier(player, type);
        // The product is rounded and then clamped to 1..Integer.MAX_VALUE. An amount of 3 at
        // multiplier 0.1 rounds to 0 and becomes 1.
        return (int) Math.max(1L, Math.min(Integer.MAX_VALUE, Math.round(amount * mult)));
    }

    // -------------------------------------------------------------------------
    // Conversão dos sistemas oficiais para etapas inteiras
    // -------------------------------------------------------------------------

    private static GrantResult grantNinja(ServerPlayer player, int amount) {
        double before = PlayerTracker.getBattleXp(player);
        PlayerTracker.addBattleXp(player, amount);
        int gained = gained(before, PlayerTracker.getBattleXp(player));
        // A zero change is reported as the limit having been reached.
        return gained == 0 ? GrantResult.fail("Ninja XP já está no limite.") : GrantResult.ok(gained, Component.m_237113_("+" + gained + " Ninja XP").m_130940_(ChatFormatting.AQUA));
    }

    private static GrantResult grantTaijutsu(ServerPlayer player, int amount) {
        double before = NYCombatProgression.getCombatXp(player);
        NYCombatProgression.addCombatXp(player, amount);
        int gained = gained(before, NYCombatProgression.getCombatXp(player));
        return gained == 0 ? GrantResult.fail("Taijutsu XP já está no limite.") : GrantResult.ok(gained, Component.m_237113_("+" + gained + " Taijutsu XP").m_130940_(ChatFormatting.GREEN));
    }

    private static GrantResult grantBijuu(ServerPlayer player, int amount) {
        if (!EntityBijuManager.isJinchuriki(player)) return GrantResult.fail("Você precisa ser Jinchuuriki para receber Bijuu XP.");
        int before = EntityBijuManager.getTotalCloakXp(player);
        // The add is limited so the total stays within int. For example, before at
        // Integer.MAX_VALUE - 10 with 50 requested adds 10.
        EntityBijuManager.addCloakXp(player, Math.min(amount, Integer.MAX_VALUE - Math.max(0, before)));
        int gained = gained(before, EntityBijuManager.getTotalCloakXp(player));
        return gained == 0 ? GrantResult.fail("Bijuu XP não aumentou; verifique o limite do manto.") : GrantResult.ok(gained, Component.m_237113_("+" + gained + " Bijuu XP").m_130940_(ChatFormatting.GOLD));
    }

    private static GrantResult grantSharingan(ServerPlayer player, int amount) {
        int before = SharinganProgression.getXp(player);
        // Sharingan XP is capped here at 1,000,000. From 999,990, a request of 50 adds 10.
        int available = Math.max(0, 1000000 - before);
        if (available == 0) return GrantResult.fail("Sharingan XP já está no limite.");
        SharinganProgression.addXp(player, Math.min(amount, available));
        int granted = gained(before, SharinganProgression.getXp(player));
        return granted == 0 ? GrantResult.fail("Este Sharingan não recebeu XP.") : GrantResult.ok(granted, Component.m_237113_("+" + granted + " Sharingan XP").m_130940_(ChatFormatting.RED));
    }

    private static GrantResult grantSusanoo(ServerPlayer player, int amount) {
        DojutsuSlotInventory.StackRef ref = findSusanooEye(player);
        if (ref == null || ref.isEmpty()) return GrantResult.fail("Nenhum olho compatível com Susanoo foi encontrado.");

        int before = SusanooMastery.getXp(ref.get());
        // The ceiling is checked before SlowProgression scaling, so a full eye fails without
        // computing a scaled amount.
        if (before >= SusanooMastery.maxXp(ref.get())) return GrantResult.fail("Susanoo XP já está no limite.");
        // The amount is scaled a second time under the "susanoo" key, and the after value is taken
        // from debugAddXp's return rather than read again.
        int adjusted = SlowProgression.scale(player, "susanoo", amount);
        int after = SusanooMastery.debugAddXp(player, ref, adjusted);
        int gained = gained(before, after);
        if (gained == 0) return GrantResult.fail("Não foi possível adicionar Susanoo XP a esse olho.");

        return GrantResult.ok(gained, Component.m_237113_("+" + gained + " Susanoo XP").m_130940_(ChatFormatting.DARK_PURPLE));
    }

    private static DojutsuSlotInventory.StackRef findSusanooEye(ServerPlayer player) {
        // Eyes are searched in order: active, then left, then right, and the first compatible one
        // wins.
        DojutsuSlotInventory.StackRef active = DojutsuSlotInventory.getActiveRef(player);
        if (isSusanooCompatible(active)) return active;

        DojutsuSlotInventory.StackRef left = DojutsuSlotInventory.getEyeRef(player, DojutsuSlotInventory.Eye.LEFT);
        if (isSusanooCompatible(left)) return left;

        DojutsuSlotInventory.StackRef right = DojutsuSlotInventory.getEyeRef(player, DojutsuSlotInventory.Eye.RIGHT);
        return isSusanooCompatible(right) ? right : null;
    }

    private static boolean isSusanooCompatible(DojutsuSlotInventory.StackRef ref) {
        if (ref == null || ref.isEmpty()) return false;
        // A profile lookup that throws counts as incompatible, so the search moves on instead of
        // failing the grant.
        try { return SusanooMastery.profile(ref.get()) != null; } catch (RuntimeException ignored) { return false; }
    }

    private static GrantResult grantJutsu(ServerPlayer player, int amount, InteractionHand rewardHand) {
        // The reward hand is preferred when it holds a jutsu item, otherwise the other hand is
        // used. If neither holds one, the code falls back to the reward hand and fails at the
        // check below.
        InteractionHand targetHand = rewardHand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        if (player.m_21120_(rewardHand).m_41720_() instanceof ItemJutsu.Base) targetHand = rewardHand;
        ItemStack target = player.m_21120_(targetHand);
        if (!(target.m_41720_() instanceof ItemJutsu.Base)) {
            targetHand = rewardHand;
            target = player.m_21120_(targetHand);
        }
        if (!(target.m_41720_() instanceof ItemJutsu.Base base)) return GrantResult.fail("Segure um item de Jutsu do Nydo em uma das mãos.");

        ItemJutsu.JutsuEnum jutsu = ItemJutsu.getCurrentJutsu(target);
        if (jutsu == null) return GrantResult.fail("Não foi possível identificar o Jutsu selecionado.");
        int before = base.getJutsuXpExternal(target, jutsu);
        // The mastery ceiling is three times the required XP, multiplied as a long so large
        // requirements do not overflow.
        if (before >= base.getJutsuRequiredXpExternal(target, jutsu) * 3L) return GrantResult.fail("Este Jutsu já está no limite de maestria.");

        base.addCurrentJutsuXp(target, Math.min(amount, Integer.MAX_VALUE - Math.max(0, before)));
        int after = base.getJutsuXpExternal(target, jutsu);
        int gained = gained(before, after);

        // Se veio de slot do grimório, o clone precisa ser escrito de volta no inventário.
        if (!JutsuScrollInventory.commitActiveQuickStack(player, target)) {
            // Runs only when the quick-stack commit reports false.
            JutsuScrollInventory.persistIfStored(player, target);
        }
        // Both the inventory and the menu are updated even when nothing was gained, since the
        // stack may already have been written back.
        player.m_150109_().m_6596_();
        player.f_36095_.m_38946_();
        if (gained == 0) return GrantResult.fail("Este Jutsu não recebeu XP. Ele pode já estar no limite.");
        return GrantResult.ok(gained, Component.m_237113_("+" + gained + " Jutsu XP — ").m_7220_(jutsu.getName()).m_130940_(ChatFormatting.LIGHT_PURPLE));
    }

    /**
     * A non-finite or non-positive difference gives 0. Positive differences round but never drop
     * below 1, so 0.3 gives 1 and 2.6 gives 3.
     */
    private static int gained(double before, double after) {
        double difference = after - before;
        if (!Double.isFinite(difference) || difference <= 0) return 0;
        return (int) Math.min(Integer.MAX_VALUE, Math.max(1, Math.round(difference)));
    }

    private NydoXpService() { }
}
