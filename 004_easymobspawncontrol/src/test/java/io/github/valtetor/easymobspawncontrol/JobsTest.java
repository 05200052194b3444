package io.github.valtetor.easymobspawncontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import host.Program;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 6: the part's jobs, each run from the start with console lines a player would type. */
class JobsTest {
    /** Where the mob list draws the zombie's and the creeper's rows (the list is sorted A-Z). */
    private static final String ZOMBIE_ROW = "click 21 214";
    private static final String CREEPER_ROW = "click 21 124";

    @TempDir
    Path dir;

    private JsonElement file(String name) throws Exception {
        return JsonParser.parseString(Files.readString(dir.resolve("config/EasyMSC/" + name)));
    }

    private static List<String> lines(Object... parts) {
        List<String> out = new ArrayList<>();
        for (Object p : parts) {
            if (p instanceof List<?> l) l.forEach(x -> out.add((String) x));
            else out.add((String) p);
        }
        return out;
    }

    private static List<String> backspaces(int n) { return Collections.nCopies(n, "key BACKSPACE"); }

    @Test
    void commandsWriteTheirFilesWhichTheNextStartReadsWhileALevelZeroPlayerIsRefused() throws Exception {
        String out = Program.run(dir, "/easymsc spawnrate \"minecraft:cow\" 40", "/easymsc spawnrate \"minecraft:cow\" 140",
                "/easymsc dimensionban add \"minecraft:the_nether\" \"minecraft:pig\"", "/easymsc biomeban add \"minecraft:plains\" \"minecraft:sheep\"",
                "/easymsc spawntype disable \"minecraft:chicken\" SPAWNER", "/easymsc spawntype toggle \"minecraft:chicken\"",
                "/easymobspawncontrol ban add \"minecraft:spider\"", "/easymsc ban remove \"minecraft:spider\"", "/easymsc ban show");
        assertTrue(Program.after(out, "/easymsc spawnrate \"minecraft:cow\" 40").contains("[Chat] Spawn rate of minecraft:cow set to 40%"), out);
        assertTrue(Program.after(out, "/easymsc spawnrate \"minecraft:cow\" 140").contains("Integer must not be more than 100, found 140"), out);
        assertTrue(Program.after(out, "/easymsc spawntype toggle \"minecraft:chicken\"").contains("[Chat] The action must be enable or disable"), out);
        assertTrue(Program.after(out, "/easymsc ban show").contains("[Chat] No mobs are banned"), out);
        assertEquals(0.4, file("spawn_rates.json").getAsJsonObject().get("minecraft:cow").getAsDouble());
        assertEquals("minecraft:pig", file("dimension_bans.json").getAsJsonObject().getAsJsonArray("minecraft:the_nether").get(0).getAsString());
        assertEquals("minecraft:sheep", file("biome_bans.json").getAsJsonObject().getAsJsonArray("minecraft:plains").get(0).getAsString());
        assertEquals("[\"minecraft:chicken\"]", file("disabled_mob_spawn_types.json").getAsJsonObject().get("SPAWNER").toString());

        // The next start reads the files back (the edited mobs are starred); a level-0 player may not use the command.
        String next = Program.run(dir, List.of("--op-level", "0"), "/easymsc dimensionban show \"minecraft:the_nether\"", "key K", "screen");
        assertTrue(Program.after(next, "/easymsc dimensionban show \"minecraft:the_nether\"").contains("[Chat] Unknown command"), next);
        String screen = Program.after(next, "screen");
        assertTrue(screen.contains("Cow* @") && screen.contains("Pig* @") && screen.contains("Sheep* @") && screen.contains("Chicken* @"), next);
    }

