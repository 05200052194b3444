package net.quavivel.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

public class EntityMindTransfer {
	private EntityMindTransfer() {
	}

	public static class EC extends Entity {
		public EC(EntityType<? extends EC> type, Level world) {
			super(type, world);
		}

		public static class MindTransferPlayerHook {
		}
	}

	public static class EntityDuplicate extends PathfinderMob {
		public EntityDuplicate(EntityType<? extends EntityDuplicate> type, Level world) {
			super(type, world);
		}

		public static AttributeSupplier.Builder createAttributes() {
			return Mob.m_21552_();
		}
	}
}
