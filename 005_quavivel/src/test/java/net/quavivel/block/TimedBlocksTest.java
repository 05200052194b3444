package net.quavivel.block;

import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Program;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TimedBlocksTest {
	@TempDir
	static Path dir;
	static String out;

	@BeforeAll
	static void run() throws Exception {
		// One shared run; "block" and "entities" repeat, so tests slice the transcript at a later
		// command before reading.
		out = Program.run(dir, "/gamerule doMobSpawning false", "/give @s quavivel:light_source", "/setblock 20 64 8 minecraft:stone", "use 20 64 8", "block 19 64 8",
				"/setblock 40 64 40 quavivel:light_source", "tick 4", "block 40 64 40", "tick 12", "block 40 64 40", "block 19 64 8",
				"/setblock 44 64 40 quavivel:portalblock", "block 44 64 40", "tick 60", "block 44 64 40", "tick 60", "block 44 64 40",
				// Two portals paired through their data; the player walks into the first, is moved, and walks in again at once
				"/setblock 60 64 40 quavivel:portalblock{pairX:66,pairY:64,pairZ:40}", "/setblock 66 64 40 quavivel:portalblock{pairX:60,pairY:64,pairZ:40}",
				"/tp @s 60.5 64 40.5", "tick", "entities minecraft:player", "/tp @s 60.5 64 40.5", "tick 2", "entities minecraft:player", "block 60 64 40");
	}

	// Placed by the player, a light source's placed hook notes the tick at once; it goes out 10 ticks later
	@Test
	void lightSourcePlacedByThePlayerRunsItsPlacedHookThenGoesOut() {
		// Placed by the player during the first tick, so placedTick is 0.
		assertTrue(Program.after(out, "block 19 64 8").contains(": quavivel:light_source {ForgeData:{placedTick:0L}}"), out);
		assertTrue(Program.after(out.substring(out.indexOf("> tick 12")), "block 19 64 8").contains(": minecraft:air"), out);
	}

	// A portal with a pair moves what enters it out in front of the pair, then waits out its cooldown before it moves anyone again.
	@Test
	void pairedPortalTeleportsThenCoolsDown() {
		// The pair at 66 64 40 faces north, so the player comes out one block north of it, at z
		// 39.5.
		assertTrue(Program.after(out, "entities minecraft:player").contains("[Entity] minecraft:player \"Player\" at 66.5, 64.0, 39.5"), out);
		String again = out.substring(out.indexOf("> tick 2"));
		// After the second walk in, the player stays at 60.5 because the portal entered is cooling
		// down.
		assertTrue(Program.after(again, "entities minecraft:player").contains("[Entity] minecraft:player \"Player\" at 60.5, 64.0, 40.5"), out);
		// Teleporting left this portal with a cooldown of 20.
		assertTrue(Program.after(out, "block 60 64 40").contains("cooldown:20"), out);
	}

	// A light source goes out 10 ticks after its first tick; an unused portal counts its cooldown down every 10 ticks and goes at 0.
	@Test
	void lightSourceAndUnusedPortalRemoveThemselves() {
		String light = out.substring(out.indexOf("> tick 4"));
		assertTrue(Program.after(light, "block 40 64 40").contains(": quavivel:light_source {ForgeData:{placedTick:2L}}"), out);
		assertTrue(Program.after(out.substring(out.indexOf("> tick 12")), "block 40 64 40").contains(": minecraft:air"), out);
		String portal = out.substring(out.indexOf("> /setblock 44 64 40"));
		// A freshly placed portal starts at ticksExisted 0 with a cooldown of 10.
		assertTrue(Program.after(portal, "block 44 64 40").contains(": quavivel:portalblock[facing=north] {ticksExisted:0,cooldown:10}"), out);
		String first = portal.substring(portal.indexOf("> tick 60"));
		// 60 ticks are 6 counts of 10, so ticksExisted is 6 and the cooldown is 10 - 6 = 4.
		assertTrue(Program.after(first, "block 44 64 40").contains("{ticksExisted:6,cooldown:4}"), out);
		// Starting at 3 skips the match at index 0. The next 60 ticks cover the 4 counts left, so
		// the portal is gone.
		assertTrue(Program.after(first.substring(first.indexOf("> tick 60", 3)), "block 44 64 40").contains(": minecraft:air"), out);
	}
}
