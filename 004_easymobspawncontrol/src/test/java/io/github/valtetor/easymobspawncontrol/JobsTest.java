/*
 * End-to-end tests that drive the game host through Program.run with a script of chat commands and
 * input lines ("click", "key", "type", "tick", "screen", "entities"), then check the captured
 * output and the JSON files saved under config/EasyMSC. JUnit gives each test a fresh temporary
 * directory, so the config files start absent unless a test writes them before its run. Some tests
 * run twice against the same directory, so the second start reads what the first one saved. The
 * helpers parse a saved file and splice repeated input lines into one script.
 */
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

/** The part's jobs, each run from the start with console lines a player would type. */
class JobsTest {
    /** Where the mob list draws the zombie's and the creeper's rows (the list is sorted A-Z). */
    private static final String ZOMBIE_ROW = "click 21 250";
    private static final String CREEPER_ROW = "click 21 124";

    @TempDir
    Path dir;

    /**
     * Parses the named file under config/EasyMSC in the temporary directory with Gson; if the file
     * was never written, Files.readString throws and the test fails instead of getting a null.
     */
    private JsonElement file(String name) throws Exception {
        return JsonParser.parseString(Files.readString(dir.resolve("config/EasyMSC/" + name)));
    }

    /**
     * Flattens mixed arguments into one script in order: a String is added as it is, and each
     * element of a List is cast to String and added, so lines("a", backspaces(2), "b") gives a,
     * key BACKSPACE, key BACKSPACE, b; any other argument type throws ClassCastException.
     */
    private static List<String> lines(Object... parts) {
        List<String> out = new ArrayList<>();
        for (Object p : parts) {
            if (p instanceof List<?> l) l.forEach(x -> out.add((String) x));
            else out.add((String) p);
        }
        return out;
    }

    /**
     * Clears a text field's current contents one character at a time before new text is typed;
     * backspaces(3) removes a three-character value.
     */
    private static List<String> backspaces(int n) { return Collections.nCopies(n, "key BACKSPACE"); }

    @Test
    void commandsWriteTheirFilesWhichTheNextStartReadsWhileALevelZeroPlayerIsRefused() throws Exception {
        // The 140 % rate and the "toggle" action are expected to be refused, the spider ban is
        // added and then removed so "ban show" finds an empty list, and the overworld cow ban
        // makes the final summon fail.
        String out = Program.run(dir, "/easymsc spawnrate \"minecraft:cow\" 40", "/easymsc spawnrate \"minecraft:cow\" 140",
                "/easymsc dimensionban add \"minecraft:the_nether\" \"minecraft:pig\"", "/easymsc biomeban add \"minecraft:plains\" \"minecraft:sheep\"",
                "/easymsc spawntype disable \"minecraft:chicken\" SPAWNER", "/easymsc spawntype toggle \"minecraft:chicken\"",
                "/easymobspawncontrol ban add \"minecraft:spider\"", "/easymsc ban remove \"minecraft:spider\"", "/easymsc ban show",
                "/easymsc dimensionban add \"minecraft:overworld\" \"minecraft:cow\"", "/summon minecraft:cow 2 64 2");
        assertTrue(Program.after(out, "/easymsc spawnrate \"minecraft:cow\" 40").contains("[Chat] Spawn rate of minecraft:cow set to 40%"), out);
        assertTrue(Program.after(out, "/easymsc spawnrate \"minecraft:cow\" 140").contains("Integer must not be more than 100, found 140"), out);
        assertTrue(Program.after(out, "/easymsc spawntype toggle \"minecraft:chicken\"").contains("[Chat] The action must be enable or disable"), out);
        assertTrue(Program.after(out, "/easymsc ban show").contains("[Chat] No mobs are banned"), out);
        assertTrue(Program.after(out, "/summon minecraft:cow 2 64 2").contains("[Chat] Unable to summon entity"), out);
        // The command takes a percent and the file stores a fraction: 40 / 100 = 0.4.
        assertEquals(0.4, file("spawn_rates.json").getAsJsonObject().get("minecraft:cow").getAsDouble());
        assertEquals("minecraft:pig", file("dimension_bans.json").getAsJsonObject().getAsJsonArray("minecraft:the_nether").get(0).getAsString());
        assertEquals("minecraft:sheep", file("biome_bans.json").getAsJsonObject().getAsJsonArray("minecraft:plains").get(0).getAsString());
        // Only the SPAWNER disable is stored, because the toggle command was refused.
        assertEquals("[\"minecraft:chicken\"]", file("disabled_mob_spawn_types.json").getAsJsonObject().get("SPAWNER").toString());

        // The next start reads the files back (the edited mobs are starred); a level-0 player may not use the command.
        String next = Program.run(dir, List.of("--op-level", "0"), "/easymsc dimensionban show \"minecraft:the_nether\"", "key K", "screen");
        // The second run starts with operator level 0, so the command tree does not offer /easymsc
        // and the chat reports it as unknown.
        assertTrue(Program.after(next, "/easymsc dimensionban show \"minecraft:the_nether\"").contains("[Chat] Unknown command"), next);
        String screen = Program.after(next, "screen");
        assertTrue(screen.contains("Cow* @") && screen.contains("Pig* @") && screen.contains("Sheep* @") && screen.contains("Chicken* @"), next);
    }

