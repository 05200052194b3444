/*
 * Declares a plain item whose only setting is m_41487_(1).
 */
package net.quavivel.item;

import net.minecraft.world.item.Item;

public class ItemDnaSample extends Item {
	public ItemDnaSample() {
		super(new Item.Properties().m_41487_(1));
	}
}
