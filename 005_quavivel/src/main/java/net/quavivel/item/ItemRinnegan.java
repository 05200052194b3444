package net.quavivel.item;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRinnegan {
	private static final String RINNESHARINGAN_KEY = "RinnesharinganActivated";

	public static boolean isRinnesharinganActivated(ItemStack stack) {
		return stack.m_41782_() && stack.m_41783_().m_128471_(RINNESHARINGAN_KEY);
	}

	public static class Base extends ArmorItem {
		public Base() {
			super(ItemSharingan.DOJUTSU, ArmorItem.Type.HELMET, new Item.Properties());
		}

		// The loadout's jutsu are not among the present files: nothing to apply yet
		public static void applyRinnesharinganLoadoutTick(ItemStack stack, Player player) {
		}

		// The asura path body only lasts while its wearer keeps a rinnegan on
		public static void handleAsuraPathArmorTick(ItemStack stack, Level world, Player player) {
			if (!(player.m_6844_(EquipmentSlot.HEAD).m_41720_() instanceof Base)) {
				player.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
			}
		}
	}
}
