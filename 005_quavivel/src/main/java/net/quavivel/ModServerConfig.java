/*
 * Builds the server config spec once, in a static initializer. Each of its two ranged values sits
 * in its own section, and SPEC is built last. When this SPEC loads, ModConfig.bake copies the
 * current values into plain static fields.
 */
package net.quavivel;

import net.minecraftforge.common.ForgeConfigSpec;

/** Server config, {@code serverconfig/quavivel-server.toml}. */
public class ModServerConfig {
	private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

	public static final ForgeConfigSpec.IntValue AMATERASU_BLOCK_DURATION;
	public static final ForgeConfigSpec.DoubleValue NINJAXP_MULTIPLIER;

	public static final ForgeConfigSpec SPEC;

	static {
		// Each push opens a section for the values defined before its pop.
		BUILDER.push("blocks");
		AMATERASU_BLOCK_DURATION = BUILDER.comment("Aging delay of Amaterasu black flames: at each of its ticks (every 30 to 39 game ticks) a flame ages with a chance of 1 in (delay + 1).")
				.defineInRange("amaterasuBlockDuration", 20, 1, 1000);
		BUILDER.pop();
		BUILDER.push("progression");
		NINJAXP_MULTIPLIER = BUILDER.comment("Multiplier of the battle XP earned by hitting enemies (and of its cap per second).")
				.defineInRange("ninjaXpMultiplier", 1.0D, 0.0D, 100.0D);
		BUILDER.pop();
		SPEC = BUILDER.build();
	}

	private ModServerConfig() {
	}
}
