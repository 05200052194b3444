/*
 * Runs a per-player clan roulette whose state lives in a compound under PlayerPersisted: spin
 * balance, pending and accepted clan ids, a confirmed flag, a request token and a cooldown time.
 * Roll and accept requests carry the token. begin checks it along with the other preconditions and
 * marks the player active. On success, commit swaps in a new token and a 20-tick cooldown, so a
 * repeated or stale request fails. Each action clears the active mark in a finally block and
 * refreshes the UI snapshot, and login and clone handlers make sure the state exists and follows
 * the player to a new entity.
 */
package com.pritavex.nydoexpansion.clan;

import com.pritavex.nydoexpansion.config.NydoExpansionConfig;
import com.pritavex.nydoexpansion.network.UiSnapshotRequest;
import com.pritavex.nydoexpansion.progression.CharacterFullResetService;
import com.pritavex.nydoexpansion.util.AdvancementUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.quavivel.system.clan.ClanAssignmentHandler;
import net.quavivel.system.clan.ClanData;
import net.quavivel.system.clan.ClanDefinition;
import net.quavivel.system.clan.ClanRegistry;
import net.quavivel.system.clan.ClanSavedData;
import net.quavivel.system.clan.ClanTransitionService;
import net.quavivel.system.clan.MiniClan;
import net.quavivel.system.clan.ProfileSync;

/** Clan roulette: spin balance, rolls and confirmation of the pending clan. */
@Mod.EventBusSubscriber(modid = "nydoexpansion")
public final class ClanRouletteService {
    public static final String KEY = "NydoExpansionClanRoulette";
    public static final int MAX_SPINS = 1_000_000;
    /**
     * UUIDs of players with a roll or accept in progress; begin adds them and the finally blocks
     * remove them.
     */
    private static final Set<UUID> ACTIVE = new HashSet<>();
    /**
     * Holds, per player entity, the time before which no new rejection message is sent; weak keys
     * let entries go with discarded entities.
     */
    private static final Map<ServerPlayer, Long> REJECT_FEEDBACK = new WeakHashMap<>();

    public static CompoundTag state(ServerPlayer player) {
        // The state is created on first read with the configured starting spins and a random
        // token. A player who already has a clan starts confirmed, with that clan stored as
        // Accepted, so the roulette does not block them.
        CompoundTag root = player.getPersistentData().m_128469_("PlayerPersisted");
        // 10 = compound tag type
        if (!root.m_128425_(KEY, 10)) {
            CompoundTag data = new CompoundTag();
            data.m_128405_("Spins", NydoExpansionConfig.CLAN_STARTING_SPINS.get());
            String clan = ClanData.getClanId(player);
            boolean existing = clan != null && !clan.isBlank();
            data.m_128379_("Confirmed", existing);
            if (existing) {
                data.m_128359_("Accepted", clan);
            }
            data.m_128362_("Token", UUID.randomUUID());
            root.m_128365_(KEY, data);
            // The root is stored back so that a root created on this read is kept in the
            // persistent data.
            player.getPersistentData().m_128365_("PlayerPersisted", root);
        }
        return root.m_128469_(KEY);
    }

    public static void reset(ServerPlayer player) {
        // Keeps the current spin balance.
        reset(player, state(player).m_128451_("Spins"));
    }

    /**
     * Drops the whole roulette state and lets state rebuild the defaults, then overwrites the
     * spins. Pending clan and cooldown are cleared, a new token is issued, and Confirmed again
     * reflects whether the player has a clan now. A balance outside 0..MAX_SPINS throws before
     * anything changes.
     */
    public static void reset(ServerPlayer player, int retainedSpins) {
        if (retainedSpins < 0 || retainedSpins > MAX_SPINS) {
            throw new IllegalArgumentException("Invalid spin balance");
        }
        CompoundTag root = player.getPersistentData().m_128469_("PlayerPersisted");
        root.m_128473_(KEY);
        player.getPersistentData().m_128365_("PlayerPersisted", root);
        state(player).m_128405_("Spins", retainedSpins);
    }

    /**
     * True while the roulette is enabled and the player has not confirmed a clan.
     */
    public static boolean blockNativeAssignment(ServerPlayer player) {
        return NydoExpansionConfig.CLAN_ROULETTE_ENABLED.get() && !state(player).m_128471_("Confirmed");
    }

    public static void snapshot(ServerPlayer player, CompoundTag out) {
        CompoundTag data = state(player);
        out.m_128379_("rouletteEnabled", NydoExpansionConfig.CLAN_ROULETTE_ENABLED.get());
        out.m_128405_("clanSpins", data.m_128451_("Spins"));
        out.m_128379_("clanConfirmed", data.m_128471_("Confirmed"));
        out.m_128379_("clanCanReroll", NydoExpansionConfig.CLAN_ROULETTE_REROLL.get());
        out.m_128362_("clanRollToken", data.m_128342_("Token"));
        out.m_128359_("pendingClanId", data.m_128461_("Pending"));
        ClanDefinition clan = ClanRegistry.get().byId(data.m_128461_("Pending"));
        out.m_128359_("pendingClanName", clan == null ? "" : clan.nombre());
        // Busy while a roll or accept is running, or while the current time is still before
        // NextAction.
        out.m_128379_("clanRollBusy", ACTIVE.contains(player.m_20148_())
                || player.f_8924_.m_129783_().m_46467_() < data.m_128454_("NextAction"));
    }

