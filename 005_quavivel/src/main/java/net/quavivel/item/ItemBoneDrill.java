/*
 * Declares a plain item whose only setting is m_41487_(1).
 */
package net.quavivel.item;

import net.minecraft.world.item.Item;

public class ItemBoneDrill extends Item {
	public ItemBoneDrill() {
		super(new Item.Properties().m_41487_(1));
	}
}
