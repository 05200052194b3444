/*
 * Holds one plain item type, limited by m_41487_(1) in its properties.
 */
package net.quavivel.item;

import net.minecraft.world.item.Item;

public class ItemBijuMap {
	public static class TBMapItem extends Item {
		public TBMapItem() {
			super(new Item.Properties().m_41487_(1));
		}
	}
}
