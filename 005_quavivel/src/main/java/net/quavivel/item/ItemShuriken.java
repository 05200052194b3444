/*
 * A plain item on default properties, with no behaviour of its own.
 */
package net.quavivel.item;

import net.minecraft.world.item.Item;

public class ItemShuriken extends Item {
	public ItemShuriken() {
		super(new Item.Properties());
	}
}
