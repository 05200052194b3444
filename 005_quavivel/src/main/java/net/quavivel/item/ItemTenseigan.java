/*
 * A helmet armor item on the armor material ItemSharingan.DOJUTSU, with default item properties.
 */
package net.quavivel.item;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;

public class ItemTenseigan {
	public static class Base extends ArmorItem {
		public Base() {
			super(ItemSharingan.DOJUTSU, ArmorItem.Type.HELMET, new Item.Properties());
		}
	}
}
