/*
 * Beneficial effect type with a color only; no attribute modifiers are attached here.
 */
package net.quavivel.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/** Reach: hands reach farther. */
public class ReachEffect extends MobEffect {
	public ReachEffect() {
		super(MobEffectCategory.BENEFICIAL, 0xE0C060);
	}
}
