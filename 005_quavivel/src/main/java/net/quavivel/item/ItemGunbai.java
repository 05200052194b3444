/*
 * A plain item limited by m_41487_(1), plus an empty Hooks class.
 */
package net.quavivel.item;

import net.minecraft.world.item.Item;

public class ItemGunbai extends Item {
	public ItemGunbai() {
		super(new Item.Properties().m_41487_(1));
	}

	public static class Hooks {
	}
}
