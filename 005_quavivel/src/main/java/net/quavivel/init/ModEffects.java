/*
 * Registers ten mob effects under the "quavivel" namespace, each built by the no-argument
 * constructor of its effect class when registration runs.
 */
package net.quavivel.init;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.quavivel.potion.ChakraEnhancedStrengthEffect;
import net.quavivel.potion.ChakraRegenerationEffect;
import net.quavivel.potion.CorrosionEffect;
import net.quavivel.potion.FeatherFallingEffect;
import net.quavivel.potion.FlightEffect;
import net.quavivel.potion.HeavinessEffect;
import net.quavivel.potion.InstantDamageEffect;
import net.quavivel.potion.ParalysisEffect;
import net.quavivel.potion.PotionAmaterasuFlame;
import net.quavivel.potion.ReachEffect;

public class ModEffects {

	/**
	 * Entries below hold no effect until this register's registration runs; get() before then
	 * fails.
	 */
	public static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "quavivel");

	/**
	 * Each key becomes the effect's registry name in the quavivel namespace, for example corrosion
	 * becomes quavivel:corrosion.
	 */
	public static final RegistryObject<MobEffect> CORROSION = REGISTRY.register("corrosion", CorrosionEffect::new);
	public static final RegistryObject<MobEffect> HEAVINESS = REGISTRY.register("heaviness", HeavinessEffect::new);
	public static final RegistryObject<MobEffect> FLIGHT = REGISTRY.register("flight", FlightEffect::new);
	public static final RegistryObject<MobEffect> FEATHER_FALLING = REGISTRY.register("feather_falling", FeatherFallingEffect::new);
	public static final RegistryObject<MobEffect> CHAKRA_REGENERATION = REGISTRY.register("chakra_regeneration", ChakraRegenerationEffect::new);
	public static final RegistryObject<MobEffect> REACH = REGISTRY.register("reach", ReachEffect::new);
	public static final RegistryObject<MobEffect> PARALYSIS = REGISTRY.register("paralysis", ParalysisEffect::new);
	public static final RegistryObject<MobEffect> CHAKRA_ENHANCED_STRENGTH = REGISTRY.register("chakra_enhanced_strength", ChakraEnhancedStrengthEffect::new);
	public static final RegistryObject<MobEffect> INSTANT_DAMAGE = REGISTRY.register("instant_damage", InstantDamageEffect::new);
	/**
	 * The key is written amaterasuflame with no underscore, unlike the other multi-word keys, and
	 * the class name PotionAmaterasuFlame follows a different pattern from the rest; changing the
	 * key changes the effect's registry name.
	 */
	public static final RegistryObject<MobEffect> AMATERASU_FLAME = REGISTRY.register("amaterasuflame", PotionAmaterasuFlame::new);

}
