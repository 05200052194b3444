package com.pritavex.nydoexpansion;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Program;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Part 002's eye jobs: a death with Sharingan eyes worn, its corpse, and the stored eye taken from it (by its owner or another player). */
class EyeJobsTest {
    /**
     * JUnit gives each test its own directory, so a world saved by one test is never seen by
     * another.
     */
    @TempDir
    Path dir;

    /** The world as the server saved it: the named player (read back at login) wears a Sharingan in both eyes of QuaviVel's dojutsu tab; the server config given. */
    private void world(String config, String name) throws Exception {
        Path world = dir.resolve("run/saves/world");
        Files.createDirectories(world.resolve("serverconfig"));
        Files.writeString(world.resolve("serverconfig/nydoexpansion-server.toml"), config);
        // The file must be named by the offline-mode UUID the server derives from "OfflinePlayer:"
        // plus the name, or the saved eyes are not read back at login.
        Path player = world.resolve("playerdata/" + UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)) + ".dat");
        Files.createDirectories(player.getParent());
        // Left and Right both point at slot 0, so the one Sharingan item fills both eyes.
        net.minecraft.nbt.NbtIo.m_128944_(net.minecraft.nbt.TagParser.m_129359_("{ForgeData:{PlayerPersisted:{QuavivelDojutsuTab:"
                + "{Items:[{id:\"quavivel:sharinganhelmet\",Count:1b,Slot:0}],Left:0,Right:0,Enabled:1b}}}}"), player.toFile());
    }

    /**
     * Both protections are off, so any death, even /kill with no player involved, leaves the eyes
     * to a corpse. Under the defaults such a death keeps them.
     */
    private static final String LOSS = "[corpse]\n\trequirePlayerKill = false\n[eyeLossProtection]\n\trequireReciprocalCombat = false\n";

    @Test
    void aDeathLeavesTheEyesInACorpseTheOwnerTakesThemBack() throws Exception {
        world(LOSS, "Player");
        // Two ticks let the death and respawn be handled before the corpse is looked for.
        String out = Program.run(dir, "/kill @s", "tick 2", "entities nydoexpansion:player_corpse", "/nydoexpansion corpse list",
                "/nydoexpansion inspect @s", "use nydoexpansion:player_corpse", "/nydoexpansion corpse list", "/nydoexpansion inspect @s");
        // The corpse: the respawned player wears no eyes; they lie in the corpse where the player died
        assertTrue(Program.after(out, "entities nydoexpansion:player_corpse").contains("at 0.5, 64.0, 0.5"), out);
        assertTrue(Program.after(out, "/nydoexpansion corpse list").contains("Cadáveres: 1"), out);
        assertTrue(Program.after(out, "/nydoexpansion inspect @s").contains("Esquerdo: vazio"), out);
        // Recovery: the owner's use puts them back in both eyes, and the corpse is gone
        assertTrue(Program.after(out, "use nydoexpansion:player_corpse").contains("Olhos recuperados: 1."), out);
        // The command is typed twice; lastIndexOf reads the output of the second one, after the
        // recovery.
        assertTrue(out.substring(out.lastIndexOf("> /nydoexpansion corpse list")).contains("Cadáveres: 0"), out);
        assertTrue(out.substring(out.lastIndexOf("> /nydoexpansion inspect @s")).contains("Direito: item.quavivel.sharinganhelmet"), out);
    }

    @Test
    void aDeathByNoPlayerKeepsTheEyesUnderTheDefaultRules() throws Exception {
        // An empty config runs with every default rule.
        world("", "Player");
        String out = Program.run(dir, "/kill @s", "tick 2", "/nydoexpansion corpse list", "/nydoexpansion inspect @s");
        assertTrue(Program.after(out, "tick 2").contains("Seus dojutsus foram preservados pelas regras de proteção."), out);
        assertTrue(Program.after(out, "/nydoexpansion corpse list").contains("Cadáveres: 0"), out);
        assertTrue(Program.after(out, "/nydoexpansion inspect @s").contains("Esquerdo: item.quavivel.sharinganhelmet"), out);
    }

    @Test
    void aSurgicalKitExtractsTheEyeIntoAContainerThatStaysWithThePlayer() throws Exception {
        // Without the owner's direct recovery, the owner reaches the corpse as anyone else does
        world("[eyeExtraction]\n\tallowOwnerDirectEyeRecovery = false\n\textractionSeconds = 5\n" + LOSS, "Player");
        // tick 110 covers extractionSeconds = 5, which is 100 ticks at 20 per second, with 10 to
        // spare.
        String out = Program.run(dir, "/gamerule doMobSpawning false", "/kill @s", "tick 2",
                "use nydoexpansion:player_corpse", "/nydoexpansion give @s kit", "use nydoexpansion:player_corpse",
                "/nydoexpansion knowledge unlock @s ocular_extraction", "/nydoexpansion give @s eyecontainer", "use nydoexpansion:player_corpse",
                "tick 110", "/nydoexpansion corpse list", "/kill @s", "tick 30", "entities", "key Q", "/clear @s nydoexpansion:stored_eye 0");
        // Extraction: without a kit the corpse is only inspected; with it, and the knowledge, a timed extraction
        assertTrue(Program.after(out, "use nydoexpansion:player_corpse").contains("Dojutsu disponíveis: 1"), out);
        assertTrue(out.contains("Você precisa estudar Cirurgia Ocular antes de extrair dojutsus."), out);
        assertTrue(out.contains("Extração ocular iniciada."), out);
        assertTrue(Program.after(out, "tick 110").contains("Dojutsu extraído e preservado: item.quavivel.sharinganhelmet"), out);
        assertTrue(Program.after(out, "/nydoexpansion corpse list").contains("Cadáveres: 0"), out);
        // The stored eye is not among the death's drops, it comes back to the respawned player and can't be tossed
        assertTrue(Program.after(out, "entities").contains("item.nydoexpansion.surgical_extraction_kit"), out);
        assertFalse(Program.after(out, "entities").contains("stored_eye"), out);
        assertTrue(Program.after(out, "key Q").contains("Recipientes oculares não podem ser dropados"), out);
        // A count of 0 makes /clear only report the matching items, so the stored eye stays in the
        // inventory.
        assertTrue(Program.after(out, "/clear @s nydoexpansion:stored_eye 0").contains("Found 1 matching item(s)"), out);
    }

    @Test
    void killedByAnotherPlayerAfterHitsBothWaysTheWearerLosesTheEyesWhichTheKillerTakesFirst() throws Exception {
        // B wears the eyes; the default rules: lost only to a player's kill after blows both ways
        world("[eyeExtraction]\n\textractionSeconds = 5\n", "B");
        // B strikes first, then Player lands two 16-point hits. They are ten ticks apart so the
        // second isn't swallowed by the hurt cooldown, and 32 damage kills B's 20 health.
        String out = Program.run(dir, "/gamerule doMobSpawning false", "join B", "join Kisame",
                "/nydoexpansion give @s kit", "/nydoexpansion give @s eyecontainer", "/nydoexpansion knowledge unlock @s ocular_extraction",
                // the willow bone armour's 15 makes the player's hit 16
                "/give @s quavivel:shikotsumyaku", "/item replace entity @s armor.chest with quavivel:bone_armorbody{WillowActive:1b}", "tick",
                "as B attack Player", "attack B", "tick 10", "attack B", "tick 2", "/nydoexpansion inspect B",
                "/nydoexpansion give Kisame kit", "/nydoexpansion knowledge unlock Kisame ocular_extraction", "as Kisame use nydoexpansion:player_corpse",
                "/nydoexpansion safezone add spawn -5 60 -5 5 70 5", "as Kisame use nydoexpansion:player_corpse", "/nydoexpansion safezone remove spawn",
                "/nydoexpansion village set Kisame konoha", "/nydoexpansion village set B konoha", "as Kisame use nydoexpansion:player_corpse",
                "use nydoexpansion:player_corpse", "tick 110");

        // The corpse: B's eyes went into its corpse
        assertTrue(Program.after(out, "attack B").contains("[Attack] minecraft:player hurt by 16.0"), out);
        assertTrue(Program.after(out, "/nydoexpansion inspect B").contains("Esquerdo: vazio"), out);
        // Extraction: another player is refused while the killer's priority lasts, in a safe zone and within the owner's village; the killer extracts
        String[] tries = out.split("> as Kisame use nydoexpansion:player_corpse\n");
        // Splitting on the typed command makes tries[1] to tries[3] Kisame's three attempts in
        // order. The safe zone exists only around the second one, and both villages are set only
        // before the third.
        assertTrue(tries[1].startsWith("[Chat Kisame] A prioridade de extração ainda pertence ao assassino."), out);
        assertTrue(tries[2].startsWith("[Chat Kisame] Extração de olhos de terceiros bloqueada em região segura."), out);
        assertTrue(tries[3].startsWith("[Chat Kisame] Você não pode roubar os olhos de alguém da sua vila."), out);
        // The last corpse use is the killer's; tick 110 lets the 5-second extraction finish.
        assertTrue(Program.after(out, "tick 110").contains("Dojutsu extraído e preservado: item.quavivel.sharinganhelmet"), out);
    }
}
