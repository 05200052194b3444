/*
 * Restricts player-versus-player effects using safe zones, shared villages and a record of recent
 * mutual combat, all held in static maps. Damage events stamp ordered attacker-target pairs with
 * the game time, and mayLoseEyes reads those stamps. Death events are staged and then committed at
 * the end of each server tick, where kills within the same village are penalized. Every 20 ticks
 * the same tick handler prunes old stamps and realigns reputation, and logout and server stop
 * clear the shared state.
 */
package com.pritavex.nydoexpansion.reputation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.quavivel.ai.NYDOAIThreatSources;
import net.quavivel.entity.EntityKageBunshin;

@Mod.EventBusSubscriber(modid = "nydoexpansion")
public final class PvpProtection {
    /**
     * The pair is ordered: (A, B) means A damaged B, so a mutual fight needs both (A, B) and (B,
     * A).
     */
    private record Pair(UUID attacker, UUID target) {
    }

    private static final Map<Pair, Long> COMBAT = new HashMap<>();
    private static final Map<UUID, Death> DEATHS = new HashMap<>();

    /**
     * Maps an entity to the real player it stands for. That is the player itself if it is neither
     * a FakePlayer nor a player clone, or the summoner of an original shadow clone; anything else,
     * including null, yields null.
     */
    public static ServerPlayer owner(Entity entity) {
        if (entity instanceof ServerPlayer player && !(player instanceof FakePlayer) && !EntityKageBunshin.isPlayerClone(player)) {
            return player;
        }
        // An original shadow clone counts as its summoning player
        if (entity instanceof EntityKageBunshin.EC clone
                && clone.isOriginalClone()
                && clone.getSummoner() instanceof ServerPlayer player
                && !(player instanceof FakePlayer)) {
            return player;
        }
        return null;
    }

    public static ServerPlayer attacker(DamageSource source, UUID victim) {
        // Candidates are tried in a fixed order, and the first that resolves to a real player
        // other than the victim is returned. Null candidates fall through because both the
        // instanceof test and owner(null) fail, and self-damage yields null.
        for (Entity candidate : new Entity[]{source.m_7639_(), source.m_7640_(), NYDOAIThreatSources.resolve(source)}) {
            ServerPlayer player = candidate instanceof ServerPlayer real && !(real instanceof FakePlayer)
                    ? real : owner(candidate);
            if (player != null && !player.m_20148_().equals(victim)) return player;
        }
        return null;
    }

    public static boolean safe(Entity entity, ServerPlayer owner) {
        return SafeZoneSavedData.get(owner.f_8924_).protects(entity) || owner.m_19880_().contains("nydo_safe_zone");
    }

    public static boolean mayLoseEyes(ServerPlayer victim, LivingEntity entity, DamageSource source) {
        ServerPlayer attacker = attacker(source, victim.m_20148_());
        // The checks run in a fixed order: safe-zone protection, then same-village protection,
        // then the reciprocal-combat rule. With that rule switched off, eye loss is allowed even
        // when no attacker is identified.
        if (ReputationConfig.protectSafeEyes.get() && (safe(entity, victim) || attacker != null && safe(attacker, attacker))) return false;
        if (attacker != null && ReputationConfig.protectVillageEyes.get() && ReputationService.sameVillage(attacker, victim)) return false;
        if (!ReputationConfig.requireReciprocalCombat.get()) return true;
        if (attacker == null) return false;
        long now = victim.f_8924_.m_129783_().m_46467_();
        // Both sides must have hit each other within the combat window
        return recent(new Pair(victim.m_20148_(), attacker.m_20148_()), now)
                && recent(new Pair(attacker.m_20148_(), victim.m_20148_()), now);
    }

