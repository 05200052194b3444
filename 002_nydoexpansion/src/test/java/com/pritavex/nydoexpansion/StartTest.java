/*
 * Starts the host once with a Ninja XP grant, a spin query and the menu key, then checks the
 * transcript. It checks that the mod, its skill tree nodes and its network channel loaded, and
 * that the granted XP came out below the amount asked. It also checks the default spin count and
 * that the menu screen shows its buttons and the server's character data.
 */
package com.pritavex.nydoexpansion;

import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Program;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    Path dir;

    @Test
    void theStartConstructsNydoExpansionAndItsMixinsSlowTheNinjaXp() throws Exception {
        // Kept in a variable so that the same command text later finds its own output.
        String add = "/nydoexpansion xp add @s ninja 100";
        // tick 25 gives the menu time to open before its screen is read.
        String out = Program.run(dir, add, "/nydoexpansion clan spins get @s", "key N", "tick 25", "screen");

        assertTrue(out.contains("[Host] loaded mod nydoexpansion"), out);
        assertTrue(out.contains("Nydo Expansion 1.0.0 carregado"), out);
        assertTrue(out.contains("Skill Tree loaded 2 valid nodes"), out);
        assertTrue(out.contains("[Host] channel nydoexpansion:main (protocol 11): 4 messages"), out);

        // NinjaXpPacingMixin scales the gain inside PlayerTracker.addBattleXp: less than the 100 asked for reaches the battle XP
        Matcher granted = Pattern.compile("\\[Chat\\] XP concedido: \\+(\\d+) Ninja XP").matcher(Program.after(out, add));
        assertTrue(granted.find(), out);
        int gain = Integer.parseInt(granted.group(1));
        // Only the bounds are checked, so any pacing that lowers the gain without zeroing it
        // passes.
        assertTrue(gain > 0 && gain < 100, out);

        // No spin has been spent in this run, so five is the count the player starts with.
        assertTrue(Program.after(out, "/nydoexpansion clan spins get @s").contains("spins=5"), out);
        String screen = Program.after(out, "screen");
        assertTrue(screen.contains("com.pritavex.nydoexpansion.client.NydoExpansionScreen \"Nydo Expansion\""), out);
        assertTrue(screen.contains("NydoButton \"Técnicas\"") && screen.contains("NydoButton \"Clã\""), out);
        // The server's snapshot (ninja card, chakra, attributes) has reached the menu
        assertTrue(screen.contains("Chakra @") && screen.contains("Veloc. ataque @") && screen.contains("Player · Nv. 6 @"), out);
    }
}
