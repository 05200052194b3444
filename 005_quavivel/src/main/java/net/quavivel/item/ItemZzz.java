/*
 * An item type with default properties and no behavior of its own.
 */
package net.quavivel.item;

import net.minecraft.world.item.Item;

public class ItemZzz extends Item {
	public ItemZzz() {
		super(new Item.Properties());
	}
}
