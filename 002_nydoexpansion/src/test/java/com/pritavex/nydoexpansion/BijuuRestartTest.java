/*
 * Runs one world twice through the host program in the same temporary directory. The first run
 * seals the one-tail beast and lets B become its host. The player then extracts it by ritual with
 * sealing chains, takes it in, uses a Bijuu XP scroll and reads the Missões menu. The second run
 * rejoins B and reads the inspections and the Bijuu menu. The transcripts are captured once in run
 * and shared by both tests.
 */
package com.pritavex.nydoexpansion;

import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Program;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A beast sealed, handed to B, extracted by the ritual and taken in by the player, then the same world started again. */
class BijuuRestartTest {
    @TempDir
    static Path dir;
    /**
     * Transcript of the first run, assigned once in run and read by both tests.
     */
    static String out;
    static String restarted;

    @BeforeAll
    static void run() throws Exception {
        Path config = dir.resolve("run/saves/world/serverconfig/nydoexpansion-server.toml");
        Files.createDirectories(config.getParent());
        // With ritualSeconds = 5 the ritual needs 100 ticks at 20 ticks a second, so the later
        // tick 110 lets it complete.
        Files.writeString(config, "[bijuu]\n\tritualSeconds = 5\n");
        String chain = "/summon quavivel:sealing_chains 0.5 64 0.5 {Target:[I;-196291187,2030186727,-1948358755,2017388081],Shooter:[I;-1608632253,-450807400,-1786055591,-2146546415]}";
        out = Program.run(dir, "/gamerule doMobSpawning false", "join B", "/summon quavivel:one_tail 0 64 6",
                "/give @s nydoexpansion:bijuu_sealing_scroll 1", "/kill @e[type=quavivel:one_tail]", "use quavivel:one_tail",
                "/nydoexpansion character inspect @s", "key Q", "/tp @s 5 64 0", "tick 45", "as B use",
                "/give @s nydoexpansion:bijuu_sealing_scroll 1", "/nydoexpansion knowledge unlock @s basic_fuinjutsu",
                "/nydoexpansion knowledge unlock @s bijuu_extraction", "/tp @s 1.5 64 0.5", "/give @s quavivel:shikotsumyaku",
                "/item replace entity @s armor.chest with quavivel:bone_armorbody{WillowActive:1b}", "tick", "attack B", chain, "use B",
                "tick 110", "/nydoexpansion character inspect @s", "use", "/give @s nydoexpansion:bijuu_xp_scroll", "use",
                "/nydoexpansion character inspect @s", "key N", "tick 20", "click Missões", "tick 20", "screen");
        // Reuses the same directory, so this second run starts from the world the first one saved,
        // and B and the player are inspected after the restart.
        restarted = Program.run(dir, "join B", "/nydoexpansion inspect @s", "/nydoexpansion inspect B",
                "key N", "tick 20", "click Bijuu", "tick 20", "screen");
    }

    @Test
    void theJinchurikiStaysOneAcrossARestartWithItsCloakXpAndTheExtractedOneStaysNone() {
        assertTrue(Program.after(out, "as B use").contains("[Chat B] Você se tornou Jinchuuriki de OneTail."), out);
        assertTrue(Program.after(out, "tick 110").contains("[Chat] Bijuu extraída e selada: OneTail"), out);
        assertTrue(Program.after(restarted, "/nydoexpansion inspect @s").contains("Jinchuuriki: Shukaku (1)"), restarted);
        assertTrue(Program.after(restarted, "/nydoexpansion inspect B").contains("Jinchuuriki: não"), restarted);
        // The only Bijuu XP gain happens in the first run, so the total of 35 on the restarted
        // menu shows it was kept.
        assertTrue(Program.after(restarted, "screen").contains("Bijuu XP total @160,143 | 35 @"), restarted);
    }

    @Test
    void aBeastSealedTheRitualAndAnXpScrollEachCountTheirAdvancement() {
        // The first character inspection comes right after the beast is sealed, when one
        // achievement is counted.
        assertTrue(Program.after(out, "/nydoexpansion character inspect @s").contains("conquistas=1,"), out);
        // the ritual's start and completion with the chains: three more
        assertTrue(Program.after(out.substring(out.indexOf("> tick 110")), "/nydoexpansion character inspect @s").contains("conquistas=4,"), out);
        // became jinchuriki and the Bijuu XP scroll
        assertTrue(Program.after(out.substring(out.indexOf("> /give @s nydoexpansion:bijuu_xp_scroll")), "/nydoexpansion character inspect @s").contains("conquistas=6,"), out);
        String menu = Program.after(out, "screen");
        assertTrue(menu.contains("Conquistas concluídas @160,143 | 6 @"), out);
        // Each of these achievement names must appear on the Missões screen read at the end of the
        // first run.
        for (String name : new String[] {"Bijuu selada", "Extração de Bijuu iniciada", "Bijuu extraída", "Tornou-se Jinchuriki", "Pergaminho de Bijuu XP utilizado"})
            assertTrue(menu.contains(name), out);
    }
}
