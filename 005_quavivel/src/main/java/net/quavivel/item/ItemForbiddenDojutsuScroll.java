/*
 * One scroll item per technique, keeping whether it was built for Izanagi or Izanami.
 */
package net.quavivel.item;

import net.minecraft.world.item.Item;

public class ItemForbiddenDojutsuScroll extends Item {
	public enum Technique {
		IZANAGI,
		IZANAMI
	}

	private final Technique technique;

	public ItemForbiddenDojutsuScroll(Technique technique) {
		super(new Item.Properties().m_41487_(1));
		this.technique = technique;
	}
}
