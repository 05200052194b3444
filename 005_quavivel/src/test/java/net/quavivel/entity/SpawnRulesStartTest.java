package net.quavivel.entity;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Program;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Natural spawning is left on here, so only the plains merchant added through the screens should
 * appear on the floor this test builds.
 */
class SpawnRulesStartTest {
	@TempDir
	Path dir;

	// 004's screens add the medical merchant (an ambient mob) to the plains' spawns; its placement from common setup
	// (on the ground: a sturdy block below, no collision or fluid there and above) then decides where it spawns naturally.
	@Test
	void aMerchantAddedToThePlainsThrough004SpawnsOnlyOnGround() throws Exception {
		// Natural spawning stays on: this test counts the mobs it spawns.
		Program.run(dir, "/easymsc", "click Biome spawns", "click New", "click 0", "type ninja", "click 1", "type minecraft:plains", "click 3", "type 100",
				"click 4", "type 1", "click 5", "type 1", "click 6", "click 7", "click 1", "click 0", "type medical", "click 21 88",
				"click Select biome spawns (0)", "click 598 96", "click 1", "click Apply");

		// The next start's plains have it: none in the empty world, then some on a grass floor 22 to 46 east, 12 either side,
		// none where stone stands on its north rows (z -12 to -8) nor on water south of it (z 13 to 18).
		List<String> lines = new ArrayList<>(List.of("tick 200", "entities quavivel:medical_ninja_merchant"));
		// Grass covers z -12 to 12 and water covers z 13 to 18, all at y 63, so a mob standing on
		// this floor is at y 64.
		for (int x = 22; x <= 46; x++)
			for (int z = -12; z <= 18; z++)
				lines.add(z <= 12 ? "/setblock " + x + " 63 " + z + " minecraft:grass_block" : "/setblock " + x + " 63 " + z + " minecraft:water");
		// Stone at y 64 on the northern rows sits on top of that grass, so no merchant may stand
		// on those rows.
		for (int x = 22; x <= 46; x++)
			for (int z = -12; z <= -8; z++)
				lines.add("/setblock " + x + " 64 " + z + " minecraft:stone");
		lines.addAll(List.of("tick 300", "entities"));
		String out = Program.run(dir, lines.toArray(String[]::new));
		// This checks the first listing, which is taken before any floor exists.
		assertFalse(Program.after(out, "entities quavivel:medical_ninja_merchant").contains("[Entity]"), out);
		Matcher m = Pattern.compile("\\[Entity\\] quavivel:medical_ninja_merchant .* at (-?[\\d.]+), 64.0, (-?[\\d.]+) ").matcher(Program.after(out, "entities"));
		int merchants = 0;
		for (; m.find(); merchants++) {
			double x = Double.parseDouble(m.group(1)), z = Double.parseDouble(m.group(2));
			// Block centres run from x 22.5 to 46.5 and z -6.5 to 12.5. The stone rows (centre
			// -7.5 and north) and the water rows (13.5 and south) fall outside these bounds.
			assertTrue(x > 22 && x < 47 && z > -7 && z < 13, m.group());
		}
		assertTrue(merchants > 0, out);
	}
}
