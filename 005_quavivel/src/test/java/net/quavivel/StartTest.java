package net.quavivel;

import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Program;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** QuaviVel's start and the jobs it makes reachable, from one run of the real start. */
class StartTest {
	@TempDir
	static Path dir;
	static String beforeTicks;
	static String afterTicks;

	@BeforeAll
	static void run() throws Exception {
		// The stone under 0 64 3 gives that flame something to hold on to, with water beside it.
		// The flame at 5 70 5 has nothing and must die.
		String out = Program.run(dir, "/gamerule doMobSpawning false",
				"/setblock 0 63 3 minecraft:stone",
				"/setblock 1 64 3 minecraft:water",
				"/setblock 0 64 3 quavivel:amaterasublock",
				"/setblock 5 70 5 quavivel:amaterasublock",
				"/summon minecraft:zombie 0.5 64 3.5",
				"block 0 64 3",
				"block 1 64 3",
				"block 5 70 5",
				"tick 40",
				"block 1 64 3",
				"block 5 70 5",
				"entities minecraft:zombie");
		// "block 1 64 3" and "block 5 70 5" each run twice, so the transcript is split at the
		// ticks to read each half apart.
		int ticks = out.indexOf("> tick 40");
		// Fails at once if the tick command never echoed, rather than slicing from -1.
		assertTrue(ticks > 0, out);
		beforeTicks = out.substring(0, ticks);
		afterTicks = out.substring(ticks);
	}

	@Test
	void constructsTheModWithItsRegistriesConfigsAndChannel() throws Exception {
		assertTrue(beforeTicks.contains("[Host] loaded mod quavivel"), beforeTicks);
		// 132 counts every message registered on the channel; adding or removing one changes it.
		assertTrue(beforeTicks.contains("[Host] channel nydomod:a (protocol 12): 132 messages"), beforeTicks);
		// The server config is written into the world save at start, with its default duration.
		assertTrue(Files.readString(dir.resolve("run/saves/world/serverconfig/quavivel-server.toml")).contains("amaterasuBlockDuration = 20"));
	}

	/**
	 * tick 40 is one past the longest first wait of 39 ticks, so both flames have acted by the
	 * second reads.
	 */
	@Test
	void amaterasuFlameActsOnItsScheduledTicksAndBurnsWhatIsInside() {
		assertTrue(Program.after(beforeTicks, "/setblock 0 64 3 quavivel:amaterasublock").contains("[Chat] Changed the block at 0, 64, 3"), beforeTicks);
		// Placed through the registry, the flame waits for its first scheduled tick (30 to 39 ticks away)...
		assertTrue(Program.after(beforeTicks, "block 0 64 3").contains("quavivel:amaterasublock[age=0,"), beforeTicks);
		assertTrue(Program.after(beforeTicks, "block 1 64 3").contains(": minecraft:water"), beforeTicks);
		assertTrue(Program.after(beforeTicks, "block 5 70 5").contains(": quavivel:amaterasublock"), beforeTicks);
		// ...where it boils away the water beside it, and a flame with nothing to hold on to dies.
		assertTrue(Program.after(afterTicks, "block 1 64 3").contains(": minecraft:air"), afterTicks);
		assertTrue(Program.after(afterTicks, "block 5 70 5").contains(": minecraft:air"), afterTicks);
		// The zombie standing in it carries the black flames and burns.
		String zombie = Program.after(afterTicks, "entities minecraft:zombie").lines().filter(l -> l.contains(" at 0.5, 64.0, 3.5 ")).findFirst().orElse("");
		assertTrue(zombie.contains("effect quavivel:amaterasuflame") && zombie.contains("on fire") && !zombie.contains("health 20.0/"), afterTicks);
	}
}
