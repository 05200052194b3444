/*
 * Pairs a gates item built on ItemJutsu.Base with a static listener that must be registered on the
 * Forge bus before clicks do anything; the item also counts battle experience in its stack tag.
 */
package net.quavivel.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class ItemEightGates {
	// Left click in the air with the gates casts the selected gate
	public static void registerLeftClickHook() {
		MinecraftForge.EVENT_BUS.addListener(ItemEightGates::onLeftClick);
	}

	private static void onLeftClick(PlayerInteractEvent.LeftClickEmpty event) {
		ItemStack stack = event.getItemStack();
		// Any other held item, an empty hand included, is ignored, and the cast always gets power
		// 1.0F.
		if (stack.m_41720_() instanceof RangedItem item) {
			item.castSelectedJutsu(stack, event.getEntity(), 1.0F);
		}
	}

	public static class RangedItem extends ItemJutsu.Base {
		public RangedItem() {
			super();
		}

		public void addBattleXP(ItemStack stack, int amount) {
			CompoundTag tag = stack.m_41784_();
			// Each call adds amount to the stored battleExperience.
			tag.m_128405_("battleExperience", tag.m_128451_("battleExperience") + amount);
		}
	}

	public static class EightGatesHook {
	}
}
