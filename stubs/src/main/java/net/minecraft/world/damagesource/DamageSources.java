// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/** The damage sources an entity's level hands out, by the message id of their damage type. */
public class DamageSources {
    public DamageSource m_269333_(net.minecraft.world.entity.LivingEntity mob) { return new DamageSource("mob", mob, mob); }

    /**
     * Always explosion; vanilla uses explosion.player when something caused it.
     */
    public DamageSource m_269093_(net.minecraft.world.level.Explosion explosion) { return new DamageSource("explosion", explosion.source(), explosion.source()); }

    public DamageSource m_269387_() { return new DamageSource("onFire"); }

    public DamageSource m_269104_(Entity directEntity, Entity causingEntity) { return new DamageSource("indirectMagic", directEntity, causingEntity); }

    public DamageSource m_269374_(Entity attacker) { return new DamageSource("thorns", attacker, attacker); }

    public DamageSource m_269341_() { return new DamageSource("outOfWorld"); }
}
