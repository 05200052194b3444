package net.quavivel.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ItemFutton {
	public static class RangedItem extends ItemJutsu.Base {
		public RangedItem() {
			super();
		}
	}

	public static class EntityBoilingMist extends Entity {
		public EntityBoilingMist(EntityType<? extends EntityBoilingMist> type, Level world) {
			super(type, world);
		}
	}
}
