// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.effect;

/**
 * Builds each effect as a plain MobEffect that changes no attribute and does nothing on its ticks,
 * unlike Minecraft, where Speed, Slowness, Strength and Weakness modify attributes and
 * Regeneration heals.
 */
public class MobEffects {
    public static final MobEffect f_19596_ = new MobEffect(MobEffectCategory.BENEFICIAL, 3402751).named("effect.minecraft.speed");
    public static final MobEffect f_19597_ = new MobEffect(MobEffectCategory.HARMFUL, 5926017).named("effect.minecraft.slowness");
    public static final MobEffect f_19598_ = new MobEffect(MobEffectCategory.BENEFICIAL, 14270531).named("effect.minecraft.haste");
    public static final MobEffect f_19600_ = new MobEffect(MobEffectCategory.BENEFICIAL, 9643043).named("effect.minecraft.strength");
    public static final MobEffect f_19605_ = new MobEffect(MobEffectCategory.BENEFICIAL, 13458603).named("effect.minecraft.regeneration");
    public static final MobEffect f_19606_ = new MobEffect(MobEffectCategory.BENEFICIAL, 10044730).named("effect.minecraft.resistance");
    public static final MobEffect f_19607_ = new MobEffect(MobEffectCategory.BENEFICIAL, 14981690).named("effect.minecraft.fire_resistance");
    public static final MobEffect f_19608_ = new MobEffect(MobEffectCategory.BENEFICIAL, 3035801).named("effect.minecraft.water_breathing");
    public static final MobEffect f_19610_ = new MobEffect(MobEffectCategory.HARMFUL, 2039587).named("effect.minecraft.blindness");
    public static final MobEffect f_19611_ = new MobEffect(MobEffectCategory.BENEFICIAL, 2039713).named("effect.minecraft.night_vision");
    public static final MobEffect f_19613_ = new MobEffect(MobEffectCategory.HARMFUL, 4738376).named("effect.minecraft.weakness");
    public static final MobEffect f_19617_ = new MobEffect(MobEffectCategory.BENEFICIAL, 2445989).named("effect.minecraft.absorption");
    public static final MobEffect f_19621_ = new MobEffect(MobEffectCategory.BENEFICIAL, 3381504).named("effect.minecraft.luck");
}
