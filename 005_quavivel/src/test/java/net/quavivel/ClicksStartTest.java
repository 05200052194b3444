package net.quavivel;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Program;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The explosive tag, battle XP, the Sharingan crow and Tenten, reached by the player's clicks from one run of the real start. */
class ClicksStartTest {
	@TempDir
	static Path dir;
	static String out;

	@BeforeAll
	static void run() throws Exception {
		// All commands run in order in one world. Commands such as "block" and "entities" repeat,
		// so tests slice the transcript at a later command before searching, and inserting
		// commands here shifts what each search finds.
		out = Program.run(dir, "/gamerule doMobSpawning false",
				// Tags face north, held by the block south of them
				"/setblock 10 64 11 minecraft:stone", "/setblock 10 64 10 quavivel:explosive_tag",
				"/summon minecraft:zombie 10.5 64 10.5",
				"/setblock 20 64 21 minecraft:stone", "/setblock 20 64 20 quavivel:explosive_tag", "/setblock 20 64 21 minecraft:air",
				"/setblock 30 64 31 minecraft:stone", "/setblock 30 64 30 quavivel:explosive_tag",
				"/setblock 32 64 31 minecraft:stone", "/setblock 32 64 30 quavivel:explosive_tag",
				"/setblock 35 64 30 minecraft:oak_planks",
				"block 10 64 10", "tick 12", "block 10 64 10", "block 20 64 20", "entities",
				"use 30 64 30", "block 32 64 30", "block 35 64 30",
				// Battle XP: only a ninja earns it
				"/summon minecraft:zombie 3.5 64 3.5", "attack minecraft:zombie",
				"/advancement grant Player only quavivel:ninjaachievement", "tick 25", "attack minecraft:zombie",
				"/summon quavivel:sharingan_crow 5 66 5", "attack quavivel:sharingan_crow", "entities quavivel:sharingan_crow",
				"/summon quavivel:tenten -10.5 64 -3.5", "attack quavivel:tenten", "tick", "entities quavivel:tenten", "entities quavivel:entitybulletshuriken",
				// Blocks the player places on the west faces (towards the player): two tags, then a flame against planks beside another flame
				"/give @s quavivel:explosive_tag 3", "/setblock 50 64 0 minecraft:stone", "/setblock 50 64 1 minecraft:stone",
				"use 50 64 0", "use 50 64 1", "block 49 64 0", "sneak on", "use 49 64 1", "sneak off", "block 48 64 1",
				"/clear @s quavivel:explosive_tag 0", "use 49 64 0", "block 49 64 1", "block 48 64 1",
				"/give @s quavivel:amaterasublock", "/setblock 50 70 5 minecraft:oak_planks", "/setblock 50 70 6 minecraft:oak_planks",
				"/setblock 49 70 6 quavivel:amaterasublock", "use 50 70 5", "block 49 70 5");
	}

	@Test
	void explosiveTagGoesOffNearAMonsterByRightClickAndInAChainAndDropsWithoutSupport() {
		assertTrue(Program.after(out, "block 10 64 10").startsWith("[Block] 10 64 10: quavivel:explosive_tag[facing=north]"), out);
		// The first "block 10 64 10" comes before the ticks; slicing from "> tick 12" reaches the
		// later one.
		String ticked = out.substring(out.indexOf("> tick 12"));
		// The zombie standing on the tag set it off on its scheduled tick; the blast killed it
		assertTrue(Program.after(ticked, "block 10 64 10").startsWith("[Block] 10 64 10: minecraft:air"), out);
		// The zombie summoned on the tag must no longer be listed at its spawn point.
		assertFalse(Program.after(ticked, "entities").contains(" at 10.5, 64.0, 10.5 "), out);
		// The tag whose support went dropped as an item
		assertTrue(Program.after(ticked, "block 20 64 20").startsWith("[Block] 20 64 20: minecraft:air"), out);
		// The drop sits at the block's centre, half a block up.
		assertTrue(Program.after(ticked, "entities").contains("[Entity] ItemEntity \"item.quavivel.explosive_tag\" at 20.5, 64.5, 20.5"), out);
		// Right-clicked, the tag goes off; the tag beside it goes off in the chain and breaks planks out of the first blast's reach
		assertTrue(Program.after(out, "use 30 64 30").startsWith("[Use] CONSUME"), out);
		assertTrue(Program.after(out, "block 32 64 30").startsWith("[Block] 32 64 30: minecraft:air"), out);
		assertTrue(Program.after(out, "block 35 64 30").startsWith("[Block] 35 64 30: minecraft:air"), out);
	}

