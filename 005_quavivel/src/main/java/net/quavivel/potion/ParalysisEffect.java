/*
 * Harmful effect type; only category and color are set, with no tick behavior.
 */
package net.quavivel.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/** Paralysis: the body cannot move. */
public class ParalysisEffect extends MobEffect {
	public ParalysisEffect() {
		super(MobEffectCategory.HARMFUL, 0xFFFF66);
	}
}
