/*
 * A ninja mob that uses Base's attributes, plus a spawn check that forwards its arguments
 * unchanged to Mob.m_217057_.
 */
package net.quavivel.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class EntityWhiteZetsu {
	private EntityWhiteZetsu() {
	}

	public static boolean checkWhiteZetsuSpawnRules(EntityType<EntityCustom> type, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
		return Mob.m_217057_(type, level, spawnType, pos, random);
	}

	public static class EntityCustom extends EntityNinjaMob.Base {
		public EntityCustom(EntityType<? extends EntityCustom> type, Level world) {
			// The two-argument Base constructor gives level 0 and a chakra maximum of 0, so this
			// mob's pathway never gains chakra.
			super(type, world);
		}

		public static AttributeSupplier.Builder createAttributes() {
			return EntityNinjaMob.Base.createAttributes();
		}
	}
}
