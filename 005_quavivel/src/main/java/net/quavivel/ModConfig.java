package net.quavivel;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/**
 * Baked config values the game code reads directly.
 *
 * <p>Defaults apply until the server config loads; {@link #bake} then copies the
 * values of {@link ModServerConfig} here.
 */
@Mod.EventBusSubscriber(modid = "quavivel", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModConfig {
	/** At each of their block ticks, Amaterasu flames age one step with a chance of 1 in (this + 1). Always above zero (a divisor). */
	public static int AMATERASU_BLOCK_DURATION = 20;

	/** Scales offensive battle XP and its per-window cap. */
	public static double NINJAXP_MULTIPLIER = 1.0D;

	private ModConfig() {
	}

	@SubscribeEvent
	public static void onLoad(ModConfigEvent event) {
		if (event.getConfig().getSpec() == ModServerConfig.SPEC)
			bake();
	}

	static void bake() {
		AMATERASU_BLOCK_DURATION = ModServerConfig.AMATERASU_BLOCK_DURATION.get();
		NINJAXP_MULTIPLIER = ModServerConfig.NINJAXP_MULTIPLIER.get();
	}
}
