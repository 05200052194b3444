/*
 * An item with no behaviour of its own, built with m_41487_(16).
 */
package net.quavivel.item;

import net.minecraft.world.item.Item;

public class ItemKunaiExplosive extends Item {
	public ItemKunaiExplosive() {
		super(new Item.Properties().m_41487_(16));
	}
}
