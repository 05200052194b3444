/*
 * Decides when writes to a player's dojutsu slots must be refused because they would replace or
 * detach an implanted dojutsu. Implants are stacks flagged IMPLANTED or transplanted, identified
 * by a random ID that mark stores. blockStack and blockEye compare the current slot contents
 * against the requested change. Code that rewrites implants on purpose opens a trusted Scope,
 * which switches guarded off for that player on the current thread until the scope closes.
 */
package com.pritavex.nydoexpansion.dojutsu;

import com.pritavex.nydoexpansion.progression.TreeConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.quavivel.item.DojutsuSlotInventory;

public final class ImplantGuard {
    public static final String IMPLANTED = "NydoExpansionImplantedDojutsu", ID = "NydoExpansionImplantId";
    /**
     * Per-thread count of open scopes by player UUID, so nested scopes for the same player stack
     * and the guard stays off until the outermost one closes.
     */
    private static final ThreadLocal<Map<UUID, Integer>> TRUSTED = ThreadLocal.withInitial(HashMap::new);

    private ImplantGuard() {
    }

    // Re-entrant, per-player window in which implant changes are allowed
    public static final class Scope implements AutoCloseable {
        private final UUID id;
        private boolean closed;

        private Scope(Player player) {
            this.id = player.m_20148_();
            TRUSTED.get().merge(id, 1, Integer::sum);
        }

        @Override
        public void close() {
            // The closed flag makes a second close a no-op instead of decrementing another scope's
            // count.
            if (closed) return;
            closed = true;
            Map<UUID, Integer> map = TRUSTED.get();
            // Example: two nested scopes give a count of 2; the first close leaves 1, and the
            // second removes the entry and, when no player remains, the thread-local value itself.
            int count = map.getOrDefault(id, 1);
            if (count <= 1) map.remove(id);
            else map.put(id, count - 1);
            if (map.isEmpty()) TRUSTED.remove();
        }
    }

    public static Scope trusted(Player player) {
        return new Scope(player);
    }

    public static boolean marked(ItemStack stack) {
        return !stack.m_41619_() && stack.m_41782_()
                && (stack.m_41783_().m_128471_(IMPLANTED) || stack.m_41783_().m_128471_("NydoExpansionTransplanted"));
    }

    public static void mark(ItemStack stack) {
        stack.m_41784_().m_128379_(IMPLANTED, true);
        // An existing ID is kept, so marking twice never changes the identity that same compares.
        if (!stack.m_41783_().m_128403_(ID)) stack.m_41783_().m_128362_(ID, UUID.randomUUID());
    }

    /**
     * Gives an ID to every marked stack that lacks one and writes it back, inside a trusted scope
     * so the guard does not refuse these writes.
     */
    public static void migrate(Player player) {
        try (Scope ignored = trusted(player)) {
            for (DojutsuSlotInventory.StackRef ref : DojutsuSlotInventory.allRefs(player)) {
                ItemStack stack = ref.get();
                if (marked(stack) && !stack.m_41784_().m_128403_(ID)) {
                    mark(stack);
                    ref.set(stack);
                    ref.save();
                }
            }
        }
    }

    /**
     * Besides the two player-state checks, the guard applies only while TreeConfig.lockImplants is
     * on and the player has no open Scope on this thread.
     */
    public static boolean guarded(Player player) {
        return player != null && !player.m_9236_().f_46443_
                && TreeConfig.lockImplants.get() && !TRUSTED.get().containsKey(player.m_20148_()) && !player.m_21224_();
    }

    /**
     * Equal only for two marked stacks of the same item carrying the same implant ID, which lets
     * an implant be rewritten in place.
     */
    public static boolean same(ItemStack current, ItemStack candidate) {
        return marked(current) && marked(candidate) && current.m_150930_(candidate.m_41720_())
                && current.m_41784_().m_128403_(ID) && candidate.m_41784_().m_128403_(ID)
                && current.m_41783_().m_128342_(ID).equals(candidate.m_41783_().m_128342_(ID));
    }

    public static boolean blockStack(Player player, int slot, ItemStack value) {
        if (!guarded(player)) return false;
        ItemStack current = DojutsuSlotInventory.getStack(player, slot);
        // Refuses only when the slot currently holds a marked stack and the new value is not that
        // same implant; unmarked slots are never blocked.
        return marked(current) && !same(current, value);
    }

    public static boolean blockEye(Player player, DojutsuSlotInventory.Eye eye, int slot) {
        if (!guarded(player)) return false;
        int current = DojutsuSlotInventory.getEyeSlot(player, eye);
        // Pointing an eye at the slot it already uses always passes; moving it is refused only
        // when the eye currently shows a marked dojutsu.
        return current != slot && marked(DojutsuSlotInventory.getEyeDojutsu(player, eye));
    }

    public static boolean hasImplant(Player player) {
        return DojutsuSlotInventory.allRefs(player).stream().anyMatch(ref -> marked(ref.get()));
    }
}
