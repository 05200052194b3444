/*
 * An item with no behaviour of its own, built with m_41487_(1).
 */
package net.quavivel.item;

import net.minecraft.world.item.Item;

public class ItemKunaiBlade extends Item {
	public ItemKunaiBlade() {
		super(new Item.Properties().m_41487_(1));
	}
}
