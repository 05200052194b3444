package net.quavivel.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ItemYooton {
	public static class RangedItem extends ItemJutsu.Base {
		public RangedItem() {
			super();
		}
	}

	public static class EntityMagmaBall extends Entity {
		public EntityMagmaBall(EntityType<? extends EntityMagmaBall> type, Level world) {
			super(type, world);
		}
	}
}
