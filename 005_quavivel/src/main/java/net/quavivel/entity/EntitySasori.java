/*
 * Groups three types and a spawn check. checkSasoriSpawnRules adds no condition and returns what
 * Mob.m_217057_ gives for the same arguments. EntityCustom is a ninja mob that forwards its
 * constructor and attributes to EntityNinjaMob.Base. EntityCore is a stateless entity spawned
 * through Forge's NetworkHooks. SasoriHirukoAttackHook has no members.
 */
package net.quavivel.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.network.NetworkHooks;

public class EntitySasori {
	private EntitySasori() {
	}

	/**
	 * Typed to EntityCustom, so it checks only that mob type. The result is the base check alone.
	 */
	public static boolean checkSasoriSpawnRules(EntityType<EntityCustom> type, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
		return Mob.m_217057_(type, level, spawnType, pos, random);
	}

	/**
	 * Extends Entity directly, so it has no attributes. Its three data overrides are empty, so it
	 * saves and loads nothing.
	 */
	public static class EntityCore extends Entity {
		public EntityCore(EntityType<? extends EntityCore> type, Level world) {
			super(type, world);
		}

		@Override
		protected void m_8097_() {
		}

		@Override
		protected void m_7378_(CompoundTag compound) {
		}

		@Override
		protected void m_7380_(CompoundTag compound) {
		}

		@Override
		public Packet<ClientGamePacketListener> m_5654_() {
			return NetworkHooks.getEntitySpawningPacket(this);
		}
	}

	/**
	 * Unlike EntityCore this is a full ninja mob; all of its behaviour comes from
	 * EntityNinjaMob.Base.
	 */
	public static class EntityCustom extends EntityNinjaMob.Base {
		public EntityCustom(EntityType<? extends EntityCustom> type, Level world) {
			super(type, world);
		}

		public static AttributeSupplier.Builder createAttributes() {
			return EntityNinjaMob.Base.createAttributes();
		}
	}

	/**
	 * An empty class with no fields or methods.
	 */
	public static class SasoriHirukoAttackHook {
	}
}
