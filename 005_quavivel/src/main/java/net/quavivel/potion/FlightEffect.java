package net.quavivel.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/** Flight: lets the body float through the air. */
public class FlightEffect extends MobEffect {
	public FlightEffect() {
		super(MobEffectCategory.BENEFICIAL, 0xCCE5FF);
	}
}
