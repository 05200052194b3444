/*
 * A plain item; its properties set only m_41487_(1).
 */
package net.quavivel.item;

import net.minecraft.world.item.Item;

public class ItemDnaInjection extends Item {
	public ItemDnaInjection() {
		super(new Item.Properties().m_41487_(1));
	}
}
