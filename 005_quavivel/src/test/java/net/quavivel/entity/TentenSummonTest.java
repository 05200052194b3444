/*
 * Summons a Tenten, lists her, and tries an entity id the registry does not have, all in one run.
 * The checks cover the loaded mod, her position and attributes, and the error returned for the
 * unknown id.
 */
package net.quavivel.entity;

import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Program;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TentenSummonTest {
	@TempDir
	Path dir;

	// The entity types and their attribute sets are registered at start; /summon makes a Tenten through her type's factory.
	@Test
	void summonedTentenHasHerAttributes() throws Exception {
		// Whole-number x and z in /summon are centred on the block, so 3 64 3 puts her at 3.5,
		// 64.0, 3.5.
		String out = Program.run(dir, "/summon quavivel:tenten 3 64 3", "entities quavivel:tenten", "/summon quavivel:no_such_ninja");

		assertTrue(out.contains("[Host] loaded mod quavivel"), out);
		assertTrue(Program.after(out, "/summon quavivel:tenten 3 64 3").contains("[Chat] Summoned new "), out);
		// Taking orElse("") means a missing entity line fails the assertions below rather than
		// throwing.
		String tenten = Program.after(out, "entities quavivel:tenten").lines().filter(l -> l.startsWith("[Entity] quavivel:tenten")).findFirst().orElse("");
		assertTrue(tenten.contains(" at 3.5, 64.0, 3.5 health 20.0/20.0"), out);
		assertTrue(tenten.contains("generic.movement_speed 0.3"), tenten);
		assertTrue(tenten.contains("generic.attack_damage 3.0"), tenten);
		assertTrue(Program.after(out, "/summon quavivel:no_such_ninja").contains("[Chat] Can't find element 'quavivel:no_such_ninja' of type 'minecraft:entity_type'"), out);
	}
}
