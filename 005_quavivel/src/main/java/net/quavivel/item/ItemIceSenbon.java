/*
 * A plain item on default properties, with no behaviour of its own.
 */
package net.quavivel.item;

import net.minecraft.world.item.Item;

public class ItemIceSenbon extends Item {
	public ItemIceSenbon() {
		super(new Item.Properties());
	}
}
