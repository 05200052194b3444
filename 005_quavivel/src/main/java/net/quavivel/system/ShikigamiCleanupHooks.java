package net.quavivel.system;

public class ShikigamiCleanupHooks {
	private ShikigamiCleanupHooks() {
	}

	/** Called once when the mod is constructed; the handlers it registers are not in this slice. */
	public static void register() {
	}
}
