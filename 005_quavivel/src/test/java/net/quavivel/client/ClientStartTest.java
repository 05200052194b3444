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
		out = Program.run(dir,
				"tick",
				"/item replace entity @s armor.head with quavivel:mangekyosharinganhelmet",
				"tick",
				"/item replace entity @s armor.head with quavivel:mangekyosharinganhelmet",
				"tick",
				"/summon quavivel:susanoowinged 0.5 64 12",
				"/summon quavivel:susanooskeleton 4 64 8",
				"/summon quavivel:lightning_beast 0.5 64 -30",
				"hud");
	}

	@Test
	void registersTheRenderersAndDrawsWhatTheCameraSees() {
		assertTrue(out.contains("[Host] entity renderers: 5, model layers: 3"), out);
		// The Susanoos ahead of the player are drawn (the skeleton's first stage through its GeckoLib cage); the beast behind is culled.
		String frame = Program.after(out, "hud");
		assertTrue(frame.contains("[World] entities drawn: quavivel:susanoowinged by RenderSusanooWinged, quavivel:susanooskeleton by RenderSusanooSkeleton\n"), out);
	}

	@Test
	void puttingOnAMangekyoHelmetPlaysItsActivationSoundOnce() {
		String[] ticks = out.split("> tick\n");
		assertFalse(ticks[1].contains("[Sound]"), out);
		assertTrue(ticks[2].contains("[Sound] quavivel:mangekyou_activate (players, volume 0.5, pitch 1.0)"), out);
		// The same eyes again make no sound.
		assertFalse(ticks[3].split("\n> /summon")[0].contains("[Sound]"), out);
	}
}
