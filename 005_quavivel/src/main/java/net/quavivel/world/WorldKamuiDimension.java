package net.quavivel.world;

/**
 * Holds no state of its own; it only encloses its Hooks type.
 */
public class WorldKamuiDimension {
	/** Registered on the Forge event bus when the mod is constructed; none of its handlers is in this slice. */
	public static class Hooks {
	}
}