    /** The drop's item comes from the item picker (its Diamond row). */
    @Test
    void dropsScreenAddsADiamondThatAKilledZombieDropsAndTheRateFieldStopsAtItsBound() throws Exception {
        // The creeper's rate field is cleared with three backspaces and then given 250000; the
        // second /easymsc opens a new screen whose ban click is then discarded by Cancel.
        String out = Program.run(dir, List.of(), lines("/easymsc", ZOMBIE_ROW, "click 16", "click Edit drops", "click +", "click 1", "click 250 95", "click 8", "screen", "click 2",
                CREEPER_ROW, "click 7", backspaces(3), "type 250000", "click Apply",
                "/summon minecraft:zombie 3 64 3", "/kill @e[type=minecraft:zombie]", "entities",
                "/easymsc", CREEPER_ROW, "click Not banned", "click Cancel").toArray(String[]::new));
        // The drops panel shows the picked item and the text "100.0% | 1-1", which matches the
        // chance of 1.0 saved below.
        assertTrue(Program.after(out, "screen").contains("minecraft:diamond @") && Program.after(out, "screen").contains("100.0% | 1-1"), out);
        JsonObject drop = file("drops.json").getAsJsonObject().getAsJsonArray("minecraft:zombie").get(0).getAsJsonObject();
        assertEquals("minecraft:diamond", drop.get("itemId").getAsString());
        assertEquals(1.0, drop.get("chance").getAsDouble());
        // The zombie summoned at 3 64 3 sits at the block centre 3.5, 64.0, 3.5, and the diamond
        // drops where it died.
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
        // An empty equipment.json object means the zombie's entry was removed once its only slot
        // held no items.
        assertEquals(0, file("equipment.json").getAsJsonObject().size(), out);
        assertTrue(Program.after(out, "/summon minecraft:zombie 3 64 3").contains("[Chat] Summoned new Zombie"), out);
    }

    @Test
    void aSpawnRuleMadeOnItsScreenAboveThePlayerKeepsNaturalZombiesAwayWhileOtherMonstersSpawn() throws Exception {
        // Natural spawning stays on: this test counts the mobs it spawns.
        // New rule "high" (heights 200 to 300), assigned to zombies from the zombie's panel, then Apply.
        String out = Program.run(dir, List.of(), lines("/easymsc", "click Spawn rules", "click New", "click 300 35", "type high",
                "click 300 185", backspaces(3), "type 200", "click 300 210", backspaces(3), "type 300", "click 0", "click 1",
                ZOMBIE_ROW, "click Select spawn rules (0)", "click 598 58", "click 1", "click Apply", "tick 60", "entities").toArray(String[]::new));
        // spawn_rules.json is an array, and the new rule is its first and only element.
        JsonObject rule = file("spawn_rules.json").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("high", rule.get("name").getAsString());
        assertEquals(200, rule.get("heightFrom").getAsInt());
        assertEquals(300, rule.get("heightTo").getAsInt());
        assertEquals("[\"high\"]", file("spawn_rule_assignments.json").getAsJsonObject().get("minecraft:zombie").toString());
        String entities = Program.after(out, "entities");
        // The (?s) flag lets ".*" cross line breaks, so the pattern matches an entity line for a
        // skeleton, creeper or spider anywhere in the listing.
        assertTrue(entities.matches("(?s).*\\[Entity\\] minecraft:(skeleton|creeper|spider) .*"), entities);
        assertFalse(entities.contains("minecraft:zombie"), entities);
    }

