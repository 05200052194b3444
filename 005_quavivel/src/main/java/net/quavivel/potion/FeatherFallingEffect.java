/*
 * Registers only a beneficial category and a color; this class overrides no MobEffect behavior.
 */
package net.quavivel.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/** Feather falling: falls land softly. */
public class FeatherFallingEffect extends MobEffect {
	public FeatherFallingEffect() {
		super(MobEffectCategory.BENEFICIAL, 0xF0F0F0);
	}
}