    private static boolean recent(Pair key, long now) {
        Long stamped = COMBAT.get(key);
        // A stamp later than now counts as not recent, so a stamp ahead of the overworld clock
        // cannot satisfy the window.
        return stamped != null && stamped <= now
                && now - stamped <= ReputationConfig.combatWindowSeconds.get() * 20L;
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void preventSafePvp(LivingAttackEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        ServerPlayer victim = owner(event.getEntity());
        if (victim == null) return;
        ServerPlayer attacker = attacker(event.getSource(), victim.m_20148_());
        if (attacker == null) return;
        // Runs at highest priority so that the attack is cancelled before later handlers act.
        // Protection applies if either the victim's entity or the attacker is in a safe area.
        if (safe(event.getEntity(), victim) || safe(attacker, attacker)) event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void trackCombat(LivingDamageEvent event) {
        // Runs at lowest priority and skips cancelled or zero-damage hits, so only damage that got
        // through every other handler is recorded as combat.
        if (event.isCanceled() || event.getAmount() <= 0.0F || event.getEntity().m_9236_().f_46443_) return;
        ServerPlayer victim = owner(event.getEntity());
        if (victim == null) return;
        ServerPlayer attacker = attacker(event.getSource(), victim.m_20148_());
        if (attacker == null) return;
        if (!safe(event.getEntity(), victim) && !safe(attacker, attacker)) {
            COMBAT.put(new Pair(attacker.m_20148_(), victim.m_20148_()), victim.f_8924_.m_129783_().m_46467_());
        }
    }

    // Deaths are only staged here; they are applied at the end of the tick once other handlers had a chance to cancel
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void stageDeath(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        ServerPlayer victim = owner(event.getEntity());
        if (victim == null) return;
        ServerPlayer attacker = attacker(event.getSource(), victim.m_20148_());
        String attackerVillage = attacker != null && ReputationService.sameVillage(attacker, victim) ? ReputationService.village(victim) : "";
        // putIfAbsent keeps the first staged death for a victim until the next commit. The village
        // is filled in only when the attacker and victim share one, and only a non-empty village
        // leads to a penalty.
        DEATHS.putIfAbsent(victim.m_20148_(), new Death(attacker, attackerVillage, event, event.getEntity()));
    }

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        commitDeaths();
        long now = event.getServer().m_129783_().m_46467_();
        // Deaths are committed every tick, but pruning and realignment run only when the game time
        // is a multiple of 20.
        if (now % 20L != 0L) return;
        COMBAT.entrySet().removeIf(entry -> entry.getValue() > now
                || now - entry.getValue() > ReputationConfig.combatWindowSeconds.get() * 20L);
        for (ServerPlayer player : event.getServer().m_6846_().m_11314_()) {
            ReputationService.align(player, false);
        }
    }

    public static void commitDeaths() {
        Iterator<Map.Entry<UUID, Death>> iterator = DEATHS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Death> entry = iterator.next();
            Death death = entry.getValue();
            // The entry is removed before the checks, so each staged death is handled once, even
            // if it turns out cancelled or the entity's m_6084_ still returns true. A committed
            // death then wipes every combat stamp the victim is part of, in either role.
            iterator.remove();
            if (death.event.isCanceled() || death.dying.m_6084_()) continue;
            COMBAT.keySet().removeIf(key -> key.attacker.equals(entry.getKey()) || key.target.equals(entry.getKey()));
            if (death.attacker != null && !death.village.isEmpty()) {
                ReputationService.penalize(death.attacker, death.village);
            }
        }
    }

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) ReputationService.align(player, false);
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID id = event.getEntity().m_20148_();
        COMBAT.keySet().removeIf(key -> key.attacker.equals(id) || key.target.equals(id));
    }

    @SubscribeEvent
    public static void stop(ServerStoppedEvent event) {
        // The maps are static, so they are emptied when a server stops rather than carried into
        // the next server started in the same process.
        COMBAT.clear();
        DEATHS.clear();
    }

    private record Death(ServerPlayer attacker, String village, LivingDeathEvent event, LivingEntity dying) {
    }

    private PvpProtection() {
    }
}
