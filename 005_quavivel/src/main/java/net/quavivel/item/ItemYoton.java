/*
 * Declares a jutsu item type and a pathfinding mob type, EntityBiggerMe, whose attribute builder
 * comes from Mob's static builder.
 */
package net.quavivel.item;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

public class ItemYoton {
	public static class RangedItem extends ItemJutsu.Base {
		public RangedItem() {
			super();
		}
	}

	public static class EntityBiggerMe extends PathfinderMob {
		public EntityBiggerMe(EntityType<? extends EntityBiggerMe> type, Level world) {
			super(type, world);
		}

		/**
		 * Returns the base builder as is, with no attribute added or overridden.
		 */
		public static AttributeSupplier.Builder createAttributes() {
			return Mob.m_21552_();
		}
	}
}
