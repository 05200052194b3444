package net.quavivel.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public class ItemScytheMadara extends Item {
	public ItemScytheMadara() {
		super(new Item.Properties().m_41487_(1));
	}

	public static class EntityScytheProjectile extends Entity {
		public EntityScytheProjectile(EntityType<? extends EntityScytheProjectile> type, Level world) {
			super(type, world);
		}
	}
}
