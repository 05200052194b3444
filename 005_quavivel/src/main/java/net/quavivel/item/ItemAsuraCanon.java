package net.quavivel.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public class ItemAsuraCanon extends Item {
	public ItemAsuraCanon() {
		super(new Item.Properties().m_41487_(1));
	}

	public static class EntityMissile extends Entity {
		public EntityMissile(EntityType<? extends EntityMissile> type, Level world) {
			super(type, world);
		}
	}
}