    @Test
    void thePickersBanInADimensionAndABiomeAndDisableASpawnType() throws Exception {
        // The check boxes sit at the right of the rows: the nether's, the desert's and the COMMAND spawn type's.
        String out = Program.run(dir, "/easymsc", ZOMBIE_ROW, "click Dim ban button unbanned", "click 425 97", "click 1",
                "click Biome ban button unbanned", "click 425 147", "click 1", "click Disable spawn types", "click 425 147", "click 1",
                "click Apply", "/summon minecraft:zombie 3 64 3");
        // The three pickers each store the zombie under a different key: a dimension, a biome and
        // a spawn type.
        assertEquals("[\"minecraft:zombie\"]", file("dimension_bans.json").getAsJsonObject().get("minecraft:the_nether").toString());
        assertEquals("[\"minecraft:zombie\"]", file("biome_bans.json").getAsJsonObject().get("minecraft:desert").toString());
        assertEquals("[\"minecraft:zombie\"]", file("disabled_mob_spawn_types.json").getAsJsonObject().get("COMMAND").toString());
        // With the COMMAND spawn type disabled, /summon counts as a command spawn and is refused.
        assertTrue(Program.after(out, "/summon minecraft:zombie 3 64 3").contains("[Chat] Unable to summon entity"), out);
    }

    @Test
    void aDimensionBanTickedInThePickerAndCancelledLeavesSummonWorkingAndTheFileAsItWas() throws Exception {
        // The overworld already bans cows, so the picker's zombie would land in the live settings' own set.
        String out = Program.run(dir, "/easymsc dimensionban add \"minecraft:overworld\" \"minecraft:cow\"", "/easymsc", ZOMBIE_ROW,
                "click Dim ban button unbanned", "click 425 122", "click 1", "click Cancel", "/summon minecraft:zombie 3 64 3", "/easymsc", "click Apply");
        // Cancel drops the ticked dimension ban, so the zombie can still be summoned in the
        // overworld.
        assertTrue(Program.after(out, "/summon minecraft:zombie 3 64 3").contains("[Chat] Summoned new Zombie"), out);
        // The later Apply saves the live settings, and the overworld still holds only the cow.
        assertEquals("[\"minecraft:cow\"]", file("dimension_bans.json").getAsJsonObject().get("minecraft:overworld").toString());
    }

    @Test
    void asOnADedicatedServerTheConfigStreamsBothWaysInChunks() throws Exception {
        // 2000 rates make a snapshot of several 16 kB chunks, one sent every two ticks.
        StringBuilder rates = new StringBuilder("{");
        // Builds {"test:mob_0":0.5,...,"test:mob_1999":0.5}, with a comma before every entry
        // except the first.
        for (int i = 0; i < 2000; i++) rates.append(i == 0 ? "" : ",").append("\"test:mob_").append(i).append("\":0.5");
        Files.createDirectories(dir.resolve("config/EasyMSC"));
        Files.writeString(dir.resolve("config/EasyMSC/spawn_rates.json"), rates.append('}'));

        // "--remote true" runs the session the way a dedicated server does, so the screen has to
        // wait for the fetched config and the save travels back to the server.
        String out = Program.run(dir, List.of("--remote", "true"), "/easymsc", "screen", "tick 8", "screen", ZOMBIE_ROW, "click Not banned", "click Apply",
                "tick 1", "/easymsc ban show", "tick 8", "/easymsc ban show");
        // Right after /easymsc no screen is open yet, because the config is still arriving.
        assertTrue(Program.after(out, "screen").contains("[Screen] none"), out);
        // The search starts at the first "tick 8", so Program.after finds the second "screen",
        // taken once the fetch has finished.
        String later = out.substring(out.indexOf("> tick 8\n"));
        String screen = Program.after(later, "screen");
        assertTrue(screen.contains("SpawnControlScreen") && screen.contains("Zombie @"), out);
        // The update check asked its address, which nothing answers here: no update button.
        assertTrue(out.contains("Failed to check for updates") && out.contains("updates.example"), out);
        assertFalse(screen.contains("Update available"), out);
        // The save arrives chunk by chunk: the server has it only some ticks after Apply.
        assertTrue(Program.after(out, "/easymsc ban show").contains("[Chat] No mobs are banned"), out);
        // lastIndexOf picks the second "tick 8", after which the save has fully arrived.
        String last = out.substring(out.lastIndexOf("> tick 8\n"));
        assertTrue(Program.after(last, "tick 8").contains("[Chat] The server's mob spawn settings were updated"), out);
        assertTrue(Program.after(last, "/easymsc ban show").contains("[Chat] Banned mobs: minecraft:zombie"), out);
        // All 2000 rates written before the run are still in the file after the round trip.
        assertEquals(2000, file("spawn_rates.json").getAsJsonObject().size());
    }

