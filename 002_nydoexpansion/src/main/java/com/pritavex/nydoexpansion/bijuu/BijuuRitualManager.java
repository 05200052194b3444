/*
 * Runs timed Bijuu extraction rituals between two online players. start validates a request and
 * stores a Ritual keyed by the extractor's UUID. Each call of tick rechecks every stored ritual,
 * shows progress, and hands it to complete once its duration has passed or to cancel when a
 * condition fails. complete moves the Bijuu from the target into a saved seal record and a sealed
 * item in the extractor's main hand, undoing earlier steps when a later one fails.
 * cancelParticipant, clear and isTargetInRitual let other code end or query rituals.
 */
package com.pritavex.nydoexpansion.bijuu;

import com.pritavex.nydoexpansion.config.NydoExpansionConfig;
import com.pritavex.nydoexpansion.item.SealedBijuuItem;
import com.pritavex.nydoexpansion.progression.PlayerProgressData;
import com.pritavex.nydoexpansion.registry.ModItems;
import com.pritavex.nydoexpansion.util.AdvancementUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.quavivel.biju.NYDOBijuNames;
import net.quavivel.entity.EntityBijuManager;

public final class BijuuRitualManager {
    /**
     * In-memory ritual table keyed by extractor UUID, so an extractor has at most one ritual at a
     * time. Its size is the count compared against the configured concurrency limit. Entries leave
     * only through complete, cancel or clear.
     */
    private static final Map<UUID, Ritual> ACTIVE_BY_EXTRACTOR = new HashMap<>();

    private BijuuRitualManager() {}

