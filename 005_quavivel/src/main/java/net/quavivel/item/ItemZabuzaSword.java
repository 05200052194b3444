/*
 * Sword item type that adds no behavior to Item beyond its properties.
 */
package net.quavivel.item;

import net.minecraft.world.item.Item;

public class ItemZabuzaSword extends Item {
	public ItemZabuzaSword() {
		super(new Item.Properties().m_41487_(1));
	}
}
