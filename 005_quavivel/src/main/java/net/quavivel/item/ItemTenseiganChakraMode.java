/*
 * tickModeArmor returns at the first stack from JutsuPouchInventory.allRefs whose m_41720_() is
 * this RangedItem. Only when none is found does it pass the armour's slot and ItemStack.f_41583_
 * to player.m_8061_.
 */
package net.quavivel.item;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemTenseiganChakraMode {
	public static class RangedItem extends ItemJutsu.Base {
		public RangedItem() {
			super();
		}

		// The chakra mode body and legs only last while the wearer carries the chakra mode
		public static void tickModeArmor(ItemStack stack, Level world, Player player) {
			for (JutsuPouchInventory.StackRef ref : JutsuPouchInventory.allRefs(player)) {
				if (ref.get().m_41720_() instanceof RangedItem) {
					return;
				}
			}
			// The cast needs stack.m_41720_() to be an ArmorItem; a CHESTPLATE type picks
			// EquipmentSlot.CHEST, every other type picks LEGS.
			boolean body = ((ArmorItem) stack.m_41720_()).m_266204_() == ArmorItem.Type.CHESTPLATE;
			player.m_8061_(body ? EquipmentSlot.CHEST : EquipmentSlot.LEGS, ItemStack.f_41583_);
		}
	}
}