    /**
     * Returns true only when every check passes and a ritual has been stored. The first checks, on
     * both players' state, their level, their distance and the held item, fail silently. Every
     * later check tells the extractor why in red chat text before returning false.
     */
    public static boolean start(ServerPlayer extractor, ServerPlayer target) {
        if (!extractor.m_6084_() || !target.m_6084_() || extractor.m_5833_() || target.m_5833_()) return false;
        if (extractor.m_9236_() != target.m_9236_()) return false;
        double max = NydoExpansionConfig.BIJUU_MAX_DISTANCE.get();
        // Compares squared distance with the squared limit, so a limit of 8.0 allows at most 64.0.
        if (extractor.m_20280_(target) > max * max) return false;
        if (!extractor.m_21205_().m_150930_(ModItems.BIJUU_SEALING_SCROLL.get())) return false;
        // The one-scroll rule applies only when the extractor's f_35937_ ability flag is unset.
        // Otherwise any stack size passes.
        if (!extractor.m_150110_().f_35937_ && extractor.m_21205_().m_41613_() != 1) {
            extractor.m_213846_(Component.m_237113_("Segure exatamente um Pergaminho de Selamento antes de iniciar a extração.").m_130940_(ChatFormatting.RED));
            return false;
        }
        if (!NydoExpansionConfig.BIJUU_EXTRACTION_ENABLED.get()) {
            extractor.m_213846_(Component.m_237113_("Extração de Bijuu está desativada.").m_130940_(ChatFormatting.RED));
            return false;
        }
        // Counts all running rituals server-wide. Once the table holds the configured maximum, new
        // requests are refused until one completes or is cancelled.
        if (ACTIVE_BY_EXTRACTOR.size() >= NydoExpansionConfig.PERFORMANCE_MAX_ACTIVE_BIJUU_RITUALS.get()) {
            extractor.m_213846_(Component.m_237113_("O servidor atingiu o limite de rituais de Bijuu simultâneos. Tente novamente em instantes.").m_130940_(ChatFormatting.RED));
            return false;
        }
        if (extractor.m_20148_().equals(target.m_20148_())) {
            extractor.m_213846_(Component.m_237113_("Você não pode iniciar este ritual em si mesmo.").m_130940_(ChatFormatting.RED));
            return false;
        }
        if (NydoExpansionConfig.BIJUU_REQUIRE_FUINJUTSU_KNOWLEDGE.get()
                && (!PlayerProgressData.knows(extractor, "basic_fuinjutsu") || !PlayerProgressData.knows(extractor, "bijuu_extraction"))) {
            extractor.m_213846_(Component.m_237113_("Você precisa estudar Fuinjutsu Básico e Extração de Bijuu.").m_130940_(ChatFormatting.RED));
            return false;
        }
        if (NydoExpansionConfig.BIJUU_REQUIRE_ADAMANTINE_CHAINS.get() && !AdamantineChainsIntegration.hasConnectedChain(extractor, target)) {
            extractor.m_213846_(Component.m_237113_("Conecte as Adamantine Sealing Chains ao Jinchuuriki antes de iniciar a extração.").m_130940_(ChatFormatting.RED));
            return false;
        }
        if (!EntityBijuManager.isJinchuriki(target)) {
            extractor.m_213846_(Component.m_237113_("O alvo não é Jinchuuriki.").m_130940_(ChatFormatting.RED));
            return false;
        }
        // A tail count of zero or less is refused because the tail count selects the seal slot and
        // the manager used at completion.
        int tails = EntityBijuManager.getTails(target);
        if (tails <= 0) {
            extractor.m_213846_(Component.m_237113_("Não foi possível identificar a Bijuu do alvo.").m_130940_(ChatFormatting.RED));
            return false;
        }
        // Only one seal per tail count may exist in the server's saved seal data.
        if (BijuuSealSavedData.get(extractor.f_8924_).hasSeal(tails)) {
            extractor.m_213846_(Component.m_237113_("Esta Bijuu já possui um selo ativo.").m_130940_(ChatFormatting.RED));
            return false;
        }
        // Rejects if either player is already an extractor or already a target in any ritual, so
        // no player appears in two rituals at once.
        if (ACTIVE_BY_EXTRACTOR.containsKey(extractor.m_20148_()) || ACTIVE_BY_EXTRACTOR.containsKey(target.m_20148_())
                || ACTIVE_BY_EXTRACTOR.values().stream().anyMatch(r -> r.target.equals(target.m_20148_()) || r.target.equals(extractor.m_20148_()))) {
            extractor.m_213846_(Component.m_237113_("Já existe um ritual envolvendo este jogador.").m_130940_(ChatFormatting.RED));
            return false;
        }
        // Max health is floored at 1.0 to avoid dividing by zero. For example, 6 of 20 health
        // gives 0.3, which passes a configured 0.5, shown to the player as 50%.
        float healthRatio = target.m_21223_() / Math.max(1.0F, target.m_21233_());
        double requiredRatio = NydoExpansionConfig.BIJUU_TARGET_MAX_HEALTH_PERCENT.get();
        if (healthRatio > requiredRatio) {
            int percent = (int) Math.round(requiredRatio * 100.0D);
            extractor.m_213846_(Component.m_237113_("O alvo precisa estar com " + percent + "% de vida ou menos.").m_130940_(ChatFormatting.RED));
            return false;
        }
        // Start time comes from the extractor's level time, the same clock tick reads. Configured
        // seconds become ticks at 20 per second, so 15 seconds gives 300.
        long now = extractor.m_284548_().m_46467_();
        int duration = NydoExpansionConfig.BIJUU_RITUAL_SECONDS.get() * 20;
        ACTIVE_BY_EXTRACTOR.put(extractor.m_20148_(), new Ritual(extractor.m_20148_(), target.m_20148_(), tails, now, duration));
        extractor.m_213846_(Component.m_237113_("Ritual iniciado. Mantenha-se próximo do alvo.").m_130940_(ChatFormatting.GOLD));
        target.m_213846_(Component.m_237113_(extractor.m_36316_().getName() + " iniciou uma extração da sua Bijuu!").m_130944_(new ChatFormatting[]{ChatFormatting.DARK_RED, ChatFormatting.BOLD}));
        AdvancementUtil.award(extractor, "bijuu_extraction_started");
        return true;
    }