    @Test
    void dropsScreenAddsADiamondThatAKilledZombieDropsAndTheRateFieldStopsAtItsBound() throws Exception {
        String out = Program.run(dir, List.of(), lines("/easymsc", ZOMBIE_ROW, "click 16", "click Edit drops", "click +", "click 0", backspaces(14),
                "type minecraft:diamond", "click 8", "screen", "click 2",
                CREEPER_ROW, "click 7", backspaces(3), "type 250000", "click Apply",
                "/summon minecraft:zombie 3 64 3", "/kill @e[type=minecraft:zombie]", "entities",
                "/easymsc", CREEPER_ROW, "click Not banned", "click Cancel").toArray(String[]::new));
        assertTrue(Program.after(out, "screen").contains("minecraft:diamond @") && Program.after(out, "screen").contains("100.0% | 1-1"), out);
        JsonObject drop = file("drops.json").getAsJsonObject().getAsJsonArray("minecraft:zombie").get(0).getAsJsonObject();
        assertEquals("minecraft:diamond", drop.get("itemId").getAsString());
        assertEquals(1.0, drop.get("chance").getAsDouble());
        assertTrue(Program.after(out, "entities").contains("[Entity] ItemEntity \"Diamond\" at 3.5, 64.0, 3.5"), out);
        // 250000 % is past what the field takes (100000 %): the rate stops there.
        assertEquals(1000.0, file("spawn_rates.json").getAsJsonObject().get("minecraft:creeper").getAsDouble());
        // Cancel leaves the files as they were.
        assertEquals(0, file("bans.json").getAsJsonArray().size());
    }

    @Test
    void anEquipmentSlotWithoutItemsIsDroppedSoTheNextZombieSpawns() throws Exception {
        String out = Program.run(dir, "/easymsc", ZOMBIE_ROW, "click 16", "click Edit equipment", "click 437 54", "click 3", "click 0", "click Apply",
                "/summon minecraft:zombie 3 64 3");
        assertEquals(0, file("equipment.json").getAsJsonObject().size(), out);
        assertTrue(Program.after(out, "/summon minecraft:zombie 3 64 3").contains("[Chat] Summoned new Zombie"), out);
    }

    @Test
    void aSpawnRuleAboveThePlayerKeepsNaturalZombiesAwayWhileOtherMonstersSpawn() throws Exception {
        Files.createDirectories(dir.resolve("config/EasyMSC"));
        Files.writeString(dir.resolve("config/EasyMSC/spawn_rules.json"), "[{\"name\":\"high\",\"heightFrom\":200,\"heightTo\":300}]");
        Files.writeString(dir.resolve("config/EasyMSC/spawn_rule_assignments.json"), "{\"minecraft:zombie\":[\"high\"]}");
        String entities = Program.after(Program.run(dir, "tick 60", "entities"), "entities");
        assertTrue(entities.contains("[Entity] minecraft:skeleton") && entities.contains("[Entity] minecraft:creeper"), entities);
        assertFalse(entities.contains("minecraft:zombie"), entities);
    }

    @Test
    void asOnADedicatedServerTheConfigStreamsBothWaysInChunks() throws Exception {
        // 2000 rates make a snapshot of several 16 kB chunks, one sent every two ticks.
        StringBuilder rates = new StringBuilder("{");
        for (int i = 0; i < 2000; i++) rates.append(i == 0 ? "" : ",").append("\"test:mob_").append(i).append("\":0.5");
        Files.createDirectories(dir.resolve("config/EasyMSC"));
        Files.writeString(dir.resolve("config/EasyMSC/spawn_rates.json"), rates.append('}'));

        String out = Program.run(dir, List.of("--remote", "true"), "/easymsc", "screen", "tick 8", "screen", ZOMBIE_ROW, "click Not banned", "click Apply",
                "tick 1", "/easymsc ban show", "tick 8", "/easymsc ban show");
        assertTrue(Program.after(out, "screen").contains("[Screen] none"), out);
        String later = out.substring(out.indexOf("> tick 8\n"));
        String screen = Program.after(later, "screen");
        assertTrue(screen.contains("SpawnControlScreen") && screen.contains("Zombie @"), out);
        // The update check asked its address, which nothing answers here: no update button.
        assertTrue(out.contains("Failed to check for updates") && out.contains("updates.example"), out);
        assertFalse(screen.contains("Update available"), out);
        // The save arrives chunk by chunk: the server has it only some ticks after Apply.
        assertTrue(Program.after(out, "/easymsc ban show").contains("[Chat] No mobs are banned"), out);
        String last = out.substring(out.lastIndexOf("> tick 8\n"));
        assertTrue(Program.after(last, "tick 8").contains("[Chat] The server's mob spawn settings were updated"), out);
        assertTrue(Program.after(last, "/easymsc ban show").contains("[Chat] Banned mobs: minecraft:zombie"), out);
        assertEquals(2000, file("spawn_rates.json").getAsJsonObject().size());
    }
}
