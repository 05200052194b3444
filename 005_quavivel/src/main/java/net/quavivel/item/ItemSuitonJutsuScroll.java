package net.quavivel.item;

import net.minecraft.world.item.Item;

// Teaches one jutsu; the tooltip key says which, the title what kind of scroll it is
public class ItemSuitonJutsuScroll extends Item {
	private final ItemJutsu.JutsuEnum jutsu;
	private final String tooltipKey;
	private final String title;

	public ItemSuitonJutsuScroll(ItemJutsu.JutsuEnum jutsu, String tooltipKey, String title) {
		super(new Item.Properties().m_41487_(1));
		this.jutsu = jutsu;
		this.tooltipKey = tooltipKey;
		this.title = title;
	}
}
