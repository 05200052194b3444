package net.quavivel.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ItemShakuton {
	public static class RangedItem extends ItemJutsu.Base {
		public RangedItem() {
			super();
		}
	}

	public static class EntityScorchBall extends Entity {
		public EntityScorchBall(EntityType<? extends EntityScorchBall> type, Level world) {
			super(type, world);
		}
	}
}
