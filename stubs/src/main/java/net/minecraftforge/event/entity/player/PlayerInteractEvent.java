// Stand-in for Forge 47 (not the real class): only what the project calls.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class PlayerInteractEvent extends PlayerEvent {
    public PlayerInteractEvent(Player player) {
        super(player);
    }

    /** The stack in the main hand, the one the interaction is made with. */
    public ItemStack getItemStack() {
        Inventory inventory = getEntity().m_150109_();
        return inventory.m_8020_(inventory.selected);
    }

    /** A left click in the air, posted on the client. */
    public static class LeftClickEmpty extends PlayerInteractEvent {
        public LeftClickEmpty(Player player) {
            super(player);
        }
    }
}