    /**
     * Iterates over a copy because cancel and complete remove map entries during the loop. Every
     * condition from start is rechecked on each call, except the one-scroll count, which is
     * checked only at completion. The first failing condition cancels that ritual and moves on to
     * the next.
     */
    public static void tick(MinecraftServer server) {
        if (ACTIVE_BY_EXTRACTOR.isEmpty()) return;
        for (Ritual ritual : new ArrayList<>(ACTIVE_BY_EXTRACTOR.values())) {
            // Turning extraction off in the config cancels every running ritual on the next call.
            if (!NydoExpansionConfig.BIJUU_EXTRACTION_ENABLED.get()) {
                cancel(server, ritual, "Ritual cancelado: extração desativada no servidor.");
                continue;
            }
            // Participants are looked up by UUID, so a player who has left yields null and cancels
            // the ritual.
            ServerPlayer extractor = server.m_6846_().m_11259_(ritual.extractor);
            ServerPlayer target = server.m_6846_().m_11259_(ritual.target);
            if (extractor == null || target == null || !extractor.m_6084_() || !target.m_6084_()) {
                cancel(server, ritual, "Ritual cancelado: participante indisponível.");
                continue;
            }
            if (extractor.m_9236_() != target.m_9236_()) {
                cancel(server, ritual, "Ritual cancelado: alvo em outra dimensão.");
                continue;
            }
            double max = NydoExpansionConfig.BIJUU_MAX_DISTANCE.get();
            if (extractor.m_20280_(target) > max * max) {
                cancel(server, ritual, "Ritual cancelado: distância excedida.");
                continue;
            }
            if (!extractor.m_21205_().m_150930_(ModItems.BIJUU_SEALING_SCROLL.get())) {
                cancel(server, ritual, "Ritual cancelado: mantenha o Pergaminho de Selamento na mão principal.");
                continue;
            }
            if (NydoExpansionConfig.BIJUU_REQUIRE_ADAMANTINE_CHAINS.get() && !AdamantineChainsIntegration.hasConnectedChain(extractor, target)) {
                cancel(server, ritual, "Ritual cancelado: as Adamantine Sealing Chains foram rompidas.");
                continue;
            }
            // The target must still hold the same Bijuu, with the tail count recorded at start.
            if (!EntityBijuManager.isJinchuriki(target) || EntityBijuManager.getTails(target) != ritual.tails) {
                cancel(server, ritual, "Ritual cancelado: o estado da Bijuu mudou.");
                continue;
            }
            // Once elapsed reaches the duration, complete runs. Otherwise progress goes to both
            // players with the overlay flag set, only on whole-second marks; for example, 60 of
            // 200 ticks shows 30%.
            long elapsed = extractor.m_284548_().m_46467_() - ritual.startedAt;
            if (elapsed >= ritual.durationTicks) complete(server, ritual, extractor, target);
            else if (elapsed % 20L == 0L) {
                int pct = (int) Math.min(100L, elapsed * 100L / ritual.durationTicks);
                extractor.m_5661_(Component.m_237113_("Extraindo Bijuu... " + pct + "%").m_130940_(ChatFormatting.RED), true);
                target.m_5661_(Component.m_237113_("Sua Bijuu está sendo extraída... " + pct + "%").m_130940_(ChatFormatting.DARK_RED), true);
            }
        }
    }

