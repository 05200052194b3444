package net.quavivel.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public class ItemFumaShuriken extends Item {
	public ItemFumaShuriken() {
		super(new Item.Properties().m_41487_(1));
	}

	public static class EntityFumaProjectile extends Entity {
		public EntityFumaProjectile(EntityType<? extends EntityFumaProjectile> type, Level world) {
			super(type, world);
		}
	}
}
