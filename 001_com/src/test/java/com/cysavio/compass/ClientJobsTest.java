/*
 * Drives scripted client sessions through Program, feeding console lines such as commands, ticks,
 * key presses, clicks, typing, and screen and hud dumps, then checks the returned transcript and
 * the JSON files the client writes. Each test starts from an empty temporary folder, so settings
 * or server config exist only if the test writes them first. When a command repeats, later output
 * is found with lastIndexOf or split on its echoed "> " line, because after finds the text
 * following a command's first echo.
 */
package com.cysavio.compass;

import static host.Program.after;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Program;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// The client jobs of RPG Waypoints & Compass, run through the program's start with its console verbs.
class ClientJobsTest {
    /**
     * JUnit gives each test a fresh folder, and every path read back below is resolved inside it.
     */
    @TempDir
    Path dir;

    /**
     * Settings and the per-world waypoint store are read back from here; tests that preset a file
     * must create this folder first.
     */
    private Path configDir() {
        return dir.resolve("config/Rpg Waypoints and Compass");
    }

    @Test
    void hudShowsHeadingAndCountdownAndKeyHTogglesTheInWorldMarkers() throws Exception {
        // Mob spawning is off so no mob drives combat fading; the five-minute waypoint then runs
        // 20 ticks, one second, before the first hud dump.
        String out = Program.run(dir, "/gamerule doMobSpawning false",
                "/rpg_waypoints admin add-temp-waypoint Goal 3 64 3 castle 5m",
                "tick 20", "hud", "key H", "hud");
        String shown = after(out, "hud");
        // The first frame shows the label with its distance, a countdown matched only to 04:5
        // after one second off 05:00, and heading 0° with the player's position.
        assertTrue(shown.contains("[World] Goal | 4m") && shown.contains("| 04:5") && shown.contains("0° (0, 64, 0)"), out);
        assertTrue(after(out, "key H").contains("[Action bar] In-world waypoints hidden"), out);
        // The second hud dump comes after key H, so the last echo is used rather than the first.
        String hidden = out.substring(out.lastIndexOf("> hud"));
        // With markers hidden the distance and countdown are gone and Goal only appears in the
        // discovered list.
        assertTrue(hidden.contains("[World] Discovered | Goal\n") && !hidden.contains("Goal | 4m"), out);
        // The toggle must outlive the session, so it is checked in the settings file on disk.
        assertTrue(Files.readString(configDir().resolve("player_settings.json")).contains("\"hideAllInWorldWaypoints\": true"));
    }

    @Test
    void theCompassLabelsFollowTheGameYawWithAWaypointDueNorthUnderN() throws Exception {
        // Minecraft yaw 180 faces north and -90 faces east, so the waypoint at z -40 is straight
        // ahead in the first frame.
        String out = Program.run(dir, "/rpg_waypoints admin add-temp-waypoint North 0 64 -40 castle 5m",
                "/tp @s 0 64 0 180 0", "hud", "/tp @s 0 64 0 -90 0", "hud");
        // Facing north, N is the centre label (screen centre 320) and the waypoint's countdown is centred under it
        String north = after(out, "hud");
        assertTrue(north.contains("[HUD] N @319,13 |") && north.contains(" @313,24 | 180° (0, 64, 0)"), out);
        // After turning to yaw -90 the same centre slot holds E.
        assertTrue(out.substring(out.lastIndexOf("> hud")).contains("| E @319,13 |"), out);
    }

    @Test
    void theCompassHidesAfterAHitOrASwingAndMovesDownUnderABossBar() throws Exception {
        Files.createDirectories(configDir());
        // A 20-tick fade timeout is written before start so the compass comes back one second
        // after each hit or swing.
        Files.writeString(configDir().resolve("player_settings.json"), "{\"combatFadeTimeoutTicks\": 20}");
        List<String> lines = new ArrayList<>(List.of("/gamerule doMobSpawning false", "/summon minecraft:zombie 0.5 64 3", "hud",
                "/damage @s 2 minecraft:mob_attack by @e[type=minecraft:zombie,limit=1]", "tick 20", "hud", "tick 20", "hud",
                "attack minecraft:zombie", "tick 20", "hud", "tick 20", "hud",
                "/bossbar add cysavio:boss Boss", "/bossbar set cysavio:boss players @s", "hud", "/bossbar remove cysavio:boss"));
        // Seven hud frames follow the bar's removal; only the last, frames[13], is checked to be
        // back at y 0.
        lines.addAll(Collections.nCopies(7, "hud"));
        // Splitting on the echoed hud command makes frames[i] begin with the i-th hud output;
        // frames[0] is everything before the first.
        String[] frames = Program.run(dir, lines.toArray(String[]::new)).split("> hud\n");
        // The calm compass line: heading, position, and origin 281,0.
        String shown = "0° (0, 64, 0) @281,0";
        // An empty HUD line means hidden: frame 2 is 20 ticks after the zombie's hit, frame 3
        // twenty ticks later.
        assertTrue(frames[1].contains(shown) && frames[2].contains("[HUD] \n") && frames[3].contains(shown), String.join("> hud\n", frames));
        assertTrue(frames[4].contains("[HUD] \n") && frames[5].contains(shown), String.join("> hud\n", frames));
        // Under the boss bar the compass origin drops from y 0 to y 2.
        assertTrue(frames[6].contains("0° (0, 64, 0) @281,2") && frames[13].contains(shown), String.join("> hud\n", frames));
    }

