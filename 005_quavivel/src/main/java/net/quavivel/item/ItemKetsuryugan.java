package net.quavivel.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemKetsuryugan {
	// Built without touching the registries: the mod constructor reads it before they fire
	public static final ItemJutsu.JutsuEnum EXPLODINGHUMAN = new ItemJutsu.JutsuEnum(0, "explodinghuman", new ExplodingHuman());

	public static class Base extends ArmorItem {
		public Base() {
			super(ItemSharingan.DOJUTSU, ArmorItem.Type.HELMET, new Item.Properties());
		}
	}

	// Registered on the Forge bus as it is; what it listens for is not among the present files
	public static class ExplodingHuman implements ItemJutsu.IJutsuCallback {
		@Override
		public boolean createJutsu(ItemStack stack, LivingEntity entity, float power) {
			return false;
		}

		@Override
		public float getPowerupDelay() {
			return 0.0F;
		}
	}
}
