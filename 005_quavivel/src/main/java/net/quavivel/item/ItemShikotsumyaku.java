package net.quavivel.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ItemShikotsumyaku {
	public static class RangedItem extends ItemJutsu.Base {
		public RangedItem() {
			super();
		}
	}

	public static class EntityBrackenDance extends Entity {
		public EntityBrackenDance(EntityType<? extends EntityBrackenDance> type, Level world) {
			super(type, world);
		}
	}
}
