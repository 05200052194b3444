/*
 * Turns one item into a fixed number of clan roulette spins. On the server,
 * ClanRouletteService.addItemSpins must accept the spins before one item is removed from the
 * stack. The item then goes on a one-second cooldown, the player's roulette data is persisted and
 * a translated message is sent. The chat message and the tooltip share one key pattern built from
 * the spin count, so each count needs its own translation entry.
 */
package com.pritavex.nydoexpansion.item;

import com.pritavex.nydoexpansion.clan.ClanRouletteService;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class ClanSpinItem extends Item {
    /**
     * Spins granted per item; it also picks the translation key suffix.
     */
    private final int spins;

    public ClanSpinItem(Properties properties, int spins) {
        super(properties);
        this.spins = spins;
    }

    public int spins() {
        return spins;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (level.f_46443_) return InteractionResultHolder.m_19090_(stack);
        if (!(player instanceof ServerPlayer serverPlayer)) return InteractionResultHolder.m_19100_(stack);
        // Refuses empty or foreign stacks, dead or spectating players, and uses while the cooldown
        // is running.
        if (stack.m_41619_() || stack.m_41720_() != this || !serverPlayer.m_6084_() || serverPlayer.m_5833_() || serverPlayer.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }
        // The grant is checked before shrinking, so a refused grant leaves the stack untouched.
        if (!ClanRouletteService.addItemSpins(serverPlayer, spins)) return InteractionResultHolder.m_19100_(stack);
        stack.m_41774_(1);
        // A 20-tick cooldown is one second at the standard 20 ticks per second.
        serverPlayer.m_36335_().m_41524_(this, 20);
        ClanRouletteService.persist(serverPlayer);
        // For spins = 5 the key is "tooltip.nydoexpansion.clan_spin_5".
        serverPlayer.m_213846_(Component.m_237115_("tooltip.nydoexpansion.clan_spin_" + spins));
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.nydoexpansion.clan_spin_" + spins));
    }
}
