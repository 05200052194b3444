package net.quavivel;

import net.minecraftforge.common.ForgeConfigSpec;

/** Client config, {@code config/quavivel-client.toml}. No present client code reads a value yet. */
public class ModClientConfig {
	private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

	public static final ForgeConfigSpec SPEC = BUILDER.build();

	private ModClientConfig() {
	}
}
