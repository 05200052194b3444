package net.quavivel.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityEightGates {
	private EntityEightGates() {
	}

	public static class EntityAsakujaku extends Entity {
		public EntityAsakujaku(EntityType<? extends EntityAsakujaku> type, Level world) {
			super(type, world);
		}
	}

	public static class EntityHirudora extends Entity {
		public EntityHirudora(EntityType<? extends EntityHirudora> type, Level world) {
			super(type, world);
		}
	}

	public static class EntityNGDragon extends Entity {
		public EntityNGDragon(EntityType<? extends EntityNGDragon> type, Level world) {
			super(type, world);
		}
	}

	public static class EntitySekizo extends Entity {
		public EntitySekizo(EntityType<? extends EntitySekizo> type, Level world) {
			super(type, world);
		}
	}
}
