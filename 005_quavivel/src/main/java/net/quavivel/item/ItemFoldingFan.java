/*
 * Declares a plain item whose only setting is m_41487_(1).
 */
package net.quavivel.item;

import net.minecraft.world.item.Item;

public class ItemFoldingFan extends Item {
	public ItemFoldingFan() {
		super(new Item.Properties().m_41487_(1));
	}
}
