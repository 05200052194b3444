// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/** Keeps a mob afloat while it is in water. */
public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
    }

    @Override
    public boolean m_8036_() {
        return mob.m_9236_() != null && mob.m_9236_().m_8055_(mob.m_20183_()).m_60734_() == Blocks.f_49990_;
    }

    @Override
    public void m_8037_() {
        if (mob.m_9236_().f_46441_.m_188501_() < 0.8F) {
            Vec3 v = mob.m_20184_();
            mob.m_20256_(new Vec3(v.f_82479_, v.f_82480_ + 0.04D, v.f_82481_));
        }
    }
}
