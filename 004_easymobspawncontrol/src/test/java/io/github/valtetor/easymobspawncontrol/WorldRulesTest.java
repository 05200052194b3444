package io.github.valtetor.easymobspawncontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Program;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The settings that natural spawning and despawning read, from the start. */
class WorldRulesTest {
    @TempDir
    Path dir;

    private static long count(String entities, String... types) {
        // The space after the type keeps "zombie" from also counting "zombie_villager" lines.
        return entities.lines().filter(l -> List.of(types).stream().anyMatch(t -> l.startsWith("[Entity] minecraft:" + t + " "))).count();
    }

    private static long monsters(String entities) { return count(entities, "zombie", "skeleton", "creeper", "spider"); }

    @Test
    void aDimensionCapOfFiveKeepsTheOverworldsMonstersToItWhileTheNethersCapLeavesItAlone() throws Exception {
        // Natural spawning stays on: this test counts the mobs it spawns.
        Path caps = Files.createDirectories(dir.resolve("config/EasyMSC")).resolve("dimension_spawn_caps.json");
        Files.writeString(caps, "{\"minecraft:overworld\":{\"monster\":5}}");
        // The cap holds exactly: 60 ticks fill the overworld to 5 monsters and no further.
        assertEquals(5, monsters(Program.after(Program.run(dir, "tick 60", "entities"), "entities")));
        Files.writeString(caps, "{\"minecraft:the_nether\":{\"monster\":5}}");
        // A cap given for the nether must not touch the overworld, so its count runs well past 5.
        assertTrue(monsters(Program.after(Program.run(dir, "tick 60", "entities"), "entities")) > 20);
    }

    @Test
    void creatureCheckTicksOfTwentyBringAnimalsWithinSecondsAndAMonsterIntervalOfTwentyTicksSpacesTheMonsters() throws Exception {
        // Natural spawning stays on: this test counts the mobs it spawns.
        // Misc: the creature ticks field (400) and the monster interval field (1.0) set to 20, then Back and Apply.
        String out = Program.run(dir, "/easymsc", "click Misc", "click 1", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "type 20",
                "click 4", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "type 20", "click 12", "click Apply", "tick 60", "entities");
        String entities = Program.after(out, "entities");
        assertTrue(count(entities, "pig", "cow", "sheep", "chicken") > 0, entities);
        // Three monster passes in 60 ticks: at most three packs of four.
        assertTrue(monsters(entities) > 0 && monsters(entities) <= 12, entities);
    }

    @Test
    void aZombieRateOfAThousandPercentBringsTenTimesTheZombiesWhileTheOtherMonstersKeepTheirPace() throws Exception {
        // Natural spawning stays on: this test counts the mobs it spawns.
        // Monster cap raised; 40 ticks at 100 %, then the zombie's rate field at 1000 %, Apply, and 40 ticks more.
        Files.writeString(Files.createDirectories(dir.resolve("config/EasyMSC")).resolve("spawn_caps.json"), "{\"monster\":2000}");
        String out = Program.run(dir, "tick 40", "entities", "/easymsc", "click 0", "type zombie", "click 21 88", "click 7",
                "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "type 1000", "click Apply", "tick 40", "entities");
        // "after" is cut at the last "> entities", so it holds only the second listing.
        String before = Program.after(out, "entities"), after = out.substring(out.lastIndexOf("> entities"));
        long zombies = count(before, "zombie"), others = monsters(before) - zombies;
        // New mobs are the second listing less the first: 2 zombies before and 14 after gives 12
        // new, more than 5 × 2.
        long newZombies = count(after, "zombie") - zombies, newOthers = monsters(after) - count(after, "zombie") - others;
        // The zombies must more than quintuple, while the other monsters' new count stays between
        // half and double their first count.
        assertTrue(newZombies > 5 * zombies && newOthers > others / 2 && newOthers < 2 * others, out);
    }

    @Test
    void aZombieDespawnRuleRemovesIdleZombiesFarAwayButKeepsANamedOneWhileSkeletonsKeepVanillasRules() throws Exception {
        // The zombie's despawn rule: enabled, idle time 5 s (range 32 and keep tagged as they come).
        String out = Program.run(dir, "/gamerule doMobSpawning false", "/easymsc", "click 21 250", "click 16", "click Edit despawn", "click 0",
                "click 2", "key BACKSPACE", "key BACKSPACE", "type 5", "click 6", "click Apply",
                "/summon minecraft:zombie 60 64 0", "/summon minecraft:zombie 60 64 4 {CustomName:'\"Bob\"'}", "/summon minecraft:zombie 10 64 0",
                "/summon minecraft:skeleton 60 64 -4", "/summon minecraft:skeleton 200 64 0", "tick 60", "entities", "tick 60", "entities minecraft:zombie", "entities minecraft:skeleton");
        String before = Program.after(out, "entities");
        // 60 ticks is 3 s, under the 5 s idle time, so the far zombie is still there.
        assertTrue(before.contains("minecraft:zombie \"Zombie\" at 60.5, 64.0, 0.5"), before);
        // Beyond 128 blocks vanilla removes a mob at once.
        assertFalse(before.contains("at 200.5"), before);
        String after = Program.after(out, "entities minecraft:zombie");
        // After 120 ticks (6 s) the idle time has passed, and the unnamed far zombie is gone.
        assertFalse(after.contains("at 60.5, 64.0, 0.5"), after);
        assertTrue(after.contains("at 60.5, 64.0, 4.5") && after.contains("at 10.5, 64.0, 0.5"), after);
        // Skeletons keep vanilla's rules, so this one outlasts the zombie removed beside it.
        assertTrue(Program.after(out, "entities minecraft:skeleton").contains("at 60.5, 64.0, -3.5"), out);
    }
}
