package net.quavivel.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public class ItemAdamantineNyoi {
	public static class RangedItem extends Item {
		public RangedItem() {
			super(new Item.Properties().m_41487_(1));
		}
	}

	public static class EntityExtend extends Entity {
		public EntityExtend(EntityType<? extends EntityExtend> type, Level world) {
			super(type, world);
		}
	}
}
