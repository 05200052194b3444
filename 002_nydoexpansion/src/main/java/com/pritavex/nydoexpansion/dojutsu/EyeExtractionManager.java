/*
 * Runs timed dojutsu extractions from corpses, at most one per player, as sessions kept in a
 * static map keyed by player UUID. start validates the request and records where, in which
 * dimension and at what tick the session began. tick cancels sessions whose player moved, changed
 * dimension or was hurt, rechecks the corpse once per second, and extracts through CorpseService
 * once the duration has passed. start refuses while SurgeryManager reports a surgery, and
 * EmsService refuses while active reports an extraction.
 */
package com.pritavex.nydoexpansion.dojutsu;

import com.pritavex.nydoexpansion.config.NydoExpansionConfig;
import com.pritavex.nydoexpansion.corpse.CorpseService;
import com.pritavex.nydoexpansion.progression.PlayerProgressData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.Vec3;

public final class EyeExtractionManager {
    /**
     * Sessions by player UUID; an entry exists only between a successful start and the tick that
     * finishes or cancels it.
     */
    private static final Map<UUID, Session> ACTIVE = new HashMap<>();

    private EyeExtractionManager() {
    }

    public static boolean start(ServerPlayer player, UUID corpseId) {
        if (!player.m_6084_() || player.m_5833_() || !NydoExpansionConfig.EYE_THEFT_ENABLED.get()) return false;
        if (!PlayerProgressData.knows(player, "ocular_extraction")) {
            player.m_213846_(Component.m_237113_("Você precisa estudar Cirurgia Ocular antes de extrair dojutsus.").m_130940_(ChatFormatting.RED));
            return false;
        }
        if (ACTIVE.containsKey(player.m_20148_()) || SurgeryManager.active(player.m_20148_())) {
            player.m_213846_(Component.m_237113_("Conclua ou cancele a cirurgia/extração atual antes de iniciar outra.").m_130940_(ChatFormatting.RED));
            return false;
        }
        String problem = CorpseService.extractionProblem(player, corpseId, InteractionHand.MAIN_HAND);
        if (problem != null) {
            player.m_213846_(Component.m_237113_(problem).m_130940_(ChatFormatting.RED));
            return false;
        }
        // Seconds are converted at 20 ticks per second, so 15 seconds gives 300 ticks.
        int ticks = NydoExpansionConfig.EYE_EXTRACTION_SECONDS.get() * 20;
        ACTIVE.put(player.m_20148_(), new Session(corpseId, player.m_20182_(), player.m_284548_().m_46472_().m_135782_().toString(), player.m_284548_().m_46467_(), ticks));
        player.m_213846_(Component.m_237113_("Extração ocular iniciada. Não se afaste nem entre em combate.").m_130940_(ChatFormatting.GOLD));
        return true;
    }

    public static void tick(MinecraftServer server) {
        // Returning true from the predicate ends the session; players who are missing or fail the
        // state check are dropped without a message.
        ACTIVE.entrySet().removeIf(entry -> {
            ServerPlayer player = server.m_6846_().m_11259_(entry.getKey());
            Session session = entry.getValue();
            if (player == null || !player.m_6084_()) return true;
            if (!player.m_284548_().m_46472_().m_135782_().toString().equals(session.dimension)) return cancel(player, "Extração cancelada: você mudou de dimensão.");
            // Compared against 4.0, measured from the position stored at start.
            if (player.m_20182_().m_82557_(session.start) > 4.0D) return cancel(player, "Extração cancelada: você se afastou demais.");
            // The session is cancelled when the NydoExpansionLastHurt time stored on the player is
            // later than the start tick.
            if (player.getPersistentData().m_128454_("NydoExpansionLastHurt") > session.startedAt) return cancel(player, "Extração cancelada: você sofreu dano.");
            long elapsed = player.m_284548_().m_46467_() - session.startedAt;
            // Once per second: recheck the corpse and show progress
            if (elapsed % 20L == 0L) {
                String problem = CorpseService.extractionProblem(player, session.corpseId, InteractionHand.MAIN_HAND);
                if (problem != null) return cancel(player, "Extração cancelada: " + problem);
                // Example: with 300 ticks, an elapsed count of 60 shows 20%; the cap keeps the
                // value at 100 if the session is seen past its duration.
                int pct = Math.min(100, (int) (elapsed * 100L / session.durationTicks));
                player.m_5661_(Component.m_237113_("Extraindo dojutsu — " + pct + "%"), true);
            }
            // Before the duration the session stays; at or after it, extraction runs once and the
            // session ends whether or not it succeeded.
            if (elapsed < session.durationTicks) return false;
            boolean ok = CorpseService.extractImmediate(player, session.corpseId, InteractionHand.MAIN_HAND);
            if (!ok) player.m_213846_(Component.m_237113_("A extração não pôde ser concluída.").m_130940_(ChatFormatting.RED));
            return true;
        });
    }

    /**
     * Removes the session without telling the player; cancelCombat is the variant that sends a
     * message, and only when a session existed.
     */
    public static void cancel(UUID player) {
        ACTIVE.remove(player);
    }

    public static void cancelCombat(ServerPlayer player) {
        Session removed = ACTIVE.remove(player.m_20148_());
        if (removed != null) player.m_213846_(Component.m_237113_("Extração cancelada: dano ou combate.").m_130940_(ChatFormatting.RED));
    }

    public static boolean active(UUID player) {
        return ACTIVE.containsKey(player);
    }

    public static int activeCount() {
        return ACTIVE.size();
    }

    public static void clear() {
        ACTIVE.clear();
    }

    /**
     * Always returns true so the caller's removeIf drops the session after the message.
     */
    private static boolean cancel(ServerPlayer player, String reason) {
        player.m_213846_(Component.m_237113_(reason).m_130940_(ChatFormatting.RED));
        return true;
    }

    private record Session(UUID corpseId, Vec3 start, String dimension, long startedAt, int durationTicks) {
    }
}
