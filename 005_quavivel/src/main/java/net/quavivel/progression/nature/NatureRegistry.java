/*
 * Builds every nature definition once, in the static block, into a list that all() exposes
 * read-only. Basic natures get no parents. Kekkei genkai list the natures they combine, which may
 * be none (meiton, yoton), one (shoton, koton) or three (jinton).
 */
package net.quavivel.progression.nature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The chakra natures: the six basic ones on the tree's first row, the kekkei genkai below the natures they combine. */
public final class NatureRegistry {
	private static final List<NatureDefinition> ALL = new ArrayList<>();

	static {
		basic("katon", 0xFF5A1E, 0);
		basic("suiton", 0x2E8BFF, 1);
		basic("doton", 0x9A6B3A, 2);
		basic("futon", 0x8FE3A0, 3);
		basic("raiton", 0xF5E663, 4);
		basic("inton", 0x6A4C9C, 5);
		kekkei("hyoton", 0xB8F0FF, 0, "suiton", "futon");
		kekkei("mokuton", 0x4E8A2F, 1, "doton", "suiton");
		kekkei("yooton", 0xE2521E, 2, "katon", "doton");
		kekkei("futton", 0xE8E8E8, 3, "katon", "suiton");
		kekkei("jiton", 0x5A4A3A, 4, "futon", "doton");
		kekkei("bakuton", 0xFFB347, 5, "doton", "raiton");
		kekkei("ranton", 0x4FC3F7, 6, "raiton", "suiton");
		kekkei("shakuton", 0xFF8C42, 7, "katon", "futon");
		kekkei("shoton", 0xE0B0FF, 8, "doton");
		kekkei("koton", 0x9EA7AD, 9, "doton");
		kekkei("meiton", 0x303030, 10);
		kekkei("yoton", 0xFFF3B0, 11);
		kekkei("jinton", 0xD8D8D8, 12, "futon", "katon", "doton");
	}

	private NatureRegistry() {
	}

	private static void basic(String id, int color, int column) {
		// Basic columns are spaced by 40, so inton at column 5 passes 200 and 0. The translation
		// key and the texture path are both built from the id, e.g. nature.quavivel.katon.
		ALL.add(new NatureDefinition(id, "nature.quavivel." + id, color, column * 40, 0, "textures/item/" + id + ".png", List.of()));
	}

	private static void kekkei(String id, int color, int column, String... parents) {
		// Kekkei genkai columns are spaced by 30, with 60 where basic natures pass 0. Jinton at
		// column 12 passes 360 and 60.
		ALL.add(new NatureDefinition(id, "nature.quavivel." + id, color, column * 30, 60, "textures/item/" + id + ".png", List.of(parents)));
	}

	public static Iterable<NatureDefinition> all() {
		// The wrapper is a read-only view of the live list, not a copy.
		return Collections.unmodifiableList(ALL);
	}
}