    /**
     * Checks every precondition before marking the player active: server and player state checks,
     * no full reset in progress, roulette enabled, no action already running, a matching token and
     * an elapsed cooldown. An already confirmed player also needs rerolls enabled, and a roll
     * needs at least one spin. Only a true result adds to ACTIVE, so callers must clear it
     * afterwards.
     */
    private static boolean begin(ServerPlayer player, UUID token, boolean roll) {
        CompoundTag data = state(player);
        long now = player.f_8924_.m_129783_().m_46467_();
        if (!player.f_8924_.m_18695_() || !player.m_6084_() || player.m_5833_()
                || CharacterFullResetService.busy(player) || !NydoExpansionConfig.CLAN_ROULETTE_ENABLED.get()
                || ACTIVE.contains(player.m_20148_()) || !data.m_128342_("Token").equals(token)
                || now < data.m_128454_("NextAction")
                || (data.m_128471_("Confirmed") && !NydoExpansionConfig.CLAN_ROULETTE_REROLL.get())
                || (roll && data.m_128451_("Spins") <= 0)) {
            return false;
        }
        ACTIVE.add(player.m_20148_());
        return true;
    }

    /**
     * Rotating the token makes any request built on the old snapshot fail in begin; NextAction
     * adds a 20-tick cooldown before the save and UI refresh.
     */
    private static void commit(ServerPlayer player) {
        CompoundTag data = state(player);
        data.m_128362_("Token", UUID.randomUUID());
        data.m_128356_("NextAction", player.f_8924_.m_129783_().m_46467_() + 20L);
        player.f_8924_.m_6846_().m_11302_();
        UiSnapshotRequest.refresh(player);
    }

    public static boolean roll(ServerPlayer player, UUID token) {
        if (!begin(player, token, true)) {
            return reject(player);
        }
        try {
            List<ClanDefinition> candidates = new ArrayList<>();
            List<Integer> weights = new ArrayList<>();
            long total = 0;
            for (ClanDefinition clan : ClanRegistry.get().all()) {
                // A configured weight overrides the definition's rarezaPeso, which is floored at
                // 0. Clans with a weight of 0 or less are left out, which keeps candidates and
                // weights index-aligned.
                ForgeConfigSpec.IntValue configured = NydoExpansionConfig.CLAN_WEIGHTS.get(clan.id());
                int weight = configured == null ? Math.max(0, clan.rarezaPeso())
                        : configured.get();
                if (weight > 0) {
                    candidates.add(clan);
                    weights.add(weight);
                    total += weight;
                }
            }
            // With no positive weight, no spin is spent. A cooldown is still set, and the finally
            // block clears ACTIVE.
            if (total == 0) {
                state(player).m_128356_("NextAction", player.f_8924_.m_129783_().m_46467_() + 20L);
                player.m_213846_(Component.m_237113_(
                        "Roleta indisponível: configure pelo menos um clã real com peso positivo."));
                return false;
            }
            long bits;
            long ticket;
            // Rejection sampling so every ticket in [0, total) is equally likely
            do {
                // The unsigned shift gives a non-negative 63-bit value. The sum below overflows to
                // negative only when bits lies in the last, incomplete run of total values under
                // 2^63, and such draws are retried.
                bits = player.m_217043_().m_188505_() >>> 1;
                ticket = bits % total;
            } while (bits - ticket + (total - 1) < 0);
            // The ticket is below total, the sum of the weights, so select always returns an index
            // inside candidates.
            ClanDefinition picked = candidates.get(ClanRouletteDefaults.select(ticket, weights));
            CompoundTag data = state(player);
            // The spin is spent only after a successful draw, and begin already made sure the
            // balance was positive.
            data.m_128405_("Spins", data.m_128451_("Spins") - 1);
            data.m_128359_("Pending", picked.id());
            commit(player);
            player.m_213846_(Component.m_237113_(
                    "Resultado da roleta: " + picked.nombre() + ". Aceite ou gire novamente."));
            return true;
        } finally {
            ACTIVE.remove(player.m_20148_());
            UiSnapshotRequest.refresh(player);
        }
    }