    /**
     * Removes the ritual first, so it ends whether or not extraction succeeds. Later steps are
     * ordered so each failure can undo what came before: unlink the target, create the seal,
     * verify the scroll, then hand over the item and repoint the manager.
     */
    private static void complete(MinecraftServer server, Ritual ritual, ServerPlayer extractor, ServerPlayer target) {
        ACTIVE_BY_EXTRACTOR.remove(ritual.extractor);
        int tails = EntityBijuManager.getTails(target);
        // Re-validate the Bijuu before any state change.
        if (tails != ritual.tails || tails <= 0) return;
        // A seal for these tails may have appeared since start, so this is checked again here.
        BijuuSealSavedData seals = BijuuSealSavedData.get(server);
        if (seals.hasSeal(tails)) {
            extractor.m_213846_(Component.m_237113_("Falha: já existe um selo ativo desta Bijuu.").m_130940_(ChatFormatting.RED));
            return;
        }
        // The name starts as the fallback for the tail count. It is replaced by the manager's type
        // name when that is present and not blank.
        String name = NYDOBijuNames.fallbackName(tails);
        EntityBijuManager<?> manager = EntityBijuManager.getManagerByTails(tails);
        if (manager != null && manager.getBijuuTypeName() != null && !manager.getBijuuTypeName().isBlank()) name = manager.getBijuuTypeName();
        // Remove the source link first, then register the seal. If seal creation fails,
        // restore the source link immediately.
        EntityBijuManager.unsetPlayerAsJinchuriki(target);
        BijuuSealSavedData.SealRecord seal = seals.create(tails, target.m_20148_(), target.m_36316_().getName());
        // A null record means no seal was stored, so the target is linked back as vessel for the
        // same tails.
        if (seal == null) {
            EntityBijuManager.setVesselByTails(target, tails);
            extractor.m_213846_(Component.m_237113_("Falha ao criar selo; estado anterior restaurado.").m_130940_(ChatFormatting.RED));
            return;
        }
        // The stack may have changed during the ritual, so the one-scroll rule is enforced again.
        // On failure, the new seal is removed and the target relinked, undoing both earlier steps.
        ItemStack scroll = extractor.m_21205_();
        if (scroll.m_41613_() != 1 && !extractor.m_150110_().f_35937_) {
            seals.remove(tails);
            EntityBijuManager.setVesselByTails(target, tails);
            extractor.m_213846_(Component.m_237113_("Falha segura: segure exatamente um Pergaminho de Selamento para concluir a extração.").m_130940_(ChatFormatting.RED));
            return;
        }
        // The sealed item carries the seal record.
        ItemStack sealed = SealedBijuuItem.create(tails, name, seal);
        EntityBijuManager<?> sealManager = EntityBijuManager.getManagerByTails(tails);
        if (sealManager != null) {
            // Point the manager's vessel at the seal instead of a player.
            sealManager.setVesselUuid(seal.sealId);
            sealManager.setVesselName("NydoExpansion Scroll");
            sealManager.markDirty();
        }
        // Replacing the main-hand stack consumes the single scroll, with the sealed item taking
        // its place.
        extractor.m_21008_(InteractionHand.MAIN_HAND, sealed);
        extractor.m_213846_(Component.m_237113_("Bijuu extraída e selada: " + name).m_130944_(new ChatFormatting[]{ChatFormatting.GOLD, ChatFormatting.BOLD}));
        target.m_213846_(Component.m_237113_("Sua Bijuu foi extraída.").m_130944_(new ChatFormatting[]{ChatFormatting.DARK_RED, ChatFormatting.BOLD}));
        // Both the constant and the literal id are awarded. The chains advancement follows the
        // config flag as it stands at completion.
        AdvancementUtil.award(extractor, AdvancementUtil.BIJUU_EXTRACTED);
        AdvancementUtil.award(extractor, "bijuu_extracted");
        if (NydoExpansionConfig.BIJUU_REQUIRE_ADAMANTINE_CHAINS.get()) AdvancementUtil.award(extractor, "adamantine_chains_extraction");
        // With the kill option on, the target is hurt for Float.MAX_VALUE. Otherwise, debuff
        // seconds become ticks and two effects are applied at amplifiers 2 and 1, skipped when the
        // configured value is zero or less.
        if (NydoExpansionConfig.KILL_HOST_AFTER_BIJUU_EXTRACTION.get()) target.m_6469_(target.m_269291_().m_269341_(), Float.MAX_VALUE);
        else {
            int ticks = NydoExpansionConfig.POST_EXTRACTION_DEBUFF_SECONDS.get() * 20;
            if (ticks > 0) {
                target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, ticks, 2));
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, ticks, 1));
            }
        }
    }

    /**
     * Removes the ritual by its extractor key and notifies only the extractor, and only if still
     * online. The target gets no message.
     */
    private static void cancel(MinecraftServer server, Ritual ritual, String reason) {
        ACTIVE_BY_EXTRACTOR.remove(ritual.extractor);
        ServerPlayer player = server.m_6846_().m_11259_(ritual.extractor);
        if (player != null) player.m_213846_(Component.m_237113_(reason).m_130940_(ChatFormatting.RED));
    }

    /**
     * This is the same figure start compares against the concurrency limit.
     */
    public static int activeCount() {
        return ACTIVE_BY_EXTRACTOR.size();
    }

    /**
     * Cancels every ritual in which the player is extractor or target, iterating over a copy
     * because cancel removes entries. The server is taken from this player.
     */
    public static void cancelParticipant(ServerPlayer player) {
        for (Ritual ritual : new ArrayList<>(ACTIVE_BY_EXTRACTOR.values()))
            if (ritual.extractor.equals(player.m_20148_()) || ritual.target.equals(player.m_20148_()))
                cancel(player.f_8924_, ritual, "Ritual cancelado: participante indisponível.");
    }

    /**
     * Drops every ritual without messages. No Bijuu or seal state has been changed yet for
     * unfinished rituals, since all such changes happen in complete.
     */
    public static void clear() {
        ACTIVE_BY_EXTRACTOR.clear();
    }

    /**
     * Checks only the target role, so a player who is only an extractor yields false.
     */
    public static boolean isTargetInRitual(UUID target) {
        return ACTIVE_BY_EXTRACTOR.values().stream().anyMatch(r -> r.target.equals(target));
    }

    /**
     * durationTicks is fixed at start, so later config changes to ritual length do not affect
     * running rituals.
     */
    private record Ritual(UUID extractor, UUID target, int tails, long startedAt, int durationTicks) {}
}