    @Test
    void playerWaypointsAreMadeSearchedAndRemovedInTheScreenAndKeptInTheWorldsFile() throws Exception {
        // Typing appends to the default name, giving New WaypointMine; after the search for min,
        // the row at 140,53 is that waypoint, so Remove deletes it.
        String out = Program.run(dir,
                "key U", "click Create", "click Name", "type Mine", "click Save", "close",
                "key O", "click Save", "click Search", "type min", "screen",
                "click 140 53", "click Remove", "close",
                "/rpg_waypoints add-shared \"Far Tower\" 100 70 -20 \"minecraft:overworld\" \"tower\" 16711680 \"on the hill\"", "screen");
        String search = after(out, "screen");
        // The filtered list keeps Mine and drops the plain Waypoint row.
        assertTrue(search.contains("New WaypointMine @") && !search.contains("Waypoint @140"), out);
        // The last screen dump comes after add-shared and must list Far Tower with z -20.0.
        String shared = out.substring(out.lastIndexOf("> screen"));
        assertTrue(shared.contains("Far Tower") && shared.contains("-20.0"), out);
        String store = Files.readString(configDir().resolve("player_waypoints_sp_world.json"));
        // The quick-saved Waypoint stays in the store while the removed one is gone.
        assertTrue(store.contains("\"Waypoint\"") && !store.contains("New WaypointMine"), store);
    }

    @Test
    void choosingAGroupWhileEditingAWaypointClosesTheEditor() throws Exception {
        // The saved row at 140,53 is opened with Edit, then 16,65 is clicked while the editor is
        // open.
        String out = Program.run(dir, "key U", "click Create", "click Name", "type Mine", "click Save",
                "click 140 53", "click Edit", "click 16 65", "screen");
        String shown = after(out, "screen");
        // The editor's Save button must be gone while the waypoint row remains.
        assertTrue(shown.contains("New WaypointMine @140,53") && !shown.contains("Button \"Save\""), out);
    }

    @Test
    void repositionScreenSavesWhereTheCompassWasDragged() throws Exception {
        Program.run(dir, "/rpg_waypoints reposition", "drag 320 20 320 100", "key ESCAPE");
        String settings = Files.readString(configDir().resolve("player_settings.json"));
        // compassY is matched on three decimals, and dragPositioned records that the compass was
        // placed by hand.
        assertTrue(settings.contains("\"compassY\": 0.277") && settings.contains("\"dragPositioned\": true"), settings);
    }

    @Test
    void settingsLogsAndServerSettingsTabs() throws Exception {
        Files.createDirectories(configDir());
        // The preset value lets the test show that saving other server settings keeps it.
        Files.writeString(configDir().resolve("server_config.json"), "{\"enableWaystonesIntegration\": false}");
        // Clicking 600,98 under Settings turns showCompass off and 600,120 under Server settings
        // turns enableFarWaypoints off, as the checks below show.
        String out = Program.run(dir,
                "/rpg_waypoints admin add-waypoint-group Towns",
                "/rpg_waypoints admin edit-waypoints-ui", "click Logs", "screen",
                "click Settings", "click 600 98", "click Server settings", "click 600 120", "click Map");
        // Only the prefix ADD_GROU of the audit action is matched.
        assertTrue(after(out, "screen").contains("] Player: ADD_GROU"), out);
        assertTrue(Files.readString(configDir().resolve("player_settings.json")).contains("\"showCompass\": false"));
        String server = Files.readString(configDir().resolve("server_config.json"));
        assertTrue(server.contains("\"enableFarWaypoints\": false"), server);
        assertTrue(server.contains("\"enableWaystonesIntegration\": false"), server);
    }

    @Test
    void anIconUnknownToTheClientIsFetchedFromTheServerAndCached() throws Exception {
        // The PNG comes from test resources so the cached copy can be compared byte for byte.
        byte[] png = Files.readAllBytes(Path.of(getClass().getResource("/flag.png").toURI()));
        // start is used instead of run so the icon file can be written only after the join, when
        // the client has already started.
        try (Program p = Program.start(dir)) {
            p.await("joined the world");
            Files.createDirectories(configDir().resolve("custom-icons"));
            Files.write(configDir().resolve("custom-icons/flag.png"), png);
            p.type("/rpg_waypoints admin add-waypoint Home 10 64 10 flag");
            p.type("hud");
            p.type("hud");
            p.quit();
        }
        // The cached icon must equal the source PNG exactly.
        assertArrayEquals(png, Files.readAllBytes(configDir().resolve("cache-icons/flag.png")));
    }
}
