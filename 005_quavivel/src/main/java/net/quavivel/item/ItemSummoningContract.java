/*
 * Pairs a contract item built on ItemJutsu.Base with a static listener hook; until
 * registerLeftClickHook is called on the Forge bus, a held contract does not react to clicks.
 */
package net.quavivel.item;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class ItemSummoningContract {
	// Left click in the air with the contract casts its selected summoning
	public static void registerLeftClickHook() {
		MinecraftForge.EVENT_BUS.addListener(ItemSummoningContract::onLeftClick);
	}

	private static void onLeftClick(PlayerInteractEvent.LeftClickEmpty event) {
		ItemStack stack = event.getItemStack();
		// The listener sees every empty-air click, so this check limits casting to contract
		// stacks; the cast always gets power 1.0F.
		if (stack.m_41720_() instanceof RangedItem item) {
			item.castSelectedJutsu(stack, event.getEntity(), 1.0F);
		}
	}

	public static class RangedItem extends ItemJutsu.Base {
		public RangedItem() {
			super();
		}
	}
}
