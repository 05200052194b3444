// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }

    /** A zombie's attributes: follow range 35, speed 0.23, attack 3, armour 2 (and the reinforcement chance, not kept here). */
    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder m_34328_() {
        return Monster.m_33035_().m_22268_(net.minecraft.world.entity.ai.attributes.Attributes.f_22277_, 35.0D)
                .m_22268_(net.minecraft.world.entity.ai.attributes.Attributes.f_22279_, 0.23D)
                .m_22268_(net.minecraft.world.entity.ai.attributes.Attributes.f_22281_, 3.0D)
                .m_22268_(net.minecraft.world.entity.ai.attributes.Attributes.f_22284_, 2.0D);
    }
}
