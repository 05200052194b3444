/*
 * Guards a full character reset with three confirmation stages checked on the server and kept in
 * memory for each player UUID. Stage 1 opens a 600-tick window with a random token, stage 2 must
 * send back that token and receives a new one, and stage 3 must send back the stage-2 token before
 * the reset runs. snapshot passes the live stage and token to the UI. Both maps are static and not
 * saved, and clearAll empties them.
 */
package com.pritavex.nydoexpansion.progression;

import com.pritavex.nydoexpansion.network.UiSnapshotRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class CharacterResetManager {
    private static final Map<UUID, Confirmation> CONFIRMATIONS = new HashMap<>();
    private static final Map<UUID, Long> COOLDOWN = new HashMap<>();
    private static final UUID NONE = new UUID(0L, 0L);
    private record Confirmation(int stage, UUID token, long lastTick, long expires) { }

    // Three-step confirmation: each step must present the previous step's token within the expiry window.
    public static void handle(ServerPlayer player, int stage, UUID presented) {
        // Requests are dropped silently when the player is null, fails either state check, or
        // already has a reset in progress.
        if (player == null || !player.m_6084_() || player.m_5833_() || CharacterFullResetService.busy(player)) return;
        long now = player.f_8924_.m_129783_().m_46467_();
        UUID id = player.m_20148_();
        Confirmation active = CONFIRMATIONS.get(id);
        // An expired confirmation is removed before any checks, so its token can no longer move
        // the sequence forward.
        if (active != null && now > active.expires) { CONFIRMATIONS.remove(id); active = null; }
        // Stage 1 starts only when no confirmation is active and the player's cooldown has run
        // out. The 40-tick cooldown set here limits how quickly new sequences can be opened.
        if (stage == 1 && NONE.equals(presented) && active == null && now >= COOLDOWN.getOrDefault(id, 0L)) {
            CONFIRMATIONS.put(id, new Confirmation(1, UUID.randomUUID(), now, now + 600L));
            COOLDOWN.put(id, now + 40L);
        } else if (active == null || stage != active.stage + 1 || !active.token.equals(presented) || now - active.lastTick < 5L) {
            player.m_213846_(Component.m_237113_("Confirmação inválida, expirada ou repetida. Reinicie o reset pelo menu."));
        } else if (stage == 2) {
            // Stage 2 keeps the expiry set at stage 1, so the whole sequence must finish within
            // 600 ticks of starting.
            CONFIRMATIONS.put(id, new Confirmation(2, UUID.randomUUID(), now, active.expires));
        } else if (stage == 3) {
            CONFIRMATIONS.remove(id);
            // The 1200-tick cooldown is set before the reset runs and blocks a new stage 1 until
            // it ends.
            COOLDOWN.put(id, now + 1200L);
            CharacterFullResetService.reset(player);
        } else return;
        // The UI is refreshed after every step, rejected ones included, so the client drops any
        // stale stage.
        UiSnapshotRequest.refresh(player);
    }

    public static void snapshot(ServerPlayer player, CompoundTag root) {
        Confirmation active = CONFIRMATIONS.get(player.m_20148_());
        // Expiry is checked again here because expired entries are only removed inside handle.
        if (active != null && player.f_8924_.m_129783_().m_46467_() <= active.expires) {
            root.m_128405_("resetStage", active.stage);
            root.m_128362_("resetToken", active.token);
        }
    }

    public static void clear(UUID id) { CONFIRMATIONS.remove(id); }
    public static void clearAll() { CONFIRMATIONS.clear(); COOLDOWN.clear(); }
    private CharacterResetManager() { }
}
