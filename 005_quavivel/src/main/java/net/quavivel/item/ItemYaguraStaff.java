/*
 * Staff item type; nothing here overrides Item, only properties are set.
 */
package net.quavivel.item;

import net.minecraft.world.item.Item;

public class ItemYaguraStaff extends Item {
	public ItemYaguraStaff() {
		super(new Item.Properties().m_41487_(1));
	}
}
