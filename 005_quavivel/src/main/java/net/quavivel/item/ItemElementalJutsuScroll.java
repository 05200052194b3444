package net.quavivel.item;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;

// Teaches one jutsu of the element item it names; the tooltip key says which
public class ItemElementalJutsuScroll extends Item {
	private final Supplier<Item> jutsuItem;
	private final ItemJutsu.JutsuEnum jutsu;
	private final String tooltipKey;

	public ItemElementalJutsuScroll(Supplier<Item> jutsuItem, ItemJutsu.JutsuEnum jutsu, String tooltipKey) {
		super(new Item.Properties().m_41487_(1));
		this.jutsuItem = jutsuItem;
		this.jutsu = jutsu;
		this.tooltipKey = tooltipKey;
	}
}
