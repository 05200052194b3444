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

    public double m_36789_() { return baseDamage; }

    public void m_36735_(int knockback) { this.knockback = knockback; }

    public int m_150123_() { return knockback; }

    public void m_36762_(boolean crit) { this.critArrow = crit; }

    public boolean m_36792_() { return critArrow; }

    protected abstract ItemStack m_7941_();

    /** In flight: moves by its motion, which slows (0.99) and falls (0.05) each tick. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 v = m_20184_();
        m_6034_(m_20185_() + v.f_82479_, m_20186_() + v.f_82480_, m_20189_() + v.f_82481_);
        m_20256_(new Vec3(v.f_82479_ * 0.99D, v.f_82480_ * 0.99D - 0.05D, v.f_82481_ * 0.99D));
    }

    public enum Pickup {
        DISALLOWED, ALLOWED, CREATIVE_ONLY
    }
}
