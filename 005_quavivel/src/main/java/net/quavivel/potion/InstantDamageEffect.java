/*
 * A harmful effect type that sets only its category and color and overrides nothing.
 */
package net.quavivel.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/** Instant damage dealt by jutsu. */
public class InstantDamageEffect extends MobEffect {
	public InstantDamageEffect() {
		super(MobEffectCategory.HARMFUL, 0x430A09);
	}
}
