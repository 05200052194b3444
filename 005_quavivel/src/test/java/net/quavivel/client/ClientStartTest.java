package net.quavivel.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Program;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** QuaviVel's client side, from one run of the real start. */
class ClientStartTest {
	@TempDir
	static Path dir;
	static String out;

	@BeforeAll
	static void run() throws Exception {
		out = Program.run(dir, "/gamerule doMobSpawning false",
				"tick",
				"/item replace entity @s armor.head with quavivel:mangekyosharinganhelmet",
				"tick",
				"/item replace entity @s armor.head with quavivel:mangekyosharinganhelmet",
				"tick",
				"/summon quavivel:susanoowinged 0.5 64 12",
				"/summon quavivel:susanooskeleton 4 64 8",
				"/summon quavivel:lightning_beast 0.5 64 -30",
				"hud",
				// False Darkness, charged for 30 ticks (power 0.2), at a zombie ahead, away from the Susanoos.
				"/tp @s 100.5 64 0.5",
				"/give @s quavivel:raiton{false_darkness:1b,JutsuIndex:1}",
				"/summon minecraft:zombie 100.5 64 6.5",
				"use",
				"tick 30",
				"release",
				"tick",
				"hud",
				"tick 5",
				"hud",
				"tick",
				"entities minecraft:zombie",
				// The same jutsu on an item that another player owns is not cast.
				"/clear @s quavivel:raiton 1",
				"/give @s quavivel:raiton{false_darkness:1b,JutsuIndex:1,ownerId:[I;1,2,3,4]}",
				"use",
				"tick 30",
				"release",
				"tick 30",
				"entities minecraft:zombie");
	}

	@Test
	void registersTheRenderersAndDrawsWhatTheCameraSees() {
		// Five renderers and five model layers are registered; this count changes with every one
		// added.
		assertTrue(out.contains("[Host] entity renderers: 5, model layers: 5"), out);
		// The Susanoos ahead of the player are drawn (the skeleton's first stage through its GeckoLib cage); the beast behind is culled.
		String frame = Program.after(out, "hud");
		assertTrue(frame.contains("[World] entities drawn: quavivel:susanoowinged by RenderSusanooWinged, quavivel:susanooskeleton by RenderSusanooSkeleton\n"), out);
	}

	@Test
	void theServersVfxTriggersAreTickedAndDrawnByTheEngine() {
		// frames[0] is the text before the first hud, so frames[2] is the second hud (after the
		// release) and frames[3] is the third.
		String[] frames = out.split("> hud\n");
		// The charge, following the jutsu: its burst and first tick's sparks, in its additive material (after the zombie drawn).
		assertTrue(frames[2].contains("\n[World] drawn: 18 quads as eyes[quavivel:textures/vfx/lightning.png]\n"), out);
		// The strike adds its bolt and impact sparks (104 on its tick) to the charge's; its arc deals 30 x 0.2.
		int quads = Integer.parseInt(frames[3].replaceAll("(?s)^.*?\\[World\\] drawn: (\\d+) quads.*", "$1"));
		assertTrue(quads >= 104, out);
		// The arc deals 30 x 0.2 = 6, so the zombie's health is 20 - 6 = 14.
		assertTrue(Program.after(out, "entities minecraft:zombie").contains("health 14.0/20.0"), out);
		// The last listing, after the cast with another owner's item, still shows 14, so nothing
		// more was dealt.
		assertTrue(out.substring(out.lastIndexOf("> entities minecraft:zombie")).contains("health 14.0/20.0"), out);
	}

	@Test
	void puttingOnAMangekyoHelmetPlaysItsActivationSoundOnce() {
		// Only a bare "tick" line splits, not "tick 30" or "tick 5". ticks[1] comes before the
		// helmet, ticks[2] after the first helmet, and ticks[3] after the second.
		String[] ticks = out.split("> tick\n");
		assertFalse(ticks[1].contains("[Sound]"), out);
		assertTrue(ticks[2].contains("[Sound] quavivel:mangekyou_activate (players, volume 0.5, pitch 1.0)"), out);
		// The same eyes again make no sound.
		assertFalse(ticks[3].split("\n> /summon")[0].contains("[Sound]"), out);
	}
}
