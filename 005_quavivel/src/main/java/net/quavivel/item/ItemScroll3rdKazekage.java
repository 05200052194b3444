package net.quavivel.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public class ItemScroll3rdKazekage extends Item {
	public ItemScroll3rdKazekage() {
		super(new Item.Properties().m_41487_(1));
	}

	public static class EntityScroll extends Entity {
		public EntityScroll(EntityType<? extends EntityScroll> type, Level world) {
			super(type, world);
		}
	}
}
