/*
 * A scroll item with no behaviour of its own, built with m_41487_(1).
 */
package net.quavivel.item;

import net.minecraft.world.item.Item;

public class ItemScrollEarthGolem extends Item {
	public ItemScrollEarthGolem() {
		super(new Item.Properties().m_41487_(1));
	}
}
