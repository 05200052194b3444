/*
 * A plain item on default properties, with no behaviour of its own.
 */
package net.quavivel.item;

import net.minecraft.world.item.Item;

public class ItemKunai extends Item {
	public ItemKunai() {
		super(new Item.Properties());
	}
}