    public static boolean accept(ServerPlayer player, UUID token) {
        if (!begin(player, token, false)) {
            return reject(player);
        }
        try {
            CompoundTag data = state(player);
            // Pending holds the last roll and is removed on success, so accepting again needs a
            // new roll.
            ClanDefinition picked = ClanRegistry.get().byId(data.m_128461_("Pending"));
            if (picked == null) {
                player.m_213846_(Component.m_237113_("Não há resultado válido para aceitar."));
                return false;
            }
            String previous = ClanData.getClanId(player);
            // When switching to a different clan, the player first leaves their mini clan, its
            // remaining members are resynced and the clan attribute modifiers are cleared, all
            // before the transition. Accepting the clan the player already has skips this.
            if (previous != null && !previous.isBlank() && !previous.equals(picked.id())) {
                ClanSavedData clans = ClanSavedData.get(player.f_8924_);
                MiniClan old = clans.getMiniClanOf(player.m_20148_());
                clans.salir(player.m_20148_());
                if (old != null) {
                    ProfileSync.syncMiniClanMembers(player.f_8924_, old);
                }
                ClanEnhancementService.clearForReset(player);
            }
            ClanTransitionService.change(player, picked);
            data.m_128379_("Confirmed", true);
            data.m_128359_("Accepted", picked.id());
            data.m_128473_("Pending");
            ClanAssignmentHandler.auditPlayer(player);
            ProfileSync.sync(player);
            AdvancementUtil.award(player, "clan_selected");
            player.m_8960_().m_135991_();
            commit(player);
            player.f_8924_.m_129783_().m_8895_().m_78151_();
            player.m_213846_(Component.m_237113_("Clã confirmado: " + picked.nombre() + "."));
            return true;
        } finally {
            ACTIVE.remove(player.m_20148_());
            UiSnapshotRequest.refresh(player);
        }
    }

    public static boolean addItemSpins(ServerPlayer player, int amount) {
        CompoundTag data = state(player);
        long now = player.f_8924_.m_129783_().m_46467_();
        // Refused while disabled, during a full reset, during an action, before the cooldown ends,
        // for amounts of zero or less, or when the sum would pass MAX_SPINS; 999_990 spins plus 20
        // is refused because 999_990 > 999_980. Unlike commit, it does not save or refresh the UI
        // here.
        if (!NydoExpansionConfig.CLAN_ROULETTE_ENABLED.get() || CharacterFullResetService.busy(player)
                || ACTIVE.contains(player.m_20148_()) || now < data.m_128454_("NextAction") || amount <= 0
                || data.m_128451_("Spins") > MAX_SPINS - amount) {
            return false;
        }
        data.m_128405_("Spins", data.m_128451_("Spins") + amount);
        data.m_128362_("Token", UUID.randomUUID());
        data.m_128356_("NextAction", now + 20L);
        return true;
    }

    public static void persist(ServerPlayer player) {
        player.m_150109_().m_6596_();
        player.f_8924_.m_6846_().m_11302_();
        UiSnapshotRequest.refresh(player);
    }

    public static int editSpins(ServerPlayer player, String operation, int amount) {
        if (!player.f_8924_.m_18695_() || CharacterFullResetService.busy(player) || ACTIVE.contains(player.m_20148_())) {
            return 0;
        }
        CompoundTag data = state(player);
        // Long arithmetic avoids int overflow before clamping to 0..MAX_SPINS, and any operation
        // other than add or remove sets the value outright; for example 5 with remove 10 gives -5,
        // which is stored as 0. Returns 1 after a change and 0 when refused.
        long old = data.m_128451_("Spins");
        long next = switch (operation) {
            case "add" -> old + amount;
            case "remove" -> old - amount;
            default -> amount;
        };
        data.m_128405_("Spins", (int) Math.max(0, Math.min(MAX_SPINS, next)));
        commit(player);
        return 1;
    }

    public static Component inspect(ServerPlayer player) {
        CompoundTag data = state(player);
        return Component.m_237113_(player.m_36316_().getName() + ": spins="
                + data.m_128451_("Spins") + ", pending=" + data.m_128461_("Pending")
                + ", clã=" + ClanData.getClanId(player) + ", confirmado=" + data.m_128471_("Confirmed"));
    }

    /**
     * Always returns false. The message and refresh go out at most once per 20 ticks per player,
     * so a burst of bad requests does not flood chat.
     */
    private static boolean reject(ServerPlayer player) {
        long now = player.f_8924_.m_129783_().m_46467_();
        if (now >= REJECT_FEEDBACK.getOrDefault(player, 0L)) {
            REJECT_FEEDBACK.put(player, now + 20L);
            player.m_213846_(Component.m_237113_("Ação de roleta bloqueada, repetida ou expirada. Atualize o menu."));
            UiSnapshotRequest.refresh(player);
        }
        return false;
    }

    /**
     * Highest priority so that the state exists before other login handlers read it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            state(player);
        }
    }

    /**
     * Copies a detached copy of the old entity's state to the new one. A fresh token voids
     * requests issued before the clone, and NextAction is dropped so no cooldown carries over. If
     * the old entity had no state, nothing is copied and state creates the defaults later.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void clone(PlayerEvent.Clone event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        CompoundTag original = event.getOriginal().getPersistentData().m_128469_("PlayerPersisted");
        if (original.m_128425_(KEY, 10)) {
            CompoundTag data = original.m_128469_(KEY).m_6426_();
            data.m_128362_("Token", UUID.randomUUID());
            data.m_128473_("NextAction");
            CompoundTag root = player.getPersistentData().m_128469_("PlayerPersisted");
            root.m_128365_(KEY, data);
            player.getPersistentData().m_128365_("PlayerPersisted", root);
        }
    }

    private ClanRouletteService() {}
}
