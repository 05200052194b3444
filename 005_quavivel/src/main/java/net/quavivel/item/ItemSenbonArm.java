package net.quavivel.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public class ItemSenbonArm extends Item {
	public ItemSenbonArm() {
		super(new Item.Properties().m_41487_(1));
	}

	public static class EntityArrowCustom extends Entity {
		public EntityArrowCustom(EntityType<? extends EntityArrowCustom> type, Level world) {
			super(type, world);
		}
	}
}
