/*
 * Makes one food item per kind by passing that kind's nutrition and saturation into a
 * FoodProperties builder.
 */
package net.quavivel.item;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;

public class ItemPortedFood extends Item {
	public enum Kind {
		CHAKRA_FRUIT(4, 0.3F),
		CURRY_AND_RICE(8, 0.6F),
		CURRY_OF_LIFE(10, 1.0F),
		ICHIRAKU_RAMEN(8, 0.8F),
		MILITARY_RATIONS_PILL(6, 0.6F),
		MILITARY_RATIONS_PILL_GOLD(10, 1.2F),
		ONIGIRI(5, 0.6F),
		SAKE(1, 0.1F),
		TEA(1, 0.1F),
		WHITE_ZETSU_FLESH(2, 0.1F);

		private final int nutrition;
		private final float saturation;

		Kind(int nutrition, float saturation) {
			this.nutrition = nutrition;
			this.saturation = saturation;
		}
	}

	public ItemPortedFood(Kind kind) {
		// The pair goes to m_38760_ then m_38758_; for example, CURRY_AND_RICE passes 8, then
		// 0.6F.
		super(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(kind.nutrition).m_38758_(kind.saturation).m_38767_()));
	}
}
