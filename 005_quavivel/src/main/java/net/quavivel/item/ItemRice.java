/*
 * A food item whose FoodProperties builder gets 4 and 0.3F, the same pair CHAKRA_FRUIT uses.
 */
package net.quavivel.item;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;

public class ItemRice {
	public static class ItemFoodCustom extends Item {
		public ItemFoodCustom() {
			super(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(4).m_38758_(0.3F).m_38767_()));
		}
	}
}
