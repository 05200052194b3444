/*
 * Runs hand-seal meditation rounds, with at most one session per player, keyed by UUID in a static
 * in-memory map. start checks the held jutsu item and selected technique, tags the stack with an
 * id and opens round one. openRound charges chakra and hands an n-value sequence to
 * HandSealTrainingManager. tick cancels a session when the item, technique, tag id or dimension
 * changes, when the player drifts from the start point, or when NydoExpansionLastHurt is newer
 * than the round's open tick. Once the external session ends, tick reads the round's learned or
 * blocked result and grants Jutsu XP or costs a life. The round number drives sequence length,
 * memorize time, XP and chakra cost.
 */
package com.pritavex.nydoexpansion.training;

import com.pritavex.nydoexpansion.progression.PlayerProgressData;
import com.pritavex.nydoexpansion.quest.NydoXpService;
import com.pritavex.nydoexpansion.quest.NydoXpType;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.quavivel.item.ItemJutsu;
import net.quavivel.item.JutsuScrollInventory;
import net.quavivel.system.HandSealTrainingManager;

public final class MeditationManager {
    /**
     * counter only grows until clear resets it, so each round gets its own external key.
     */
    private static final Map<UUID, Session> SESSIONS = new HashMap<>(); private static int counter;

    public static boolean start(ServerPlayer player) {
        // A player already meditating, or already in any HandSealTrainingManager session, cannot
        // start another.
        if (!player.m_6084_() || player.m_5833_() || SESSIONS.containsKey(player.m_20148_()) || HandSealTrainingManager.hasSession(player)) return false;
        ItemStack stack = findJutsu(player);
        if (!(stack.m_41720_() instanceof ItemJutsu.Base base)) { player.m_213846_(Component.m_237113_("Segure um item de Jutsu do Nydo para meditar.").m_130940_(ChatFormatting.RED)); return false; }
        ItemJutsu.JutsuEnum jutsu = ItemJutsu.getCurrentJutsu(stack);
        if (jutsu == null || !base.canUseJutsu(stack, jutsu, player)) { player.m_213846_(Component.m_237113_("Selecione uma técnica desbloqueada para meditar.").m_130940_(ChatFormatting.RED)); return false; }
        Session s = new Session(); s.round = 1; s.lives = 3; s.startPos = player.m_20182_(); s.dimension = player.m_284548_().m_46472_(); s.technique = ItemJutsu.getCurrentJutsu(stack); s.item = stack.m_41720_();
        // Tag the stack so swapping scrolls mid-session can be detected
        s.stackId = stack.m_41784_().m_128403_("NydoExpansionMeditationId") ? stack.m_41783_().m_128342_("NydoExpansionMeditationId") : UUID.randomUUID(); stack.m_41784_().m_128362_("NydoExpansionMeditationId", s.stackId);
        if (!JutsuScrollInventory.commitActiveQuickStack(player, stack)) JutsuScrollInventory.persistIfStored(player, stack);
        SESSIONS.put(player.m_20148_(), s); openRound(player, s);
        // openRound can cancel at once if no jutsu is found or the chakra is refused, which
        // removes the session. Checking membership instead of returning true reports that failure
        // to the caller.
        return SESSIONS.containsKey(player.m_20148_());
    }

    private static void openRound(ServerPlayer player, Session s) {
        ItemStack stack = findJutsu(player); if (!(stack.m_41720_() instanceof ItemJutsu.Base)) { cancel(player, "Meditação encerrada: jutsu não encontrado."); return; }
        double cost = chakraCost(s.round); if (!ItemJutsu.consumeChakraForJutsu(player, cost)) { cancel(player, "Meditação encerrada: chakra insuficiente."); return; }
        // Example: round 1 gives a key with the next counter value and a sequence of min(24, 2+1)
        // = 3 values, each drawn with bound 12.
        s.key = "nydoexpansion_meditation_" + (++counter); int n = sequenceLength(s.round); int[] seq = new int[n]; for (int i=0;i<n;i++) seq[i] = player.m_217043_().m_188503_(12);
        // openTick is reset each round, so a NydoExpansionLastHurt value stored before this round
        // opened does not cancel it.
        s.waiting = true; s.openTick = player.m_284548_().m_46467_();
        HandSealTrainingManager.startSession(player, s.key, "Meditation", seq, memorizeSeconds(s.round), s.lives);
    }

