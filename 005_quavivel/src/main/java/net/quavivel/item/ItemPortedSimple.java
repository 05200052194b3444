package net.quavivel.item;

import net.minecraft.world.item.Item;

// Legacy items carried over with nothing but their stack size
public class ItemPortedSimple extends Item {
	public ItemPortedSimple(int stackSize) {
		super(new Item.Properties().m_41487_(stackSize));
	}
}
