package com.quavelio.server.cutscene;

import com.quavelio.QuaveLio;
import com.quavelio.network.NetworkHandler;
import com.quavelio.network.PacketCutsceneStart;
import com.quavelio.network.PacketCutsceneStop;
import com.quavelio.server.ClientBridgeAPI;
import com.quavelio.server.ScriptIntegration;
import com.quavelio.server.ServerEventDispatcher;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Server-side manager for active camera cutscenes.
 */
public class CutsceneManager {

    /**
     * Keyed by player UUID. A paused session stays here, so isInCutscene is true while paused. The
     * map is concurrent so that play or stop, called from script events inside the tick loop, can
     * change it during iteration.
     */
    private static final Map<UUID, CutsceneSession> activeSessions = new ConcurrentHashMap<>();
    /**
     * A fixed id lets removeProtection find and drop the same modifier that applyProtection added.
     */
    private static final UUID FREEZE_MODIFIER_UUID = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567890");

    /**
     * Start a cutscene for a player. Sends PacketCutsceneStart to the client.
     */
    public static void play(ServerPlayer player, CutsceneData data, CutsceneOptions options) {
        UUID uuid = player.m_20148_();

        // Stop any existing cutscene
        if (activeSessions.containsKey(uuid)) {
            stop(player, false); // silent replace, don't fire event
        }

        CutsceneSession session = new CutsceneSession(uuid, data, options);
        session.savedX = player.m_20185_();
        session.savedY = player.m_20186_();
        session.savedZ = player.m_20189_();
        session.savedPitch = player.m_146909_();
        session.savedYaw = player.m_146908_();
        session.savedGamemode = player.f_8941_.m_9290_().m_46392_();
        session.savedInvulnerable = player.m_150110_().f_35934_;
        // The session is registered before protection and events, so a script reacting to START
        // already sees isInCutscene true.
        activeSessions.put(uuid, session);

        if (options.protect) {
            applyProtection(player);
        }

        if (options.hideHud) {
            ClientBridgeAPI bridge = ScriptIntegration.getBridge(player);
            if (bridge != null) {
                bridge.hideHudElement("all");
            }
        }

        // Send start packet to client
        NetworkHandler.sendToPlayer(player, new PacketCutsceneStart(data, options.speed, options.bars));

        // Fire onCutscene(player, name, phase=0/START)
        fireCutsceneEvent(player, data.getName(), 0);

        QuaveLio.LOGGER.info("[Cutscene] Started '{}' for {} ({} keyframes, {}x speed)",
                data.getName(), player.m_7755_().getString(), data.getKeyframes().size(), options.speed);
    }

    /**
     * Stop a player's active cutscene. Teleports to final keyframe.
     */
    public static void stop(ServerPlayer player) {
        stop(player, true);
    }

    public static void stop(ServerPlayer player, boolean fireEndEvent) {
        UUID uuid = player.m_20148_();
        // Removing first makes a repeated stop a no-op and keeps END from firing twice.
        CutsceneSession session = activeSessions.remove(uuid);
        if (session == null) return;

        teleportToLastKeyframe(player, session);

        // Send stop packet to client
        NetworkHandler.sendToPlayer(player, new PacketCutsceneStop());

        if (session.options.protect) {
            removeProtection(player, session);
        }
        if (session.options.hideHud) {
            ClientBridgeAPI bridge = ScriptIntegration.getBridge(player);
            if (bridge != null) {
                bridge.showHudElement("all");
            }
        }

        if (fireEndEvent) {
            // Fire onCutscene(player, name, phase=-1/END)
            fireCutsceneEvent(player, session.data.getName(), -1);
        }

        QuaveLio.LOGGER.info("[Cutscene] Stopped '{}' for {}", session.data.getName(), player.m_7755_().getString());
    }

    /**
     * Pause an active cutscene. Sends a stop packet to the client (local playback stops),
     * but the server session is kept, frozen at its current progress.
     */
    public static void pause(ServerPlayer player) {
        CutsceneSession session = activeSessions.get(player.m_20148_());
        if (session == null || session.paused) return;

        // Paused sessions are skipped by tick, so neither the timeline nor totalElapsed advances,
        // and the timeout cannot fire while paused.
        session.paused = true;

        // Stop client-side playback (preserves session on the server)
        NetworkHandler.sendToPlayer(player, new PacketCutsceneStop(true));

        QuaveLio.LOGGER.debug("[Cutscene] Paused for {}", player.m_7755_().getString());
    }