    @Test
    void theServerAppliesDefaultSpawnRemovalCapsRatesDiscardAndAttributesFromItsFiles() throws Exception {
        // Natural spawning stays on: this test counts the mobs it spawns.
        Path cfg = Files.createDirectories(dir.resolve("config/EasyMSC"));
        // Zombies lose their default spawns (the biome modifier at server start).
        Files.writeString(cfg.resolve("biome_spawn_assignments.json"), "{\"minecraft:zombie\":[\"0_remove_default_biome_spawns\"]}");
        // A global cap of 3 skeletons, counted as an absolute number and not as a percent.
        Files.writeString(cfg.resolve("mob_caps.json"), "{\"minecraft:skeleton\":{\"enabled\":true,\"percent\":false,\"value\":3,\"global\":true}}");
        Files.writeString(cfg.resolve("spawn_rates.json"), "{\"minecraft:creeper\":0.0}");
        Files.writeString(cfg.resolve("discard_chances.json"), "{\"minecraft:pig\":1.0}");
        Files.writeString(cfg.resolve("attributes.json"), "{\"minecraft:sheep\":{\"minecraft:generic.max_health\":40.0}}");

        String out = Program.run(dir, "tick 60", "entities", "/summon minecraft:pig 2 64 2", "/summon minecraft:sheep 2 64 2", "entities");
        String natural = Program.after(out, "entities");
        assertTrue(natural.contains("[Entity] minecraft:spider"), natural);
        // split with limit -1 keeps trailing empty pieces, so the number of pieces is the number
        // of matches plus one: 4 pieces means exactly 3 skeletons, the cap set above.
        assertEquals(4, natural.split("\\[Entity\\] minecraft:skeleton", -1).length, natural);
        assertFalse(natural.contains("minecraft:zombie") || natural.contains("minecraft:creeper"), natural);
        // A discard chance of 1.0 removes every pig as it spawns, so the summon fails.
        assertTrue(Program.after(out, "/summon minecraft:pig 2 64 2").contains("[Chat] Unable to summon entity"), out);
        // The search starts at the last "entities" listing, and the sheep's 40.0/40.0 health comes
        // from the max_health value in attributes.json.
        assertTrue(out.substring(out.lastIndexOf("> entities")).contains("[Entity] minecraft:sheep \"Sheep\" at 2.5, 64.0, 2.5 health 40.0/40.0"), out);
    }

    @Test
    void aSettingsFileThatCannotBeReadIsKeptAsACopyBeforeTheNextSaveWritesOverIt() throws Exception {
        Files.createDirectories(dir.resolve("config/EasyMSC"));
        // The trailing comma makes the JSON unreadable, so loading spawn_rates.json fails.
        Files.writeString(dir.resolve("config/EasyMSC/spawn_rates.json"), "{\"minecraft:cow\": 0.4,");
        Program.run(dir, "/easymsc spawnrate \"minecraft:pig\" 30");
        // The backup holds the unreadable text exactly as it was written.
        assertEquals("{\"minecraft:cow\": 0.4,", Files.readString(dir.resolve("config/EasyMSC/spawn_rates.json.bak")));
        // The pig's 30 % is saved as 0.3 to the file that the backup was taken from.
        assertEquals(0.3, file("spawn_rates.json").getAsJsonObject().get("minecraft:pig").getAsDouble());
    }

