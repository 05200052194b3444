package net.quavivel.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public class ItemSmokeBomb extends Item {
	public ItemSmokeBomb() {
		super(new Item.Properties().m_41487_(16));
	}

	public static class EntitySmokeBombProjectile extends Entity {
		public EntitySmokeBombProjectile(EntityType<? extends EntitySmokeBombProjectile> type, Level world) {
			super(type, world);
		}
	}
}
