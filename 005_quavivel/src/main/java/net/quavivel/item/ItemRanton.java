package net.quavivel.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ItemRanton {
	public static class RangedItem extends ItemJutsu.Base {
		public RangedItem() {
			super();
		}
	}

	public static class EntityRaiunkuha extends Entity {
		public EntityRaiunkuha(EntityType<? extends EntityRaiunkuha> type, Level world) {
			super(type, world);
		}
	}
}
