package net.quavivel.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public class ItemSenbon extends Item {
	public ItemSenbon() {
		super(new Item.Properties());
	}

	public static class EntityArrowCustom extends Entity {
		public EntityArrowCustom(EntityType<? extends EntityArrowCustom> type, Level world) {
			super(type, world);
		}
	}
}