    @Test
    void thePanelCountsRemovesAndKeepsSpawnDataDiscardChanceAndMiscSettings() throws Exception {
        // "In world" is the fifth view; its zombie row is the first. "click 16" and "click 10" page the panel to its third page.
        String out = Program.run(dir, "/summon minecraft:zombie 3 64 3", "/summon minecraft:zombie 4 64 3", "/summon minecraft:pig 4 64 4",
                "/easymsc", "click 1", "click 1", "click 1", "click 1", "screen", "click 21 88", "click 16", "click 10",
                "click 13", "click 7", "key BACKSPACE", "key BACKSPACE", "type 50", "click Remove from world", "entities",
                "click Misc", "click 7", "type 32", "click 12", "click Apply");
        String counts = Program.after(out, "screen");
        // The "In world" view puts each mob's live count after its name: 2 zombies and 1 pig were
        // summoned.
        assertTrue(counts.contains("View: In world") && counts.contains("Zombie 2 @") && counts.contains("Pig 1 @"), out);
        String entities = Program.after(out, "entities");
        // "Remove from world" takes out every zombie but leaves the pig.
        assertTrue(entities.contains("minecraft:pig") && !entities.contains("minecraft:zombie"), out);
        // The typed 50 is saved as the spawn weight, an integer, while the same 50 for the discard
        // chance below is saved as the fraction 0.5.
        assertEquals(50, file("spawn_data.json").getAsJsonObject().getAsJsonObject("minecraft:zombie").get("weight").getAsInt());
        assertEquals(0.5, file("discard_chances.json").getAsJsonObject().get("minecraft:zombie").getAsDouble());
        assertEquals(32, file("misc.json").getAsJsonObject().get("sparseMobRangeMonsters").getAsInt());
    }

    @Test
    void cleanupDropsUnknownMobIdsAndResetClearsTheChosenSettingsOnly() throws Exception {
        // "test:ghost" is not a known mob id, so Cleanup counts it as the one unknown id and
        // removes it.
        String out = Program.run(dir, "/easymsc ban add \"minecraft:pig\"", "/easymsc ban add \"test:ghost\"", "/easymsc spawnrate \"minecraft:cow\" 30",
                "/easymsc", "click Cleanup", "screen", "click Clear all", "click OK", "click Apply", "/easymsc ban show",
                "/easymsc", "click Reset", "click 198 70", "click 1", "/easymsc ban show");
        assertTrue(Program.after(out, "screen").contains("1 mob ids in the settings are unknown"), out);
        // After Cleanup and Apply, only the pig ban remains.
        assertTrue(Program.after(out, "/easymsc ban show").contains("[Chat] Banned mobs: minecraft:pig"), out);
        // After Reset, the last "ban show" finds no bans, yet the cow's rate is still 0.3, so
        // Reset cleared only the settings chosen on its screen.
        assertTrue(out.substring(out.lastIndexOf("> /easymsc ban show")).contains("[Chat] No mobs are banned"), out);
        assertEquals(0.3, file("spawn_rates.json").getAsJsonObject().get("minecraft:cow").getAsDouble());
    }

    @Test
    void attributeDespawnAndMobCapScreensSaveTheirRulesAndTheAttributeActsOnTheNextZombie() throws Exception {
        String out = Program.run(dir, List.of(), lines("/easymsc", ZOMBIE_ROW, "click Edit attributes", "click Add attribute",
                "click 0", "type minecraft:generic.max_health", "click 1", backspaces(3), "type 60", "click 2", "click 0",
                "click 16", "click Edit despawn", "click 0", "click 6",
                "click 16", "click Edit mob cap", "click 0", "click 3", "key BACKSPACE", "type 2", "click 5", "click 6",
                "click Apply", "/summon minecraft:zombie 3 64 3", "entities").toArray(String[]::new));
        // The typed 60 replaces the field's contents once three backspaces have cleared it.
        assertEquals(60.0, file("attributes.json").getAsJsonObject().getAsJsonObject("minecraft:zombie").get("minecraft:generic.max_health").getAsDouble());
        assertTrue(file("despawn.json").getAsJsonObject().getAsJsonObject("minecraft:zombie").get("enabled").getAsBoolean());
        // The typed 2 is stored as the double 2.0, next to the enabled, percent and global flags
        // the screen sets.
        assertEquals("{\"enabled\":true,\"percent\":false,\"value\":2.0,\"global\":true}", file("mob_caps.json").getAsJsonObject().get("minecraft:zombie").toString());
        // The zombie summoned after Apply already has the new maximum health of 60.
        assertTrue(Program.after(out, "entities").contains("[Entity] minecraft:zombie \"Zombie\" at 3.5, 64.0, 3.5 health 60.0/60.0"), out);
    }

