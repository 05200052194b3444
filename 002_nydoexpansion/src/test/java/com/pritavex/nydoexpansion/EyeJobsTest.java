package com.pritavex.nydoexpansion;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Program;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs J14, J15, J16 of part 002: a death with Sharingan eyes worn, its corpse, and the stored eye taken from it. */
class EyeJobsTest {
    @TempDir
    Path dir;

    /** The world as the server saved it: the player (read back at login) wears a Sharingan in both eyes of QuaviVel's dojutsu tab; the server config given. */
    private void world(String config) throws Exception {
        Path world = dir.resolve("run/saves/world");
        Files.createDirectories(world.resolve("serverconfig"));
        Files.writeString(world.resolve("serverconfig/nydoexpansion-server.toml"), config);
        Path player = world.resolve("playerdata/a01e3843-e521-3998-958a-f459800e4d11.dat");
        Files.createDirectories(player.getParent());
        net.minecraft.nbt.NbtIo.m_128944_(net.minecraft.nbt.TagParser.m_129359_("{ForgeData:{PlayerPersisted:{QuavivelDojutsuTab:"
                + "{Items:[{id:\"quavivel:sharinganhelmet\",Count:1b,Slot:0}],Left:0,Right:0,Enabled:1b}}}}"), player.toFile());
    }

    private static final String LOSS = "[corpse]\n\trequirePlayerKill = false\n[eyeLossProtection]\n\trequireReciprocalCombat = false\n";

    @Test
    void aDeathLeavesTheEyesInACorpseTheOwnerTakesThemBack() throws Exception {
        world(LOSS);
        String out = Program.run(dir, "/kill @s", "tick 2", "entities nydoexpansion:player_corpse", "/nydoexpansion corpse list",
                "/nydoexpansion inspect @s", "use nydoexpansion:player_corpse", "/nydoexpansion corpse list", "/nydoexpansion inspect @s");
        // J14: the respawned player wears no eyes; they lie in the corpse where the player died
        assertTrue(Program.after(out, "entities nydoexpansion:player_corpse").contains("at 0.5, 64.0, 0.5"), out);
        assertTrue(Program.after(out, "/nydoexpansion corpse list").contains("Cadáveres: 1"), out);
        assertTrue(Program.after(out, "/nydoexpansion inspect @s").contains("Esquerdo: vazio"), out);
        // J15: the owner's use puts them back in both eyes, and the corpse is gone
        assertTrue(Program.after(out, "use nydoexpansion:player_corpse").contains("Olhos recuperados: 1."), out);
        assertTrue(out.substring(out.lastIndexOf("> /nydoexpansion corpse list")).contains("Cadáveres: 0"), out);
        assertTrue(out.substring(out.lastIndexOf("> /nydoexpansion inspect @s")).contains("Direito: item.quavivel.sharinganhelmet"), out);
    }

    @Test
    void aDeathByNoPlayerKeepsTheEyesUnderTheDefaultRules() throws Exception {
        world("");
        String out = Program.run(dir, "/kill @s", "tick 2", "/nydoexpansion corpse list", "/nydoexpansion inspect @s");
        assertTrue(Program.after(out, "tick 2").contains("Seus dojutsus foram preservados pelas regras de proteção."), out);
        assertTrue(Program.after(out, "/nydoexpansion corpse list").contains("Cadáveres: 0"), out);
        assertTrue(Program.after(out, "/nydoexpansion inspect @s").contains("Esquerdo: item.quavivel.sharinganhelmet"), out);
    }

    @Test
    void aSurgicalKitExtractsTheEyeIntoAContainerThatStaysWithThePlayer() throws Exception {
        // Without the owner's direct recovery, the owner reaches the corpse as anyone else does
        world("[eyeExtraction]\n\tallowOwnerDirectEyeRecovery = false\n\textractionSeconds = 5\n" + LOSS);
        String out = Program.run(dir, "/gamerule doMobSpawning false", "/kill @s", "tick 2",
                "use nydoexpansion:player_corpse", "/nydoexpansion give @s kit", "use nydoexpansion:player_corpse",
                "/nydoexpansion knowledge unlock @s ocular_extraction", "/nydoexpansion give @s eyecontainer", "use nydoexpansion:player_corpse",
                "tick 110", "/nydoexpansion corpse list", "/kill @s", "tick 30", "entities", "key Q", "/clear @s nydoexpansion:stored_eye 0");
        // J15: without a kit the corpse is only inspected; with it, and the knowledge, a timed extraction
        assertTrue(Program.after(out, "use nydoexpansion:player_corpse").contains("Dojutsu disponíveis: 1"), out);
        assertTrue(out.contains("Você precisa estudar Cirurgia Ocular antes de extrair dojutsus."), out);
        assertTrue(out.contains("Extração ocular iniciada."), out);
        assertTrue(Program.after(out, "tick 110").contains("Dojutsu extraído e preservado: item.quavivel.sharinganhelmet"), out);
        assertTrue(Program.after(out, "/nydoexpansion corpse list").contains("Cadáveres: 0"), out);
        // J16: the stored eye is not among the death's drops, it comes back to the respawned player and can't be tossed
        assertTrue(Program.after(out, "entities").contains("item.nydoexpansion.surgical_extraction_kit"), out);
        assertFalse(Program.after(out, "entities").contains("stored_eye"), out);
        assertTrue(Program.after(out, "key Q").contains("Recipientes oculares não podem ser dropados"), out);
        assertTrue(Program.after(out, "/clear @s nydoexpansion:stored_eye 0").contains("Found 1 matching item(s)"), out);
    }
}
