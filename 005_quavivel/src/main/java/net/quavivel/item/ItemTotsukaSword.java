/*
 * A plain item type with no behavior beyond its Item.Properties.
 */
package net.quavivel.item;

import net.minecraft.world.item.Item;

public class ItemTotsukaSword extends Item {
	public ItemTotsukaSword() {
		super(new Item.Properties().m_41487_(1));
	}
}