    @Test
    void aBiomeSpawnMadeOnItsScreenAddsCowsToThePlainsMonstersAtTheNextServerStart() throws Exception {
        // Natural spawning stays on: this test counts the mobs it spawns.
        // New spawn "cows": plains, weight 400, packs of 2, category stepped from creature round to monster; assigned to cows.
        Program.run(dir, List.of(), lines("/easymsc", "click Biome spawns", "click New", "click 0", "type cows", "click 1", "type minecraft:plains",
                "click 3", "type 400", "click 4", "type 2", "click 5", "type 2", Collections.nCopies(7, "click 6"), "click 7", "click 1",
                "click 21 106", "click Select biome spawns (0)", "click 598 96", "click OK", "click 1", "click Apply").toArray(String[]::new));
        // The new biome spawn is assigned to cows by its name, "cows".
        assertEquals("[\"cows\"]", file("biome_spawn_assignments.json").getAsJsonObject().get("minecraft:cow").toString());
        // A second start on the same directory reads the assignment, and the cows then spawn as
        // monsters in the plains.
        String entities = Program.after(Program.run(dir, "tick 40", "entities"), "entities");
        // More than 5 pieces means at least 5 cow lines after 40 ticks.
        assertTrue(entities.split("\\[Entity\\] minecraft:cow", -1).length > 5, entities);
    }

    @Test
    void asOnADedicatedServerCountsRemovalAndResetGoThroughTheServer() throws Exception {
        // Remote mode again: the counts, the removal and the reset all go through the server
        // instead of the local files.
        String out = Program.run(dir, List.of("--remote", "true"), "/summon minecraft:zombie 3 64 3", "/summon minecraft:zombie 4 64 3",
                "/easymsc ban add \"minecraft:pig\"", "/easymsc", "click 1", "click 1", "click 1", "screen", "click 1", "screen",
                "click 21 88", "click 16", "click 10", "click Remove from world", "click Reset", "click 198 70", "click 1", "/easymsc ban show");
        String recent = Program.after(out, "screen");
        // The "Recent" view lists the zombie's row at 21,88 without a count.
        assertTrue(recent.contains("View: Recent") && recent.contains("Zombie @21,88"), out);
        // Adding 3 moves the search just past the first "> screen" marker, so Program.after finds
        // the second "screen", taken on the "In world" view.
        String counts = Program.after(out.substring(out.indexOf("> screen") + 3), "screen");
        assertTrue(counts.contains("View: In world") && counts.contains("Zombie 2 @21,88"), out);
        // The server removed both summoned zombies and reports the count.
        assertTrue(Program.after(out, "click Remove from world").contains("[Chat] Removed 2 entities (minecraft:zombie)"), out);
        // The reset's own button (the second "click 1" of the reset screen) answers with the server's message.
        assertTrue(out.substring(out.indexOf("> click 198 70"), out.indexOf("> /easymsc ban show")).contains("[Chat] The server's mob spawn settings were updated"), out);
        // The reset cleared the pig ban that the earlier command added on the server.
        assertTrue(Program.after(out, "/easymsc ban show").contains("[Chat] No mobs are banned"), out);
    }

    @Test
    void aSparseMonsterRangeLetsOnlyOnePackSpawnNearAnother() throws Exception {
        // Natural spawning stays on: this test counts the mobs it spawns.
        Files.createDirectories(dir.resolve("config/EasyMSC"));
        // A sparse range of 200 blocks for monsters is wide enough that, near one pack, no other
        // pack may spawn.
        Files.writeString(dir.resolve("config/EasyMSC/misc.json"), "{\"sparseMobRangeMonsters\":200}");
        String entities = Program.after(Program.run(dir, "tick 60", "entities"), "entities");
        // Each entity line holds one "[Entity]" marker, so the number of pieces minus one gives
        // the entity count.
        int count = entities.split("\\[Entity\\]", -1).length - 1;
        // At least one pack spawns, and one pack stays within 4 mobs.
        assertTrue(count >= 1 && count <= 4, entities);
    }
}
