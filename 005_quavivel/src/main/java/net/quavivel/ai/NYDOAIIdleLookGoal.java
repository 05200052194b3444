/*
 * Out of combat, makes a mob look now and then at a nearby entity of one type, keeping its chosen
 * entity and a countdown per instance. The start check rolls a chance and picks the nearest live
 * candidate within range. Starting sets the countdown, and each tick turns the mob's yaw toward
 * that entity and counts down. The continue check ends the look when the countdown runs out, the
 * entity dies or leaves range, or the mob gains a target. Stopping clears the chosen entity.
 */
package net.quavivel.ai;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

/** Out of combat, now and then looks at a nearby entity of a kind for two to four seconds. */
public class NYDOAIIdleLookGoal<T extends Mob> extends Goal {
	private final T mob;
	private final Class<? extends LivingEntity> lookAtType;
	private final float range;
	private final float probability;
	@Nullable
	private LivingEntity lookAt;
	private int lookTime;

	public NYDOAIIdleLookGoal(T mob, Class<? extends LivingEntity> lookAtType, float range) {
		// The default chance is 0.02 per check, about 1 in 50.
		this(mob, lookAtType, range, 0.02F);
	}

	public NYDOAIIdleLookGoal(T mob, Class<? extends LivingEntity> lookAtType, float range, float probability) {
		this.mob = mob;
		this.lookAtType = lookAtType;
		this.range = range;
		this.probability = probability;
	}

	@Override
	public boolean m_8036_() {
		// A mob with a target never starts, and the random roll must fall below the probability.
		if (mob.m_5448_() != null || mob.m_217043_().m_188501_() >= probability)
			return false;
		lookAt = null;
		// The box spans the range horizontally and 3 blocks vertically. The squared-distance test
		// then keeps only candidates within range, of which the nearest wins.
		for (LivingEntity candidate : mob.m_9236_().m_6443_(lookAtType, mob.m_20191_().m_82377_(range, 3.0D, range), e -> e != mob && e.m_6084_())) {
			if (mob.m_20280_(candidate) <= range * range && (lookAt == null || mob.m_20280_(candidate) < mob.m_20280_(lookAt)))
				lookAt = candidate;
		}
		return lookAt != null;
	}

	@Override
	public boolean m_8045_() {
		return lookAt != null && lookAt.m_6084_() && lookTime > 0 && mob.m_5448_() == null && mob.m_20280_(lookAt) <= range * range;
	}

	@Override
	public void m_8056_() {
		// 40 plus a bounded random value gives a look of roughly two to four seconds.
		lookTime = 40 + mob.m_217043_().m_188503_(40);
	}

	@Override
	public void m_8041_() {
		lookAt = null;
	}

	@Override
	public void m_8037_() {
		double dx = lookAt.m_20185_() - mob.m_20185_();
		double dz = lookAt.m_20189_() - mob.m_20189_();
		// atan2 gives the angle from the x axis in radians. Converting it to degrees and
		// subtracting 90 turns it into the game's yaw, where 0 faces +z.
		mob.m_146922_((float) (Math.atan2(dz, dx) * 180.0D / Math.PI) - 90.0F);
		// The continue check ends the look once this count reaches zero.
		--lookTime;
	}
}
