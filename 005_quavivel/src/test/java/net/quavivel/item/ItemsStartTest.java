package net.quavivel.item;

import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Program;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ItemsStartTest {
	@TempDir
	Path dir;

	// The first and last of the 348 items, a weapon, a jutsu scroll, a ported armour piece and the gourd
	private static final String[] IDS = { "quavivel:rice", "quavivel:nydo_npc_cloner_wand", "quavivel:kunai",
			"quavivel:scroll_64_palms", "quavivel:samurai_armorhelmet", "quavivel:gourdbody" };

	@Test
	void giveReachesTheRegisteredItems() throws Exception {
		// There are two lines per id and three for the bone armour, so 6 ids give 15 lines.
		String[] lines = new String[IDS.length * 2 + 3];
		for (int i = 0; i < IDS.length; i++) {
			lines[i * 2] = "/give Player " + IDS[i];
			// A maximum count of 0 only counts the matching items, so the given item is found
			// without being removed.
			lines[i * 2 + 1] = "/clear Player " + IDS[i] + " 0";
		}
		// Bone armour outside the chest slot removes itself on the player's next tick
		lines[IDS.length * 2] = "/give Player quavivel:bone_armorbody";
		lines[IDS.length * 2 + 1] = "tick";
		lines[IDS.length * 2 + 2] = "/clear Player quavivel:bone_armorbody 0";
		String out = Program.run(dir, lines);

		assertTrue(out.contains("[Host] loaded mod quavivel"), out);
		for (String id : IDS) {
			assertTrue(Program.after(out, "/give Player " + id).contains("Gave 1 [" + id + "] to 1 player(s)"), out);
			assertTrue(Program.after(out, "/clear Player " + id + " 0").contains("Found 1 matching item(s)"), out);
		}
		assertTrue(Program.after(out, "/give Player quavivel:bone_armorbody").contains("Gave 1 [quavivel:bone_armorbody]"), out);
		// Found 0 holds only because the tick ran between give and clear, letting the piece remove
		// itself.
		assertTrue(Program.after(out, "/clear Player quavivel:bone_armorbody 0").contains("Found 0 matching item(s)"), out);
	}
}
