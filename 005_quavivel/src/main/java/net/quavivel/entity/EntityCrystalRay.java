package net.quavivel.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityCrystalRay {
	private EntityCrystalRay() {
	}

	public static class EC extends EntityShieldBase {
		public EC(EntityType<? extends EC> type, Level world) {
			super(type, world);
		}
	}

	public static class EntityBeam extends Entity {
		public EntityBeam(EntityType<? extends EntityBeam> type, Level world) {
			super(type, world);
		}
	}
}