    /**
     * Resume a paused cutscene. Sends the cutscene data + playback state to the client
     * so it resumes from where the server left off.
     */
    public static void resume(ServerPlayer player) {
        CutsceneSession session = activeSessions.get(player.m_20148_());
        if (session == null || !session.paused) return;

        // The client restarts from the server's keyframe index, segment tick and hold flag,
        // because the server timeline decides when playback ends.
        session.paused = false;

        // Re-send start packet with current playback state so client can resume from where we paused
        NetworkHandler.sendToPlayer(player, new PacketCutsceneStart(
                session.data, session.options.speed, session.options.bars,
                session.currentKeyframe, session.ticksInSegment, session.inHold));

        QuaveLio.LOGGER.debug("[Cutscene] Resumed for {}", player.m_7755_().getString());
    }

    /**
     * Check if a player is in a cutscene (including paused).
     */
    public static boolean isInCutscene(UUID uuid) {
        return activeSessions.containsKey(uuid);
    }

    public static boolean isInCutscene(ServerPlayer player) {
        return activeSessions.containsKey(player.m_20148_());
    }

    /**
     * Called every server tick. Advances all active cutscenes.
     * Actual camera interpolation happens on the client — the server only tracks
     * timing to know when a cutscene finishes.
     */
    public static void tick(MinecraftServer server) {
        Iterator<Map.Entry<UUID, CutsceneSession>> it = activeSessions.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, CutsceneSession> entry = it.next();
            CutsceneSession session = entry.getValue();
            if (session.paused) continue; // frozen while paused

            ServerPlayer player = server.m_6846_().m_11259_(session.playerId);
            // While the player is not found, the session is kept but its clock stops.
            if (player == null) continue; // player not found, keep session

            session.totalElapsed++;

            if (session.isTimedOut()) {
                QuaveLio.LOGGER.warn("[Cutscene] '{}' timed out for {}", session.data.getName(), player.m_7755_().getString());
                // The session is removed before cleanup, so a script that starts a new cutscene
                // from the END event adds a session this loop will not then delete.
                it.remove();
                stopCleanup(player, session);
                continue;
            }

            advanceSession(session, player);

            if (session.isFinished()) {
                it.remove();
                stopCleanup(player, session);
            }
        }
    }

    /**
     * Advance the server-side cutscene timeline by 1 tick.
     * Only tracks keyframe progression — all visual interpolation is client-side.
     *
     * Keyframe timing is stored on each keyframe:
     *   travelTicks = how long to travel to this keyframe
     *   holdTicks   = how long to hold at this keyframe
     */
    private static void advanceSession(CutsceneSession session, ServerPlayer player) {
        List<CutsceneData.Keyframe> keyframes = session.data.getKeyframes();
        // Once the index passes the last keyframe, the timeline stays put.
        if (session.currentKeyframe >= keyframes.size()) return;

        CutsceneData.Keyframe kf = keyframes.get(session.currentKeyframe);
        // The tick is counted before the phase checks, so a phase of N ticks ends on the Nth call,
        // and a zero-length hold still costs one tick.
        session.ticksInSegment++;

        // Fade transition in progress
        if (session.inFade) {
            // Durations are scaled by speed and rounded, and a fade keeps at least 2 ticks.
            // Example: fadeTicks 20 gives 10 at speed 2.0 and 80 at speed 0.25.
            int fadeTicks = Math.max(2, Math.round(kf.fadeTicks / session.options.speed));
            if (session.ticksInSegment >= fadeTicks) {
                // Fade done, enter hold phase
                session.inFade = false;
                session.ticksInSegment = 0;
                // A fade goes straight to hold, so the server runs no travel phase for a keyframe
                // entered through a fade.
                session.inHold = true;
            }
            return;
        }

        if (session.inHold) {
            // Holding at current keyframe
            int holdTicks = Math.max(0, Math.round(kf.holdTicks / session.options.speed));
            // Hold may round to 0 (for example, holdTicks 1 at speed 3.0), yet it still lasts one
            // tick because of the increment above.
            if (session.ticksInSegment >= holdTicks) {
                // Hold complete — advance to next keyframe
                session.currentKeyframe++;
                session.ticksInSegment = 0;
                session.inHold = false;
                session.inFade = false;
                QuaveLio.LOGGER.debug("[Cutscene] Server: kf#{} hold done (held {} ticks), advancing", session.currentKeyframe - 1, holdTicks);

                // The ADVANCE phase is the new index, which is always 1 or more, so it never
                // clashes with START (0) or END (-1).
                if (session.currentKeyframe < keyframes.size()) {
                    // New keyframe — fire ADVANCE event
                    fireCutsceneEvent(player, session.data.getName(), session.currentKeyframe);
                    // Check if new keyframe has fade transition → enter fade phase
                    CutsceneData.Keyframe next = keyframes.get(session.currentKeyframe);
                    if ("fade".equals(next.transition)) {
                        session.inFade = true;
                    }
                }
            }
        } else {
            // Traveling to current keyframe
            // travelTicks of this keyframe = how long to travel TO it
            int travelTime = Math.max(1, Math.round(kf.travelTicks / session.options.speed));
            // Travel has a floor of 1 tick: travelTicks 40 at speed 4.0 gives 10, and travelTicks
            // 0 still takes one tick.
            if (session.ticksInSegment >= travelTime) {
                // Travel complete — enter hold phase
                session.ticksInSegment = 0;
                session.inHold = true;
            }
        }
    }

    /**
     * Clean up a finished/timed-out cutscene.
     */
    private static void stopCleanup(ServerPlayer player, CutsceneSession session) {
        // Same steps as stop(player, true), except that tick's iterator has already removed the
        // session and END always fires.
        teleportToLastKeyframe(player, session);

        NetworkHandler.sendToPlayer(player, new PacketCutsceneStop());

        if (session.options.protect) {
            removeProtection(player, session);
        }

        // Re-enable HUD if the cutscene hid it
        if (session.options.hideHud) {
            ClientBridgeAPI bridge = ScriptIntegration.getBridge(player);
            if (bridge != null) {
                bridge.showHudElement("all");
            }
        }

        // Fire onCutscene(player, name, phase=-1/END)
        fireCutsceneEvent(player, session.data.getName(), -1);
    }

    private static void teleportToLastKeyframe(ServerPlayer player, CutsceneSession session) {
        // Per-cutscene keepPosition: if false, don't teleport — player stays where they were
        if (!session.options.keepPosition) return;
        // Driven by options.keepPosition. The cutscene's own keepPosition only matters if
        // applyDataDefaults copied it in.
        List<CutsceneData.Keyframe> keyframes = session.data.getKeyframes();
        // An empty cutscene leaves the player where they are.
        if (keyframes.isEmpty()) return;
        CutsceneData.Keyframe last = keyframes.get(keyframes.size() - 1);
        player.m_6021_(last.x, last.y - player.m_20236_(player.m_20089_()), last.z);
        player.m_146926_(last.pitch);
        player.m_146922_(last.yaw);
        QuaveLio.LOGGER.debug("[Cutscene] Teleported {} to last keyframe ({}, {}, {})",
                player.m_7755_().getString(), last.x, last.y, last.z);
    }

    private static void applyProtection(ServerPlayer player) {
        // Invulnerability is forced on regardless of its previous value. Play saved that value in
        // savedInvulnerable so removeProtection can put it back.
        player.m_150110_().f_35934_ = true;
        player.m_6885_();
        AttributeInstance moveSpeed = player.m_21051_(Attributes.f_22279_);
        if (moveSpeed != null) {
            moveSpeed.m_22120_(FREEZE_MODIFIER_UUID);
            // MULTIPLY_TOTAL with -1.0 scales the final value by (1 - 1) = 0.
            moveSpeed.m_22118_(new AttributeModifier(FREEZE_MODIFIER_UUID,
                    "cnpcext.cutscene_freeze", -1.0, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
    }

    private static void removeProtection(ServerPlayer player, CutsceneSession session) {
        // Restores the value saved at start rather than false, so a player who was already
        // invulnerable stays that way.
        player.m_150110_().f_35934_ = session.savedInvulnerable;
        player.m_6885_();
        AttributeInstance moveSpeed = player.m_21051_(Attributes.f_22279_);
        if (moveSpeed != null) {
            moveSpeed.m_22120_(FREEZE_MODIFIER_UUID);
        }
    }

    // ==================== DISCONNECT PERSISTENCE ====================

    /**
     * Called when a player disconnects during a cutscene.
     * Saves their state to NBT so it can be restored on their next login.
     */
    public static void onDisconnect(UUID uuid, ServerPlayer player) {
        // Removing the session here keeps tick from running cleanup for a departed player. No END
        // event or stop packet is sent.
        CutsceneSession session = activeSessions.remove(uuid);
        if (session == null) return;

        // Save to NBT file
        try {
            // Saves the state captured when the cutscene started, not the last keyframe, so the
            // next login returns the player to where they stood before it began, including
            // gamemode.
            CompoundTag restore = new CompoundTag();
            restore.m_128347_("x", session.savedX);
            restore.m_128347_("y", session.savedY);
            restore.m_128347_("z", session.savedZ);
            restore.m_128350_("pitch", session.savedPitch);
            restore.m_128350_("yaw", session.savedYaw);
            restore.m_128405_("gamemode", session.savedGamemode);
            restore.m_128379_("invulnerable", session.savedInvulnerable);
            Path restoreDir = getRestoreDir(player.f_8924_);
            Files.createDirectories(restoreDir);
            Path restoreFile = restoreDir.resolve(uuid + ".dat");
            NbtIo.m_128955_(restore, restoreFile.toFile());
            QuaveLio.LOGGER.warn("[Cutscene] Player {} disconnected during '{}' — saved restore state",
                    player.m_7755_().getString(), session.data.getName());
        } catch (Exception e) {
            QuaveLio.LOGGER.error("[Cutscene] Failed to save restore state for {}: {}",
                    player.m_7755_().getString(), e.getMessage());
        }

        // Runs whether or not the cutscene used protect and whether or not the save succeeded,
        // resetting invulnerability to the saved value.
        removeProtection(player, session);
    }

    /**
     * Called when a player logs in. Check for saved restore state from a cutscene disconnect.
     */
    public static void onReconnect(ServerPlayer player) {
        try {
            Path restoreDir = getRestoreDir(player.f_8924_);
            Path restoreFile = restoreDir.resolve(player.m_20148_() + ".dat");
            // No file means there is nothing to restore for this UUID.
            if (!Files.exists(restoreFile)) return;

            CompoundTag restore = NbtIo.m_128953_(restoreFile.toFile());
            if (restore == null) return;

            // The file is deleted only after every value has been applied, so an exception
            // anywhere before that leaves it in place and the restore is retried at the next
            // login.
            double x = restore.m_128459_("x");
            double y = restore.m_128459_("y");
            double z = restore.m_128459_("z");
            float pitch = restore.m_128457_("pitch");
            float yaw = restore.m_128457_("yaw");
            int gamemode = restore.m_128451_("gamemode");
            boolean invulnerable = restore.m_128471_("invulnerable");

            // Restore position, rotation, gamemode
            player.m_6021_(x, y, z);
            player.m_146926_(pitch);
            player.m_146922_(yaw);
            player.m_143403_(GameType.m_46393_(gamemode));
            player.m_150110_().f_35934_ = invulnerable;
            player.m_6885_();

            // Delete the restore file
            Files.deleteIfExists(restoreFile);

            QuaveLio.LOGGER.info("[Cutscene] Restored player {} from interrupted cutscene (pos={},{},{})",
                    player.m_7755_().getString(), x, y, z);
        } catch (Exception e) {
            QuaveLio.LOGGER.error("[Cutscene] Failed to restore player {}: {}",
                    player.m_7755_().getString(), e.getMessage());
        }
    }

    private static Path getRestoreDir(MinecraftServer server) {
        // One <uuid>.dat per player under quavelio/cutscene_restore.
        return server.m_129843_(LevelResource.f_78182_).resolve("quavelio").resolve("cutscene_restore");
    }

    // ==================== SCRIPT EVENT INTEGRATION ====================

    /**
     * Fire the onCutscene script event.
     * phase: 0=START, keyframe index=ADVANCE, -1=END
     */
    private static void fireCutsceneEvent(ServerPlayer player, String cutsceneName, int phase) {
        // Exceptions from script handlers are logged and swallowed, so they cannot abort play,
        // stop or the tick loop halfway, which would leave protection on or skip other players'
        // sessions.
        try {
            ServerEventDispatcher.dispatchCutsceneEvent(player, cutsceneName, phase);
        } catch (Exception e) {
            QuaveLio.LOGGER.error("[Cutscene] Failed to fire cutscene event phase {} for '{}': {}",
                    phase, cutsceneName, e.getMessage());
        }
    }
}
