package net.quavivel.item;

import net.minecraft.world.item.Item;

// Teaches one jutsu; the tooltip key says which
public class ItemHyugaJutsuScroll extends Item {
	private final ItemJutsu.JutsuEnum jutsu;
	private final String tooltipKey;

	/**
	 * The jutsu and tooltip key are fixed per registered item instance.
	 */
	public ItemHyugaJutsuScroll(ItemJutsu.JutsuEnum jutsu, String tooltipKey) {
		super(new Item.Properties().m_41487_(1));
		this.jutsu = jutsu;
		this.tooltipKey = tooltipKey;
	}
}
