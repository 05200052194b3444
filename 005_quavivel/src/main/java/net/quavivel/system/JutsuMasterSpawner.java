package net.quavivel.system;

public class JutsuMasterSpawner {
	/**
	 * Private so that no instance is made; only the static register method is used.
	 */
	private JutsuMasterSpawner() {
	}

	/** Called once when the mod is constructed; the spawning it registers is not in this slice. */
	public static void register() {
	}
}
