package net.quavivel.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityPaperBind extends Entity {
	public EntityPaperBind(EntityType<? extends EntityPaperBind> type, Level world) {
		super(type, world);
	}

	public static class EntityPaper extends Entity {
		public EntityPaper(EntityType<? extends EntityPaper> type, Level world) {
			super(type, world);
		}
	}
}
