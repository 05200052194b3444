// Stand-in for Forge 47 (not the real class): only what the project calls.
package net.minecraftforge.items;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ItemHandlerHelper {
    /** Puts the stack in the player's inventory; what does not fit is dropped at the player's feet. */
    public static void giveItemToPlayer(Player player, ItemStack stack) {
        if (stack.m_41619_()) return;
        ItemStack rest = stack.m_41777_();
        player.m_150109_().m_36054_(rest);
        if (!rest.m_41619_() && !player.m_9236_().m_5776_()) {
            net.minecraft.world.entity.item.ItemEntity item = new net.minecraft.world.entity.item.ItemEntity(player.m_9236_(), player.m_20185_(), player.m_20186_() + 0.5D, player.m_20189_(), rest);
            player.m_9236_().m_7967_(item);
        }
    }
}
