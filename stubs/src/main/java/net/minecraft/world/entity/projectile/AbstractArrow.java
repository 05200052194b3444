// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    public AbstractArrow.Pickup f_36705_ = AbstractArrow.Pickup.DISALLOWED;
    private double baseDamage = 2.0D;
    private int knockback;
    private boolean critArrow;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    /** Shot by a living entity: it starts at the shooter's eyes (less 0.1) and belongs to it; players' arrows may be picked up. */
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_6034_(shooter.m_20185_(), shooter.m_20186_() + shooter.m_20236_(shooter.m_20089_()) - 0.1D, shooter.m_20189_());
        m_5602_(shooter);
        if (shooter instanceof net.minecraft.world.entity.player.Player) f_36705_ = AbstractArrow.Pickup.ALLOWED;
    }

    public void m_36781_(double damage) { this.baseDamage = damage; }

    public void m_36735_(int knockback) { this.knockback = knockback; }

    public void m_36762_(boolean crit) { this.critArrow = crit; }

    protected abstract ItemStack m_7941_();

    /**
     * In flight: the first living entity (not its owner) its path crosses this tick is hit for ceil(speed x base damage)
     * (a critical arrow adds up to half that plus 2) and the arrow is gone; otherwise it moves by its motion, which slows (0.99) and falls (0.05).
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 v = m_20184_();
        if (m_9236_() != null && !m_9236_().m_5776_()) {
            LivingEntity hit = firstHit(v);
            if (hit != null) {
                double speed = Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82480_ * v.f_82480_ + v.f_82481_ * v.f_82481_);
                int damage = (int) Math.ceil(Math.min(speed * baseDamage, Integer.MAX_VALUE));
                if (critArrow) damage = (int) Math.min((long) f_19796_.m_188503_(damage / 2 + 2) + damage, Integer.MAX_VALUE);
                net.minecraft.world.entity.Entity owner = m_19749_();
                hit.m_6469_(new net.minecraft.world.damagesource.DamageSource("arrow", this, owner == null ? this : owner), damage);
                double horizontal = Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_);
                if (knockback > 0 && horizontal > 0.0D) {
                    Vec3 hv = hit.m_20184_();
                    double k = knockback * 0.6D / horizontal;
                    hit.m_20256_(new Vec3(hv.f_82479_ + v.f_82479_ * k, hv.f_82480_ + 0.1D, hv.f_82481_ + v.f_82481_ * k));
                }
                m_146870_();
                return;
            }
        }
        m_6034_(m_20185_() + v.f_82479_, m_20186_() + v.f_82480_, m_20189_() + v.f_82481_);
        m_20256_(new Vec3(v.f_82479_ * 0.99D, v.f_82480_ * 0.99D - 0.05D, v.f_82481_ * 0.99D));
    }

    private LivingEntity firstHit(Vec3 v) {
        LivingEntity best = null;
        double bestT = 2.0D;
        net.minecraft.world.phys.AABB sweep = new net.minecraft.world.phys.AABB(m_20185_(), m_20186_(), m_20189_(), m_20185_() + v.f_82479_, m_20186_() + v.f_82480_, m_20189_() + v.f_82481_).m_82400_(1.0D);
        for (LivingEntity e : m_9236_().m_45976_(LivingEntity.class, sweep)) {
            if (e == m_19749_() || !e.m_6084_()) continue;
            double t = crossing(e.m_20191_().m_82400_(0.3D), v);
            if (t < bestT) {
                bestT = t;
                best = e;
            }
        }
        return best;
    }

    /** Where along this tick's path (0..1) it enters the box; above 1 if it does not. */
    private double crossing(net.minecraft.world.phys.AABB box, Vec3 v) {
        double[] p = {m_20185_(), m_20186_(), m_20189_()};
        double[] d = {v.f_82479_, v.f_82480_, v.f_82481_};
        double[] lo = {box.f_82288_, box.f_82289_, box.f_82290_};
        double[] hi = {box.f_82291_, box.f_82292_, box.f_82293_};
        double tMin = 0.0D, tMax = 1.0D;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1.0E-9D) {
                if (p[i] < lo[i] || p[i] > hi[i]) return 2.0D;
                continue;
            }
            double t1 = (lo[i] - p[i]) / d[i], t2 = (hi[i] - p[i]) / d[i];
            tMin = Math.max(tMin, Math.min(t1, t2));
            tMax = Math.min(tMax, Math.max(t1, t2));
            if (tMin > tMax) return 2.0D;
        }
        return tMin;
    }

    public enum Pickup {
        DISALLOWED, ALLOWED, CREATIVE_ONLY
    }
}
