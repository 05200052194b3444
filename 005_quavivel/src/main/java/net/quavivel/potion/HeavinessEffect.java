package net.quavivel.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/** Heaviness: the body is weighed down. */
public class HeavinessEffect extends MobEffect {
	public HeavinessEffect() {
		super(MobEffectCategory.HARMFUL, 0x5A5A5A);
	}
}
