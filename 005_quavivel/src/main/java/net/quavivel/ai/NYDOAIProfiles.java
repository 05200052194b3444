package net.quavivel.ai;

/** How far a NYDO brain looks for enemies, how long it remembers who hurt it, how close it fights. */
public final class NYDOAIProfiles {
	public static final Profile NINJA_STANDARD = new Profile("ninja_standard", 16.0D, 200, 2.5D, 1.0D);

	private NYDOAIProfiles() {
	}

	public record Profile(String id, double aggroRange, int threatMemoryTicks, double meleeReach, double chaseSpeed) {
	}
}
