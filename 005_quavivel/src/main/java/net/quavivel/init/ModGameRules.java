package net.quavivel.init;

/** The mod's game rules; none of them is read by code in this slice. */
public class ModGameRules {
	private ModGameRules() {
	}

	/** Called when the mod is constructed, before the registries fill, so the rules exist for every world. */
	public static void init() {
	}
}
