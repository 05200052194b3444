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

	/** Battle experience stops growing past this. */
	public static double BATTLEXP_CAP = 1000000.0D;

	/** Spawn weights of the wandering named ninja (higher is more often). */
	public static int SPAWN_WEIGHT_ITACHI = 1;
	public static int SPAWN_WEIGHT_ZABUZA = 2;
	public static int SPAWN_WEIGHT_KISAME = 1;
	public static int SPAWN_WEIGHT_SASORI = 1;
	public static int SPAWN_WEIGHT_DEIDARA = 1;
	public static int SPAWN_WEIGHT_WHITEZETSU = 3;
	public static int SPAWN_WEIGHT_NAGATO = 1;
	public static int SPAWN_WEIGHT_OBITO = 1;
	public static int SPAWN_WEIGHT_CHOJURO = 2;
	public static int SPAWN_WEIGHT_GUREN = 2;
	public static int SPAWN_WEIGHT_HIDAN = 1;
	public static int SPAWN_WEIGHT_DARUI = 2;

	/** The battle experience as it counts: never above the cap. */
	public static double capBattleXp(double xp) {
		return Math.min(xp, BATTLEXP_CAP);
	}

	/** A new ninja starts with 100 chakra; every 10 battle experience adds one more. */
	public static double getPlayerMaxChakraFromBattleXp(double xp) {
		return 100.0D + Math.max(0.0D, capBattleXp(xp)) / 10.0D;
	}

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
