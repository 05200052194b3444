/*
 * Keeps dojutsu eyes equipped at death from also reaching the world through normal loot.
 * onPlayerDeath copies the victim's left and right eye slots into a PendingCapture stored in
 * PENDING under the victim's UUID. onLivingDrops and onEntityJoin, which must run after that
 * capture, drop or cancel item stacks matching those copies. On a death respawn, commitDeaths
 * hands each capture to DeathContinuity, and cleanup, forget and clear remove entries.
 */
package com.pritavex.nydoexpansion.compat;

import com.pritavex.nydoexpansion.NydoExpansion;
import com.pritavex.nydoexpansion.config.NydoExpansionConfig;
import com.pritavex.nydoexpansion.corpse.CorpseService;
import com.pritavex.nydoexpansion.dojutsu.ImplantGuard;
import com.pritavex.nydoexpansion.progression.TreeConfig;
import com.pritavex.nydoexpansion.reputation.PvpProtection;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.quavivel.ai.NYDOAIThreatSources;
import net.quavivel.entity.EntityKageBunshin;
import net.quavivel.item.DojutsuSlotInventory;

/**
 * Coordena a captura dos dojutsus equipados na morte e evita que o loot nativo
 * entregue os mesmos itens.
 *
 * <p>{@code HIGHEST} em {@code LivingDeathEvent} captura os slots reais, marca
 * o snapshot e registra a morte como pendente.
 * {@code HIGHEST} em {@code LivingDropsEvent} remove apenas os drops capturados.
 * {@link EntityJoinLevelEvent} tambem cancela itens correspondentes que entram
 * no mundo perto da morte logo depois dela.</p>
 */
