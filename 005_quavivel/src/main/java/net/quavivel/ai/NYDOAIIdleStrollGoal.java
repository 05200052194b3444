/*
 * Lets a mob wander while m_5448_() returns null. m_8036_ starts the goal on a random draw,
 * m_8056_ sends the navigator to a nearby spot at the mob's own height, m_8045_ keeps the goal
 * running while that path lasts, and m_8041_ stops the navigator.
 */
package net.quavivel.ai;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

/** Out of combat, now and then strolls to a random spot within ten blocks. */
public class NYDOAIIdleStrollGoal<T extends Mob> extends Goal {
	private static final int INTERVAL = 120;
	private final T mob;
	private final double speed;

	public NYDOAIIdleStrollGoal(T mob, double speed) {
		this.mob = mob;
		this.speed = speed;
	}

	@Override
	public boolean m_8036_() {
		// A draw of 0 out of INTERVAL values passes, so on average about one check in 120 starts a
		// stroll.
		return mob.m_5448_() == null && mob.m_217043_().m_188503_(INTERVAL) == 0;
	}

	@Override
	public boolean m_8045_() {
		return mob.m_5448_() == null && !mob.m_21573_().m_26571_();
	}

	@Override
	public void m_8056_() {
		// m_188503_(21) gives 0..20, so subtracting 10 gives an offset of -10..10; for example, a
		// draw of 3 gives -7.
		double x = mob.m_20185_() + mob.m_217043_().m_188503_(21) - 10;
		double z = mob.m_20189_() + mob.m_217043_().m_188503_(21) - 10;
		mob.m_21573_().m_26519_(x, mob.m_20186_(), z, speed);
	}

	@Override
	public void m_8041_() {
		// When a target has appeared, the navigator is left running.
		if (mob.m_5448_() == null)
			mob.m_21573_().m_26573_();
	}
}
