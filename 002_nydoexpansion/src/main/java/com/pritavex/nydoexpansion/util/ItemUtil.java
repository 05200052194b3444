package com.pritavex.nydoexpansion.util;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemHandlerHelper;

/**
 * Small item distribution helpers.
 */
public final class ItemUtil {

    /** Give the stack, falling back to dropping it at the player's feet if full. */
    public static void giveOrDrop(ServerPlayer player, ItemStack stack) {
        // Whether any leftover is dropped is decided by the Forge helper, not here.
        ItemHandlerHelper.giveItemToPlayer(player, stack);
    }

    private ItemUtil() {}
}
