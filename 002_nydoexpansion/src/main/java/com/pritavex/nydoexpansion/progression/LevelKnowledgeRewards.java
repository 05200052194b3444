/*
 * Turns skill-tree levels into knowledge book items. The skill-tree ledger records how many
 * five-level milestones have been paid and how many books are still waiting for delivery. Since
 * tick calls initialize first, the first tick sets the paid count to the current milestone, so
 * levels gained before then give no books.
 */
package com.pritavex.nydoexpansion.progression;

import com.pritavex.nydoexpansion.registry.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class LevelKnowledgeRewards {
    private static final String PENDING = "PendingKnowledgeBooks";
    private static final String PAID = "KnowledgeBookMilestone";

    public static void initialize(ServerPlayer player) {
        CompoundTag ledger = TreeProgress.data(player, "NydoExpansionSkillTree");
        if (!ledger.m_128441_(PAID)) {
            ledger.m_128405_(PAID, TreeProgress.level(player) / 5);
        }
    }

    // One knowledge book per five levels; undelivered books stay pending until the player can receive them.
    public static void tick(ServerPlayer player) {
        initialize(player);
        CompoundTag ledger = TreeProgress.data(player, "NydoExpansionSkillTree");
        int earned = TreeProgress.level(player) / 5;
        int paid = ledger.m_128451_(PAID);
        if (earned > paid) {
            // Newly earned milestones are added to the pending count; saturatedAdd keeps it from
            // overflowing.
            ledger.m_128405_(PENDING, PlayerProgressData.saturatedAdd(ledger.m_128451_(PENDING), earned - paid));
            ledger.m_128405_(PAID, earned);
        }
        int pending = Math.max(0, ledger.m_128451_(PENDING));
        if (pending == 0 || !player.m_6084_() || player.m_5833_()) return;
        // At most one stack of 64 goes out per tick; with 70 pending, 64 are sent now and 6 on a
        // later tick.
        int requested = Math.min(64, pending);
        ItemStack stack = new ItemStack(ModItems.KNOWLEDGE_BOOK.get(), requested);
        player.m_150109_().m_36054_(stack);
        // Adding to the inventory shrinks the stack, so the shrinkage is the number that fit.
        int delivered = requested - stack.m_41613_();
        // When books are left over and the player's drop call for the remainder returns non-null,
        // every requested book counts as delivered.
        if (!stack.m_41619_() && player.m_36176_(stack, false) != null) delivered = requested;
        ledger.m_128405_(PENDING, pending - delivered);
        player.f_36095_.m_38946_();
    }

    private LevelKnowledgeRewards() { }
}
