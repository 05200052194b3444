// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** A mob's path finding; the host plans no paths, the settings are kept. */
public abstract class PathNavigation {
    protected final Mob f_26494_;
    protected final Level f_26495_;
    private boolean canFloat;

    protected PathNavigation(Mob mob, Level level) {
        this.f_26494_ = mob;
        this.f_26495_ = level;
    }

    public void m_7008_(boolean canFloat) { this.canFloat = canFloat; }

    // Where the mob is walking: straight toward an entity or a point (the host plans no paths around blocks).
    private net.minecraft.world.entity.Entity goalEntity;
    private net.minecraft.world.phys.Vec3 goalPos;
    private double speed;

    public boolean m_5624_(net.minecraft.world.entity.Entity entity, double speed) {
        this.goalEntity = entity;
        this.goalPos = null;
        this.speed = speed;
        return true;
    }

    public boolean m_26519_(double x, double y, double z, double speed) {
        this.goalEntity = null;
        this.goalPos = new net.minecraft.world.phys.Vec3(x, y, z);
        this.speed = speed;
        return true;
    }

    public void m_26573_() {
        goalEntity = null;
        goalPos = null;
    }

    public boolean m_26571_() { return goalEntity == null && goalPos == null; }

    /** One step toward the goal, at the mob's movement speed times the asked speed; done within a block of it. */
    public void m_7638_() {
        net.minecraft.world.phys.Vec3 goal = goalEntity != null ? (goalEntity.m_213877_() ? null : goalEntity.m_20182_()) : goalPos;
        if (goal == null) {
            m_26573_();
            return;
        }
        net.minecraft.world.phys.Vec3 at = f_26494_.m_20182_();
        double dx = goal.f_82479_ - at.f_82479_;
        double dz = goal.f_82481_ - at.f_82481_;
        double dist = Math.sqrt(dx * dx + dz * dz);
        if (dist < 1.0) {
            m_26573_();
            return;
        }
        double step = Math.min(dist - 0.5, speed * f_26494_.m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22279_));
        f_26494_.m_6034_(at.f_82479_ + dx / dist * step, at.f_82480_, at.f_82481_ + dz / dist * step);
        f_26494_.m_146922_((float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F);
    }
}
