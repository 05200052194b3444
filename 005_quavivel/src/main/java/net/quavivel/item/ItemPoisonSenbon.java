/*
 * A plain item on default properties, with no behaviour of its own.
 */
package net.quavivel.item;

import net.minecraft.world.item.Item;

public class ItemPoisonSenbon extends Item {
	public ItemPoisonSenbon() {
		super(new Item.Properties());
	}
}
