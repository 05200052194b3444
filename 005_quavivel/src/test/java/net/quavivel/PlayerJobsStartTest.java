/*
 * Runs one scripted session through Program.run before any test and keeps its whole transcript in
 * a static string. Each test then cuts that transcript at the echo of a command ("> command") and
 * checks the text Program.after returns for a later command. All the tests read this one run, so
 * they rely on the order of the commands: the gourd, for example, goes on only after the wolves
 * have died, so the player's line shows the Mangekyo helmet by then. The bell test alone starts
 * its own Program and waits for a sound line.
 */
package net.quavivel;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Program;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Tenten's shop, the Mangekyo awakening, the gourd, the bone armour and the Akatsuki hat's bell, from the real start. */
class PlayerJobsStartTest {
	@TempDir
	static Path dir;
	/**
	 * The single transcript that every test reads; it is filled once by run().
	 */
	static String out;

	@BeforeAll
	static void run() throws Exception {
		out = Program.run(dir, "/gamerule doMobSpawning false",
				"/summon quavivel:tenten 2.5 64 2.5", "/give @s minecraft:emerald 10", "use quavivel:tenten", "screen",
				"click 0", "/clear @s quavivel:shuriken 0", "/clear @s minecraft:emerald 0", "click 4", "/clear @s quavivel:chokuto 0",
				// Only a tamed, named pet's death awakens the Sharingan worn by its owner
				"/item replace entity @s armor.head with quavivel:sharinganhelmet",
				"/summon minecraft:wolf 5 64 3 {Owner:\"Player\"}", "/kill @e[type=minecraft:wolf]",
				"/summon minecraft:wolf 3 64 3 {Owner:\"Player\",CustomName:'\"Rex\"'}", "/kill @e[type=minecraft:wolf]",
				"/item replace entity @s armor.chest with quavivel:gourdbody{Damage:10}", "tick 40", "entities minecraft:player",
				"/give @s quavivel:jiton", "tick 40", "entities minecraft:player",
				// Bone armour: larch reflects a hit, willow adds attack damage; on a player it lasts while the Shikotsumyaku is kept
				"/summon minecraft:zombie 2.5 64 0.5",
				"/item replace entity @e[type=minecraft:zombie] armor.chest with quavivel:bone_armorbody{LarchActive:1b}",
				"attack minecraft:zombie", "entities minecraft:player",
				"/item replace entity @e[type=minecraft:zombie] armor.chest with quavivel:bone_armorbody{WillowActive:1b}", "tick", "entities minecraft:zombie",
				"/give @s quavivel:shikotsumyaku", "/item replace entity @s armor.chest with quavivel:bone_armorbody{LarchActive:1b}", "tick 25",
				"entities minecraft:player", "/clear @s quavivel:shikotsumyaku 1", "tick", "/clear @s quavivel:bone_armorbody 0");
	}

	@Test
	void tentenSellsHerOffersForEmeralds() {
		assertTrue(Program.after(out, "use quavivel:tenten").contains("[Menu] Player opened entity.quavivel.tenten (Menu, 0 slots)"), out);
		assertTrue(Program.after(out, "screen").contains("[0] Button \"2 item.minecraft.emerald -> 24 item.quavivel.shuriken\""), out);
		assertTrue(Program.after(out, "/clear @s quavivel:shuriken 0").contains("Found 24 matching item(s)"), out);
		// The player was given 10 emeralds and the shuriken offer costs 2, so 10 - 2 = 8 remain; a
		// /clear with count 0 only counts the items and removes none.
		assertTrue(Program.after(out, "/clear @s minecraft:emerald 0").contains("Found 8 matching item(s)"), out);
		// The chokuto costs 15: 8 emeralds don't buy it
		assertTrue(Program.after(out, "/clear @s quavivel:chokuto 0").contains("Found 0 matching item(s)"), out);
	}

	@Test
	void aNamedTamedPetsDeathAwakensTheMangekyo() {
		// The first match is the kill of the unnamed wolf, so this slice holds both kills and
		// everything after them.
		String kills = out.substring(out.indexOf("> /kill @e[type=minecraft:wolf]"));
		// The unnamed wolf's death must not awaken the helmet; the awakening line can then only
		// come from the named wolf's death.
		assertFalse(Program.after(kills, "/kill @e[type=minecraft:wolf]").contains("awakens"), out);
		assertTrue(kills.contains("[Chat] The grief of your loss awakens your Mangekyo Sharingan."), out);
		// From the gourd command on, the player's entity line must show the Sharingan helmet
		// already replaced by the Mangekyo one.
		assertTrue(out.substring(out.indexOf("> /item replace entity @s armor.chest with quavivel:gourdbody")).contains("wears quavivel:mangekyosharinganhelmet"), out);
	}

	@Test
	void theGourdMendsWhileItsWearerHasJiton() {
		// The slice ends at the jiton command, so its entity line is the one taken after 40 ticks
		// without jiton, when damage must still be 10.
		String before = out.substring(out.indexOf("> /item replace entity @s armor.chest with quavivel:gourdbody"), out.indexOf("> /give @s quavivel:jiton"));
		assertTrue(Program.after(before, "entities minecraft:player").contains("wears quavivel:gourdbody (damage 10)"), out);
		String after = out.substring(out.indexOf("> /give @s quavivel:jiton"));
		assertTrue(Program.after(after, "entities minecraft:player").contains("wears quavivel:gourdbody (damage 8)"), out);
	}

	@Test
	void boneArmourReflectsStrengthensAndLastsOnlyWithShikotsumyaku() {
		String hit = out.substring(out.indexOf("> attack minecraft:zombie"));
		// 70 % of the hit comes back, lowered by the player's armour (the Mangekyo and the gourd)
		assertTrue(Program.after(hit, "entities minecraft:player").contains("health 19.86/20.0"), out);
		// The zombie's line is read one tick after the willow armour was put on it.
		assertTrue(Program.after(hit, "entities minecraft:zombie").contains("generic.attack_damage 17.0"), out);
		String worn = out.substring(out.indexOf("> tick 25"));
		// The resistance shows after 25 ticks while the player holds the Shikotsumyaku and wears
		// larch bone armour.
		assertTrue(Program.after(worn, "entities minecraft:player").contains("effect effect.minecraft.resistance x 4"), out);
		// After one Shikotsumyaku is cleared and one tick passes, the bone armour has removed
		// itself, so the count is 0.
		assertTrue(Program.after(out, "/clear @s quavivel:bone_armorbody 0").contains("Found 0 matching item(s)"), out);
	}

	@Test
	void theAkatsukiHatRingsItsBell() throws Exception {
		// A separate subdirectory gives this test its own world; try-with-resources closes the
		// Program when the test ends.
		try (Program p = Program.start(dir.resolve("bell"))) {
			p.type("/item replace entity @s armor.head with quavivel:akatsuki_robehelmet");
			// At 1 in 200 a tick, the chance that 1200 ticks pass with no ring is (199/200)^1200,
			// about 0.0025.
			p.type("tick 1200");
			// One chance in 200 a tick, heard by the player beside it
			assertTrue(p.await("[Sound] quavivel:dingding (ambient, volume 0.8").contains("[Sound] quavivel:dingding"));
		}
	}
}
