package net.quavivel.procedure;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Helpers shared by the procedures and jutsu. */
public final class ProcedureUtils {
	private ProcedureUtils() {
	}

	/** The entity's armor points (0 for an entity without armor). */
	public static double getArmorValue(LivingEntity entity) {
		AttributeInstance armor = entity.m_21051_(Attributes.f_22284_);
		return armor == null ? 0.0D : armor.m_22135_();
	}

	/** The damage of the entity's melee hit with its current attack damage, weapon and effects included (0 when it has none). */
	public static double getModifiedAttackDamage(LivingEntity entity) {
		AttributeInstance attack = entity.m_21051_(Attributes.f_22281_);
		return attack == null ? 0.0D : attack.m_22135_();
	}

	/** The yaw, in degrees, of a horizontal direction (south 0, west 90). */
	public static float getYawFromVec(double x, double z) {
		return (float) (-Math.atan2(x, z) * 180.0D / Math.PI);
	}

	/**
	 * What the entity looks at within {@code range} blocks: the nearest entity whose box,
	 * grown by {@code inflate}, the look ray crosses before any solid block; else the block
	 * it hits; else a miss at the end of the ray.
	 */
	public static HitResult objectEntityLookingAt(LivingEntity entity, double range, double inflate) {
		Level level = entity.m_9236_();
		Vec3 eye = entity.m_20299_(1.0F);
		Vec3 look = entity.m_20252_(1.0F);
		Vec3 end = eye.m_82549_(look.m_82490_(range));
		BlockHitResult blockHit = null;
		for (double d = 0.0D; d <= range; d += 0.1D) {
			Vec3 at = eye.m_82549_(look.m_82490_(d));
			BlockPos pos = new BlockPos((int) Math.floor(at.f_82479_), (int) Math.floor(at.f_82480_), (int) Math.floor(at.f_82481_));
			BlockState state = level.m_8055_(pos);
			if (!state.m_60795_() && state.m_60783_(level, pos, Direction.UP)) {
				blockHit = new BlockHitResult(at, Direction.UP, pos, false);
				end = at;
				break;
			}
		}
		EntityHitResult entityHit = null;
		double nearest = Double.MAX_VALUE;
		AABB area = new AABB(Math.min(eye.f_82479_, end.f_82479_), Math.min(eye.f_82480_, end.f_82480_), Math.min(eye.f_82481_, end.f_82481_),
				Math.max(eye.f_82479_, end.f_82479_), Math.max(eye.f_82480_, end.f_82480_), Math.max(eye.f_82481_, end.f_82481_)).m_82400_(inflate + 1.0D);
		for (Entity candidate : level.m_6249_(entity, area, e -> !e.m_5833_())) {
			@Nullable
			Vec3 hit = candidate.m_20191_().m_82400_(inflate).m_82371_(eye, end).orElse(null);
			if (hit != null && eye.m_82557_(hit) < nearest) {
				nearest = eye.m_82557_(hit);
				entityHit = new EntityHitResult(candidate, hit);
			}
		}
		if (entityHit != null)
			return entityHit;
		if (blockHit != null)
			return blockHit;
		return BlockHitResult.m_82426_(end, Direction.UP, new BlockPos((int) Math.floor(end.f_82479_), (int) Math.floor(end.f_82480_), (int) Math.floor(end.f_82481_)));
	}
}
