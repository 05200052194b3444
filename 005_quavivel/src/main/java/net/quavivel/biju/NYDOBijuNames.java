package net.quavivel.biju;

/** The names of the tailed beasts by their number of tails. */
public final class NYDOBijuNames {
	private static final String[] NAMES = {"Shukaku", "Matatabi", "Isobu", "Son Goku", "Kokuo", "Saiken", "Chomei", "Gyuki", "Kurama", "Juubi"};

	private NYDOBijuNames() {
	}

	/** The beast's own name, or a plain "N-Tails" for a number no beast has. */
	public static String fallbackName(int tails) {
		return tails >= 1 && tails <= NAMES.length ? NAMES[tails - 1] : tails + "-Tails";
	}
}
