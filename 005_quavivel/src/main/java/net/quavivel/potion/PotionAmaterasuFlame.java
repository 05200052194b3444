package net.quavivel.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

/**
 * Amaterasu's black flames on a body. They cannot be put out while the effect lasts:
 * the body keeps burning and takes damage every second, more for a stronger flame
 * (the amplifier is the level of the flame that lit it).
 */
public class PotionAmaterasuFlame extends MobEffect {
	public PotionAmaterasuFlame() {
		super(MobEffectCategory.HARMFUL, 0x000000);
	}

	@Override
	public boolean m_6584_(int duration, int amplifier) {
		return true;
	}

	// Keeps the body alight every tick; burns it once a second (standing in the flames renews the effect each tick).
	@Override
	public void m_6742_(LivingEntity entity, int amplifier) {
		entity.m_20254_(2);
		if (entity.f_19797_ % 20 == 0)
			entity.m_6469_(entity.m_269291_().m_269387_(), 2.0F + amplifier);
	}
}