    public static void tick(MinecraftServer server) {
        if (SESSIONS.isEmpty()) return;
        // Iterates over a copy because cancel removes entries during the loop. The identity check
        // skips sessions removed or replaced since the copy was taken.
        for (var entry : new HashMap<>(SESSIONS).entrySet()) {
            UUID id = entry.getKey(); Session s = entry.getValue(); if (SESSIONS.get(id) != s) continue; ServerPlayer p = server.m_6846_().m_11259_(id);
            // A player not found in the list can't be messaged, so only the entry is dropped. A
            // found player goes through cancel so the external session and keys are cleaned too.
            if (p == null || !p.m_6084_()) { if (p != null) cancel(p); else SESSIONS.remove(id, s); continue; }
            ItemStack held = findJutsu(p);
            if (held.m_41720_() != s.item || ItemJutsu.getCurrentJutsu(held) != s.technique || !held.m_41784_().m_128403_("NydoExpansionMeditationId") || !s.stackId.equals(held.m_41783_().m_128342_("NydoExpansionMeditationId"))) { cancel(p, "Meditação cancelada: você trocou o pergaminho ou a técnica."); continue; }
            if (!p.m_284548_().m_46472_().equals(s.dimension)) { cancel(p, "Meditação cancelada: mudança de dimensão."); continue; }
            // Squared distance: more than 3 blocks from the start position
            if (p.m_20182_().m_82557_(s.startPos) > 9) { cancel(p, "Meditação cancelada: você se moveu demais."); continue; }
            if (p.getPersistentData().m_128454_("NydoExpansionLastHurt") > s.openTick) { cancel(p, "Meditação cancelada: você entrou em combate."); continue; }
            // While a cooldown runs, nothing past this point is checked. When it reaches zero the
            // next round opens and charges chakra again.
            if (s.cooldown > 0) { s.cooldown--; if (s.cooldown == 0) openRound(p, s); continue; }
            // waiting stays true until the external session started by openRound has ended, so
            // each round's result is read once.
            if (!s.waiting || HandSealTrainingManager.hasSession(p)) continue;
            // Keys are cleaned right after they are read, so meditation keys don't pile up in the
            // player's lists.
            s.waiting = false; boolean success = HandSealTrainingManager.hasLearned(p, s.key), blocked = HandSealTrainingManager.isBlocked(p, s.key); cleanupKeys(p);
            if (success && !blocked) {
                // Example: round 3 gives 7 XP; with a region multiplier of 1.5 that is round(10.5)
                // = 11, and never less than 1.
                int amount = (int) Math.max(1L, Math.round(roundXp(s.round) * TrainingRegionService.multiplier(p, "meditation")));
                NydoXpService.GrantResult result = NydoXpService.grant(p, NydoXpType.JUTSU, amount, findJutsuHand(p)); if (!result.success()) { cancel(p, result.message().getString()); continue; }
                PlayerProgressData.addTrainingScore(p, result.granted()); p.m_213846_(Component.m_237113_("Meditação concluída: +" + result.granted() + " Jutsu XP").m_130940_(ChatFormatting.GREEN));
                // On success the next, longer round opens after 20 tick calls. On failure the same
                // round repeats after 40 with one fewer life, and the session ends when lives
                // reach zero.
                if (s.round < Integer.MAX_VALUE) s.round++; s.cooldown = 20;
            } else { s.lives--; if (s.lives <= 0) cancel(p, "Meditação encerrada: concentração perdida."); else s.cooldown = 40; }
        }
    }

