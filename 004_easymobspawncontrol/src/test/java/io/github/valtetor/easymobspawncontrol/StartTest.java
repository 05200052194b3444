package io.github.valtetor.easymobspawncontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import host.Program;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The part loads with the start, its command bans, the ban keeps a summoned mob out, and the control screen opens. */
class StartTest {
    @TempDir
    Path dir;

    @Test
    void banCommandKeepsSummonedZombieOutAndScreenOpens() throws Exception {
        String ban = "/easymsc ban add \"minecraft:zombie\"";
        // One session runs these in order: the zombie summon has to come after the ban to be
        // refused, and "close" before "key K" shows the key reopens the screen.
        String out = Program.run(dir, ban, "/summon minecraft:zombie 5 64 5", "/summon minecraft:pig 5 64 5", "entities",
                "/easymsc", "screen", "close", "key K", "screen");

        assertTrue(out.contains("[Host] loaded mod easy_mob_spawn_control"), out);
        // This pins protocol 2 and 13 messages, so adding or removing a network message means
        // updating this line.
        assertTrue(out.contains("[Host] channel easy_mob_spawn_control:main (protocol 2): 13 messages"), out);
        assertTrue(Program.after(out, ban).contains("[Chat] Banned minecraft:zombie"), out);
        // The ban has to reach disk, as a JSON array of ids under config/EasyMSC.
        assertEquals("minecraft:zombie", JsonParser.parseString(Files.readString(dir.resolve("config/EasyMSC/bans.json"))).getAsJsonArray().get(0).getAsString());

        assertTrue(Program.after(out, "/summon minecraft:zombie 5 64 5").contains("[Chat] Unable to summon entity"), out);
        String entities = Program.after(out, "entities");
        assertTrue(entities.contains("[Entity] minecraft:pig"), out);
        assertFalse(entities.contains("minecraft:zombie"), out);

        String screen = Program.after(out, "screen");
        assertTrue(screen.contains("[Screen] io.github.valtetor.easymobspawncontrol.gui.screens.SpawnControlScreen \"Easy Mob Spawn Control\""), out);
        assertTrue(screen.contains("Chicken @") && screen.contains("Zombie @"), out);
        // After "close" the key bound to INFO_SCR_KEY (K) opens it again.
        assertTrue(Program.after(out.substring(out.indexOf("> key K\n")), "screen").contains("[Screen] io.github.valtetor.easymobspawncontrol.gui.screens.SpawnControlScreen"), out);
    }

    @Test
    void theCategoryCapFromSpawnCapsReachesTheNaturalSpawnsThroughTheMixin() throws Exception {
        // Natural spawning stays on: this test counts the mobs it spawns.
        // MobCategory's cap answers the configured one (the part's mixin): 6 monsters, where vanilla allows 70.
        Files.createDirectories(dir.resolve("config/EasyMSC"));
        Files.writeString(dir.resolve("config/EasyMSC/spawn_caps.json"), "{\"monster\":6}");
        String entities = Program.after(Program.run(dir, "tick 60", "entities"), "entities");
        // With limit -1 the count is pieces minus one: "[Entity] a\n[Entity] b" splits into 3
        // pieces, 2 entities, and no match gives 1 piece, 0 entities.
        int count = entities.split("\\[Entity\\]", -1).length - 1;
        // This stays near the cap of 6 and far below what vanilla's 70 would allow in 60 ticks.
        assertTrue(count >= 4 && count < 10, entities);
    }
}