	// Sneaking, the held tag is placed against the tag clicked instead of setting it off
	@Test
	void explosiveTagsPlacedByThePlayerFaceTheClickedSideAndGoOffInAChain() {
		assertTrue(Program.after(out, "block 49 64 0").startsWith("[Block] 49 64 0: quavivel:explosive_tag[facing=west]"), out);
		assertTrue(Program.after(out, "block 48 64 1").startsWith("[Block] 48 64 1: quavivel:explosive_tag[facing=west]"), out);
		// All three tags given were placed, so the plain use that follows holds no tag and sets
		// one off instead.
		assertTrue(Program.after(out, "/clear @s quavivel:explosive_tag 0").contains("Found 0 matching item(s)"), out);
		assertTrue(Program.after(out, "block 49 64 1").startsWith("[Block] 49 64 1: minecraft:air"), out);
		// "block 48 64 1" also appears before the chain, so the search starts at the /clear.
		assertTrue(Program.after(out.substring(out.indexOf("> /clear @s quavivel:explosive_tag 0")), "block 48 64 1").startsWith("[Block] 48 64 1: minecraft:air"), out);
	}

	// Its sides connect to what can burn (the planks east of it), not to the flame beside it
	@Test
	void amaterasuPlacedByThePlayerConnectsToWhatBurns() {
		// The flame lands at 49 70 5, on the west face of 50 70 5. Those planks lie east of it.
		// The flame at 49 70 6 is south, and the planks at 50 70 6 are only diagonal.
		assertTrue(Program.after(out, "block 49 70 5").startsWith("[Block] 49 70 5: quavivel:amaterasublock[age=0,north=false,east=true,south=false,west=false,up=false]"), out);
	}

	/**
	 * Worked: sqrt(20 x 2) is about 6.32, and 6.32 x 1/20 is about 0.316, printed as 0.32.
	 */
	@Test
	void hittingAMobEarnsBattleXpOnlyOnceANinja() {
		// Only the hit before the grant is read here; it must do damage yet give no XP.
		String beforeGrant = out.substring(out.indexOf("> /summon minecraft:zombie 3.5 64 3.5"), out.indexOf("> /advancement grant"));
		assertTrue(beforeGrant.contains("[Attack] minecraft:zombie hurt by 1.0"), out);
		assertFalse(beforeGrant.contains("training in combat"), out);
		// sqrt(20 max health x 2 attack) x 1/20 of its health
		assertTrue(out.substring(out.indexOf("> /advancement grant")).contains("Player is training in combat: battle experience 0.32"), out);
	}

	@Test
	void sharinganCrowVanishesWhenAPlayerHitsIt() {
		assertTrue(Program.after(out, "attack quavivel:sharingan_crow").startsWith("[Attack] quavivel:sharingan_crow hurt by 1.0"), out);
		assertFalse(Program.after(out, "entities quavivel:sharingan_crow").contains("[Entity]"), out);
	}

	@Test
	void tentenHitByThePlayerThrowsAShurikenBack() {
		// She spawned with her Konoha helmet (armour 2); her ninja brain answers the hit from range with her shuriken jutsu
		assertTrue(Program.after(out, "entities quavivel:tenten").contains("health 19.0/20.0") && Program.after(out, "entities quavivel:tenten").contains("generic.armor 2.0"), out);
		// One tick after her hit is enough for the shuriken to be listed.
		assertTrue(Program.after(out, "entities quavivel:entitybulletshuriken").contains("[Entity] quavivel:entitybulletshuriken "), out);
	}
}
