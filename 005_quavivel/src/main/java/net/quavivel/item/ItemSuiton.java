package net.quavivel.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ItemSuiton {
	public static final ItemJutsu.JutsuEnum HYDRIFICATION = new ItemJutsu.JutsuEnum(0, "hydrification", null);
	public static final ItemJutsu.JutsuEnum GUN = new ItemJutsu.JutsuEnum(1, "gun", null);

	public static class RangedItem extends ItemJutsu.Base {
		public RangedItem() {
			super(HYDRIFICATION, GUN);
		}
	}

	public static class EntityMist extends Entity {
		public EntityMist(EntityType<? extends EntityMist> type, Level world) {
			super(type, world);
		}
	}
}
