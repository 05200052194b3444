package net.quavivel.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ItemKekkeiMora {
	public static class RangedItem extends ItemJutsu.Base {
		public RangedItem() {
			super();
		}
	}

	public static class Entity80Gods extends Entity {
		public Entity80Gods(EntityType<? extends Entity80Gods> type, Level world) {
			super(type, world);
		}
	}
}
