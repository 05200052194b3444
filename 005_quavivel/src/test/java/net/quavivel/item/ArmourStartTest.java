package net.quavivel.item;

import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Program;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArmourStartTest {
	@TempDir
	Path dir;

	/**
	 * This returns the first line with exactly these coordinates, or an empty string so the
	 * caller's contains fails. The trailing space stops -6.5 from matching -6.55.
	 */
	private static String line(String output, String at) {
		return output.lines().filter(l -> l.contains(" at " + at + " ")).findFirst().orElse("");
	}

	// Worn armour gives its wearer the modifiers of its slot on the next tick: the Asura path's +40 health, each piece's armour points
	@Test
	void wornArmourGivesItsBonuses() throws Exception {
		// Mob spawning is off, so only the two summoned mobs can stand at the checked positions.
		String out = Program.run(dir, "/gamerule doMobSpawning false",
				"/summon minecraft:skeleton 6.5 64 -6.5",
				"/item replace entity @e[type=minecraft:skeleton] armor.chest with quavivel:asurapatharmorbody",
				"/summon minecraft:zombie 8.5 64 -6.5",
				"/item replace entity @e[type=minecraft:zombie] armor.head with quavivel:ninja_armor_konohahelmet",
				"/item replace entity @e[type=minecraft:zombie] armor.chest with quavivel:ninja_armor_konohabody",
				"/item replace entity @e[type=minecraft:zombie] armor.legs with quavivel:steam_armorlegs",
				"tick", "entities",
				"/item replace entity @e[type=minecraft:zombie] armor.chest with quavivel:gourdbody",
				"tick", "entities minecraft:zombie");

		String worn = Program.after(out, "entities");
		// Base 20 plus the Asura chest's 40 gives a maximum of 60, while current health stays at
		// 20.
		assertTrue(line(worn, "6.5, 64.0, -6.5").contains("health 20.0/60.0, generic.max_health 60.0") && line(worn, "6.5, 64.0, -6.5").contains("generic.armor 30.0"), out);
		// Konoha helmet 2 and chest 6, steam leggings 6; the gourd in the chest's place gives 20 instead of 6
		assertTrue(line(worn, "8.5, 64.0, -6.5").contains("generic.armor 14.0"), out);
		// This is the same zombie after the swap: 2 + 20 + 6 = 28.
		assertTrue(line(Program.after(out, "entities minecraft:zombie"), "8.5, 64.0, -6.5").contains("generic.armor 28.0"), out);
	}

	// A zombie in view is drawn with its armour layer: each 005 piece by the model its item's client extensions give, a vanilla piece by the default
	@Test
	void wornArmourIsDrawnWithTheModelItsItemGives() throws Exception {
		String out = Program.run(dir, "/summon minecraft:zombie 0.5 64 5.5",
				"/item replace entity @e[type=minecraft:zombie] armor.head with quavivel:ninja_armor_konohahelmet",
				"/item replace entity @e[type=minecraft:zombie] armor.chest with quavivel:ninja_armor_anbubody",
				"/item replace entity @e[type=minecraft:zombie] armor.feet with minecraft:iron_boots", "hud");
		// The newline ends the expected line, so no further armour may be listed after the helmet.
		assertTrue(Program.after(out, "hud").contains("[World] drawn: armour quavivel:ninja_armor_anbubody by ModelPortedArmor, "
				+ "armour minecraft:iron_boots by HumanoidModel, armour quavivel:ninja_armor_konohahelmet by ModelNinjaArmorKonoha\n"), out);
	}
}
