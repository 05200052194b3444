package net.quavivel.ai;

import javax.annotation.Nullable;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/** Who is to blame for a hit. */
public final class NYDOAIThreatSources {
	private NYDOAIThreatSources() {
	}

	/** The living entity responsible for the damage (the shooter of a projectile, the caster of a jutsu), or null. */
	@Nullable
	public static LivingEntity resolve(@Nullable DamageSource source) {
		if (source == null)
			return null;
		if (source.m_7639_() instanceof LivingEntity causing)
			return causing;
		if (source.m_7640_() instanceof LivingEntity direct)
			return direct;
		return null;
	}
}
