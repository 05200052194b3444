package net.quavivel.entity;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntitySealingChains {
	private EntitySealingChains() {
	}

	// Chakra chains binding a target to the one who shot them.
	public static class EC extends Entity {
		@Nullable
		private Entity target;
		@Nullable
		private Entity chainShooter;

		public EC(EntityType<? extends EC> type, Level world) {
			super(type, world);
		}

		@Nullable
		public Entity getTarget() {
			return this.target;
		}

		@Nullable
		public Entity getChainShooter() {
			return this.chainShooter;
		}
	}
}
