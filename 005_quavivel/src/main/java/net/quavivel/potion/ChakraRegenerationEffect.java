package net.quavivel.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/** Chakra regeneration: chakra flows back faster. */
public class ChakraRegenerationEffect extends MobEffect {
	public ChakraRegenerationEffect() {
		super(MobEffectCategory.BENEFICIAL, 0x3D7EFF);
	}
}