@Mod.EventBusSubscriber(modid = "nydoexpansion", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class NydoEyeDropInterceptor {

    /**
     * One entry per victim UUID; commitDeaths removes entries while iterating, which the
     * concurrent map tolerates.
     */
    private static final Map<UUID, PendingCapture> PENDING = new ConcurrentHashMap<>();

    private NydoEyeDropInterceptor() {}

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!NydoExpansionConfig.EYE_THEFT_ENABLED.get()) return;

        // The dying entity is either the player or the player's original shadow clone.
        LivingEntity dying = event.getEntity();
        // For a clone death the owner's slots are captured, while position, dimension and time
        // below come from the clone.
        ServerPlayer victim;
        if (dying instanceof ServerPlayer sp) {
            victim = sp;
            // A player flagged as a clone produces no capture, so only real players and original
            // clones reach the snapshot.
            if (EntityKageBunshin.isPlayerClone(sp)) return;
        } else if (dying instanceof EntityKageBunshin.EC clone
                && clone.isOriginalClone()
                && clone.getSummoner() instanceof ServerPlayer owner) {
            victim = owner;
        } else {
            return;
        }
        if (dying.m_9236_().f_46443_) return;
        if (victim instanceof FakePlayer) return;
        PendingCapture existing = PENDING.get(victim.m_20148_());
        // A second death before the first capture is committed is ignored and keeps the first
        // snapshot; a committed entry is replaced.
        if (existing != null && !existing.committed) return;

        // Serves only as a gate: nothing is recorded unless some eye slot holds an allowed
        // dojutsu.
        List<ItemStack> equipped = snapshotEquippedEyes(victim);
        if (equipped.isEmpty()) return;

        LinkedHashMap<Integer, ItemStack> slots = new LinkedHashMap<>();
        LinkedHashMap<Integer, String> sides = new LinkedHashMap<>();
        // Left is read before right; if both eyes share a slot, slots keeps one stack and sides
        // becomes "BOTH". Example: LEFT→0, RIGHT→0 gives sides ["BOTH"]; LEFT→0, RIGHT→1 gives
        // ["LEFT", "RIGHT"].
        for (DojutsuSlotInventory.Eye eye : new DojutsuSlotInventory.Eye[] {
                DojutsuSlotInventory.Eye.LEFT, DojutsuSlotInventory.Eye.RIGHT }) {
            DojutsuSlotInventory.StackRef ref = DojutsuSlotInventory.getEyeRef(victim, eye);
            if (ref == null || ref.isEmpty()) continue;
            ItemStack capturedStack = ref.get();
            // The id tag is written back into the slot before copying, so the snapshot and the
            // stack still in the slot carry the same tag.
            if (!capturedStack.m_41784_().m_128403_("NydoExpansionEyeId")) {
                capturedStack.m_41784_().m_128362_("NydoExpansionEyeId", UUID.randomUUID());
                try (ImplantGuard.Scope ignored = ImplantGuard.trusted(victim)) {
                    ref.set(capturedStack);
                    ref.save();
                }
            }
            // A copy, so later changes to the slot leave the snapshot unchanged.
            slots.put(ref.slot(), capturedStack.m_41777_());
            sides.merge(ref.slot(), eye.name(), (a, b) -> "BOTH");
        }
        List<ItemStack> expected = slots.values().stream().map(ItemStack::m_41777_).toList();
        // The killer UUID may be null; position, dimension and game time come from the entity that
        // actually died.
        CorpseService.PendingEyeDeath death = new CorpseService.PendingEyeDeath(
                UUID.randomUUID(), victim.m_20148_(), victim.m_36316_().getName(),
                playerKiller(event.getSource(), victim), dying.m_9236_().m_46472_().m_135782_(),
                dying.m_20183_(), dying.m_9236_().m_46467_());
        // The slot data tag and the PvpProtection verdict are both taken at death time, because
        // commitDeaths relies on them after the respawn.
        PENDING.put(victim.m_20148_(), new PendingCapture(death, expected,
                victim, dying, slots, List.copyOf(sides.values()), event,
                DojutsuSlotInventory.getData(victim).m_6426_(),
                PvpProtection.mayLoseEyes(victim, dying, event.getSource())));
    }

    /**
     * receiveCanceled keeps filtering even when another handler cancelled the drops event. Clone
     * deaths are not filtered here because the entity must be a ServerPlayer.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public static void onLivingDrops(LivingDropsEvent event) {
        if (!NydoExpansionConfig.EYE_THEFT_ENABLED.get()) return;
        if (!(event.getEntity() instanceof ServerPlayer victim)) return;
        if (victim.m_9236_().f_46443_) return;

        PendingCapture pending = PENDING.get(victim.m_20148_());
        if (pending == null) return;

        Iterator<ItemEntity> it = event.getDrops().iterator();
        while (it.hasNext()) {
            ItemEntity drop = it.next();
            ItemStack stack = drop.m_32055_();
            if (stack.m_41619_() || !DojutsuSlotInventory.isAllowedDojutsu(stack)) continue;
            // Matching uses signatures, which never shrink, so every matching drop is removed;
            // consumeExpected only shrinks the expected list.
            if (!pending.hasExpected(stack)) continue;
            it.remove();
            pending.consumeExpected(stack);
            NydoExpansion.LOGGER.info("EYE_NATIVE_DROP_SUPPRESSED victim={} item={}",
                    victim.m_36316_().getName(), stack.m_41786_().getString());
        }
    }

    /**
     * Cancels captured eye items that join the world within 10 ticks of a pending
     * death, near its position and in the same dimension.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // Returns early when event.getLevel().m_5776_() is true.
        if (!NydoExpansionConfig.EYE_THEFT_ENABLED.get() || event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof ItemEntity drop)) return;
        ItemStack stack = drop.m_32055_();
        if (stack.m_41619_() || !DojutsuSlotInventory.isAllowedDojutsu(stack)) return;

        // Keeps captures made 0 to 10 ticks earlier, inclusive, in the same dimension, with
        // m_20275_ to the death block centre at most 16. Of these it takes the one with the
        // smallest m_20275_. Example: a capture created at 1000 matches items joining at 1000
        // through 1010 but not at 1011.
        PendingCapture pending = PENDING.values().stream()
                .filter(p -> event.getLevel().m_46467_() - p.death.createdGameTime() >= 0
                        && event.getLevel().m_46467_() - p.death.createdGameTime() <= 10)
                .filter(p -> p.death.dimension().equals(event.getLevel().m_46472_().m_135782_()))
                .filter(p -> drop.m_20275_(p.death.pos().m_123341_() + 0.5,
                        p.death.pos().m_123342_() + 0.5,
                        p.death.pos().m_123343_() + 0.5) <= 16)
                .filter(p -> p.hasExpected(stack))
                .min(Comparator.comparingDouble(p -> drop.m_20275_(
                        p.death.pos().m_123341_() + 0.5,
                        p.death.pos().m_123342_() + 0.5,
                        p.death.pos().m_123343_() + 0.5)))
                .orElse(null);
        if (pending == null) return;
        // Cancelling stops this item entity from joining the level.
        event.setCanceled(true);
        pending.consumeExpected(stack);
        NydoExpansion.LOGGER.info("EYE_NATIVE_DROP_INTERCEPTED victim={} item={}",
                pending.death.victimName(), stack.m_41786_().getString());
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRespawn(PlayerEvent.Clone event) {
        // Runs only for death clones of a ServerPlayer, yet commits every pending capture, not
        // only this player's.
        if (!event.isWasDeath() || !(event.getOriginal() instanceof ServerPlayer)) return;
        commitDeaths(((ServerPlayer) event.getOriginal()).f_8924_);
    }

    /** Confirma as mortes pendentes cujo evento nao foi cancelado; descarta as demais. */
    public static void commitDeaths(MinecraftServer server) {
        for (var entry : PENDING.entrySet()) {
            PendingCapture p = entry.getValue();
            if (p.committed) continue;
            // remove(key, p) removes only if the key still maps to p, so a newer entry for the
            // same victim survives.
            if (p.event.isCanceled() || p.dying.m_6084_()) { PENDING.remove(entry.getKey(), p); continue; }

            // Loss requires PvP permission and, if requirePlayerKill is set, a player killer.
            // Example: allowEyeLoss true, requirePlayerKill true, killer null gives false, so
            // originalTab is reserved instead of the current data.
            boolean allowLoss = p.allowEyeLoss && (!TreeConfig.requirePlayerKill.get()
                    || p.death.killerUuid() != null);
            // reserved keeps reserve to one call per capture, while a failed commit is retried on
            // the next commitDeaths.
            if (!p.reserved) {
                DeathContinuity.reserve(p.victim, p.death,
                        allowLoss ? DojutsuSlotInventory.getData(p.victim).m_6426_()
                                : p.originalTab, p.signatures, p.sides, allowLoss);
                p.reserved = true;
            }
            // If commit fails, the entry stays uncommitted, and new deaths for this victim are
            // ignored until it succeeds or cleanup removes it.
            if (!DeathContinuity.commit(p.victim)) continue;
            p.committed = true;
            if (!allowLoss) {
                p.victim.m_213846_(Component.m_237113_(
                        "Seus dojutsus foram preservados pelas regras de proteção."));
            }
            // Only for a clone death with the owner still passing m_6084_ and not in transit: the
            // NydoExpansionEyeDeath tag is cleared and m_11302_ is called on the player list.
            if (p.dying != p.victim && p.victim.m_6084_()
                    && !DeathContinuity.inTransit(p.victim.f_8924_, p.victim.m_20148_())) {
                CompoundTag persisted =
                        p.victim.getPersistentData().m_128469_("PlayerPersisted");
                persisted.m_128473_("NydoExpansionEyeDeath");
                p.victim.f_8924_.m_6846_().m_11302_();
            }
        }
    }

    /**
     * Removes committed and uncommitted entries alike. Example: created at 1000, gameTime 1100
     * keeps the entry and 1101 removes it.
     */
    public static void cleanup(long gameTime) {
        PENDING.entrySet().removeIf(e -> gameTime - e.getValue().death.createdGameTime() > 100L);
    }

    /**
     * Removes the entry whatever its state, including an unreserved or uncommitted one.
     */
    public static void forget(UUID player) { PENDING.remove(player); }
    public static void clear() { PENDING.clear(); }

    /**
     * The slot set counts a slot shared by both eyes once; only allowed, non-empty stacks are
     * copied into the result.
     */
    private static List<ItemStack> snapshotEquippedEyes(ServerPlayer victim) {
        List<ItemStack> out = new ArrayList<>(2);
        Set<Integer> slots = new HashSet<>();
        for (DojutsuSlotInventory.Eye eye : new DojutsuSlotInventory.Eye[] {
                DojutsuSlotInventory.Eye.LEFT, DojutsuSlotInventory.Eye.RIGHT }) {
            DojutsuSlotInventory.StackRef ref = DojutsuSlotInventory.getEyeRef(victim, eye);
            if (ref == null || ref.isEmpty() || !slots.add(ref.slot())) continue;
            ItemStack stack = ref.get();
            if (!stack.m_41619_() && DojutsuSlotInventory.isAllowedDojutsu(stack)) out.add(stack.m_41777_());
        }
        return out;
    }

    /**
     * Checks the causing entity, then the direct entity, then NYDOAIThreatSources.resolve; the
     * first non-fake ServerPlayer other than the victim wins, so self-kills return null.
     */
    private static UUID playerKiller(DamageSource source, ServerPlayer victim) {
        Entity attacker = source.m_7639_();
        if (attacker instanceof ServerPlayer p && !(p instanceof FakePlayer)
                && !p.m_20148_().equals(victim.m_20148_())) return p.m_20148_();
        Entity direct = source.m_7640_();
        if (direct instanceof ServerPlayer p && !(p instanceof FakePlayer)
                && !p.m_20148_().equals(victim.m_20148_())) return p.m_20148_();
        LivingEntity resolved = NYDOAIThreatSources.resolve(source);
        return resolved instanceof ServerPlayer p && !(p instanceof FakePlayer)
                && !p.m_20148_().equals(victim.m_20148_()) ? p.m_20148_() : null;
    }

    /**
     * Lives from the death event until commit or cleanup; committed and reserved are its only
     * mutable flags.
     */
    private static final class PendingCapture {
        private final CorpseService.PendingEyeDeath death;
        private final List<ItemStack> expected;
        /**
         * Fixed copies used for matching, while expected shrinks as drops are consumed.
         */
        private final List<ItemStack> signatures;
        private final ServerPlayer victim;
        private final LivingEntity dying;
        private final Map<Integer, ItemStack> slots;
        private final List<String> sides;
        private final LivingDeathEvent event;
        private boolean committed;
        private boolean reserved;
        /**
         * Reserved in place of the current slot data when eye loss is not allowed.
         */
        private final CompoundTag originalTab;
        private final boolean allowEyeLoss;

        private PendingCapture(CorpseService.PendingEyeDeath death, List<ItemStack> expected,
                ServerPlayer victim, LivingEntity dying,
                Map<Integer, ItemStack> slots, List<String> sides, LivingDeathEvent event,
                CompoundTag originalTab, boolean allowEyeLoss) {
            this.death = death;
            // A mutable copy, so consumeExpected can remove entries without touching the caller's
            // list.
            this.expected = new ArrayList<>(expected);
            this.signatures = expected.stream().map(ItemStack::m_41777_).toList();
            this.victim = victim;
            this.dying = dying;
            this.slots = slots;
            this.sides = sides;
            this.event = event;
            this.originalTab = originalTab;
            this.allowEyeLoss = allowEyeLoss;
        }

        /**
         * Uses ItemStack.m_150942_ against every captured stack, consumed or not.
         */
        private boolean hasExpected(ItemStack stack) {
            return signatures.stream().anyMatch(e -> ItemStack.m_150942_(e, stack));
        }

        /**
         * Removes at most the first match per call; a stack with no match changes nothing.
         */
        private void consumeExpected(ItemStack stack) {
            Iterator<ItemStack> it = expected.iterator();
            while (it.hasNext()) {
                if (ItemStack.m_150942_(it.next(), stack)) {
                    it.remove();
                    return;
                }
            }
        }
    }
}
