package net.quavivel.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/** Corrosion: acid eating at the body. */
public class CorrosionEffect extends MobEffect {
	public CorrosionEffect() {
		super(MobEffectCategory.HARMFUL, 0x6B8E23);
	}
}