    /**
     * Checks the m_21205_ stack before m_21206_ and returns the empty stack when neither holds an
     * ItemJutsu.Base.
     */
    private static ItemStack findJutsu(ServerPlayer p) { return p.m_21205_().m_41720_() instanceof ItemJutsu.Base ? p.m_21205_() : p.m_21206_().m_41720_() instanceof ItemJutsu.Base ? p.m_21206_() : ItemStack.f_41583_; }

    private static InteractionHand findJutsuHand(ServerPlayer p) { return p.m_21205_().m_41720_() instanceof ItemJutsu.Base ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND; }

    /**
     * Round 1 gives 3 values; round 22 and every later round give the cap of 24.
     */
    private static int sequenceLength(int r) { return Math.min(24, 2 + Math.max(1, r)); }

    /**
     * Seconds passed to startSession: rounds 1–2 get 4, rounds 3–5 get 3, rounds 6–12 get 2, and
     * later rounds get 1.
     */
    private static int memorizeSeconds(int r) { return r <= 2 ? 4 : r <= 5 ? 3 : r <= 12 ? 2 : 1; }

    /**
     * Rounds 1–7 read the table (round must be at least 1). Later rounds add 4 per round past 7,
     * so round 10 gives 24 + 3*4 = 36, computed as a long and capped to int.
     */
    private static int roundXp(int r) { int[] tabela = {2,4,7,10,14,18,24}; if (r <= tabela.length) return tabela[r - 1]; long extra = 24L + (long) (r - tabela.length) * 4L; return (int) Math.min(Integer.MAX_VALUE, extra); }

    /**
     * Round 9 costs 15 + 2*0.75 = 16.5. The 80 cap first applies at round 94, where the raw cost
     * is 80.25.
     */
    private static double chakraCost(int r) { int[] tabela = {5,5,8,8,10,12,15}; if (r <= tabela.length) return tabela[r-1]; return Math.min(80D, 15D + (r - tabela.length) * 0.75);
    }

    public static int activeCount() { return SESSIONS.size(); }
    /**
     * Drops the entry only; unlike cancel(ServerPlayer), it neither closes the external session
     * nor removes keys.
     */
    public static void cancel(UUID id) { SESSIONS.remove(id); }
    public static void cancel(ServerPlayer p) { if (SESSIONS.remove(p.m_20148_()) != null) { HandSealTrainingManager.closeSession(p); cleanupKeys(p); } }
    public static void clear() { SESSIONS.clear(); counter = 0; }
    private static void cancel(ServerPlayer p, String m) { cancel(p); p.m_213846_(Component.m_237113_(m).m_130940_(ChatFormatting.RED)); }
    private static boolean cancelRet(ServerPlayer p, String m) { cancel(p, m); return true; }
    /**
     * Removes this class's keys from the string lists (tag type 8) under quavivel_hsts, where
     * HandSealTrainingManager results are read.
     */
    private static void cleanupKeys(ServerPlayer p) { CompoundTag root = p.getPersistentData().m_128469_("quavivel_hsts"); clean(root, "learned"); clean(root, "blocked"); }
    /**
     * Walks backwards so that each removal doesn't shift indices still to be visited.
     */
    private static void clean(CompoundTag root, String key) { ListTag list = root.m_128437_(key, 8); for (int i=list.size()-1;i>=0;i--) if (list.m_128778_(i).startsWith("nydoexpansion_meditation_")) list.remove(i); }
    /**
     * item, technique and stackId fix what must stay held; key, waiting and openTick belong to the
     * current round.
     */
    private static final class Session { ItemJutsu.JutsuEnum technique; Item item; UUID stackId; int round,lives,cooldown; String key; boolean waiting; long openTick; Vec3 startPos; ResourceKey<Level> dimension; }
    private MeditationManager() {}
}
