package net.quavivel.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/** Chakra-enhanced strength: chakra gathered in the fists. */
public class ChakraEnhancedStrengthEffect extends MobEffect {
	public ChakraEnhancedStrengthEffect() {
		super(MobEffectCategory.BENEFICIAL, 0x2A5CFF);
	}
}
