/*
 * Runs server-side commands and scripted play through Program, then checks chat replies in the
 * transcript, rows in the world's SQLite database, backup files and config files. query opens its
 * own JDBC connection per call, so it works both after a session ends and while a second session
 * is still running. Tests that need server settings write server_config.json before the world
 * starts.
 */
package com.cysavio.compass;

import static host.Program.after;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Program;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// The server jobs of RPG Waypoints & Compass, run through the program's start.
class ServerJobsTest {
    /**
     * Each test gets its own world, database and config.
     */
    @TempDir
    Path dir;

    /**
     * Only the first column of each row is kept, read as a string, so counts come back as
     * one-element lists and numbers as text.
     */
    private List<String> query(String sql) throws Exception {
        List<String> rows = new ArrayList<>();
        // The database sits in the world save under run/saves/world, not in the config folder.
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + dir.resolve("run/saves/world/rpg_waypoints/waypoints_db.db"));
             ResultSet rs = c.createStatement().executeQuery(sql)) {
            while (rs.next()) rows.add(rs.getString(1));
        }
        // Empty list when no row matches.
        return rows;
    }

    private Path configDir() {
        return dir.resolve("config/Rpg Waypoints and Compass");
    }

    @Test
    void adminCommandsAnswerAndWriteTheDatabaseAuditAndFiles() throws Exception {
        // One session: a group is made, listed and removed, tag loot is created and attached to
        // Chest, loaded and unloaded for Player, then come error cases, a removal, a backup, a
        // reload and two more loads of loot.
        String out = Program.run(dir,
                "/rpg_waypoints admin add-waypoint-group Towns",
                "/rpg_waypoints admin waypoints-groups-list",
                "/rpg_waypoints admin remove-waypoint-group Towns",
                "/rpg_waypoints admin create-waypoint-tag loot",
                "/rpg_waypoints admin add-waypoint Chest 3 64 3 cave Uncategorized \"old chest\" true @a loot",
                "/rpg_waypoints admin add-waypoint Keep 3 64 3 castle Northern_Kingdoms",
                "/rpg_waypoints admin load-tagged-waypoints loot Player 1h30m",
                "/rpg_waypoints admin unload-tagged-waypoints loot Player",
                "/rpg_waypoints admin load-tagged-waypoints nosuch Player",
                "/rpg_waypoints admin add-temp-waypoint Flag 5 64 5 castle xyz",
                "/rpg_waypoints admin remove-waypoint Nope",
                "/rpg_waypoints admin remove-waypoint Chest",
                "/rpg_waypoints admin backup",
                "/rpg_waypoints admin reload-config",
                "/rpg_waypoints admin load-tagged-waypoints loot Player 2h",
                "/rpg_waypoints admin load-tagged-waypoints loot Player 3h");

        assertTrue(after(out, "/rpg_waypoints admin waypoints-groups-list").contains("  - Towns"), out);
        // The reply counts the tagged waypoints, only Chest here, and repeats the duration as
        // typed.
        assertTrue(after(out, "/rpg_waypoints admin load-tagged-waypoints loot Player 1h30m").contains("Loaded 1 waypoints tagged loot for Player for 1h30m"), out);
        assertTrue(after(out, "/rpg_waypoints admin load-tagged-waypoints nosuch Player").contains("No tag named nosuch"), out);
        // xyz is not a duration, so the temporary waypoint is refused.
        assertTrue(after(out, "/rpg_waypoints admin add-temp-waypoint Flag 5 64 5 castle xyz").contains("Invalid time duration format: xyz"), out);
        assertTrue(after(out, "/rpg_waypoints admin remove-waypoint Nope").contains("No waypoint named Nope"), out);
        assertTrue(after(out, "/rpg_waypoints admin remove-waypoint Chest").contains("Removed waypoint Chest"), out);
        assertTrue(after(out, "/rpg_waypoints admin reload-config").contains("Server config reloaded"), out);

        // A command tag loaded again for the same player stays one row
        assertEquals(List.of("1"), query("SELECT count(*) FROM player_tag_assignments WHERE tag_name = 'loot'"));
        // Towns was removed again, so only the default group is left.
        assertEquals(List.of("Uncategorized"), query("SELECT name FROM waypoint_groups"));
        // Chest was removed and Flag refused, so Keep is the only server waypoint, with its group
        // name stored as typed.
        assertEquals(List.of("Keep|Northern_Kingdoms"), query("SELECT name || '|' || group_name FROM server_waypoints"));
        // Actions are stored as the action word plus its subject and read back in insert order by
        // id.
        assertEquals(List.of("ADD_GROUP Towns", "REMOVE_GROUP Towns", "CREATE_WAYPOINT_TAG loot"),
                query("SELECT action FROM audit_logs WHERE action LIKE '%GROUP%' OR action LIKE 'CREATE%TAG%' ORDER BY id"));
        // Backups go to a folder under the test root beside config; one backup command gives one
        // file with this prefix.
        try (Stream<Path> backups = Files.list(dir.resolve("RPG Waypoints Backups"))) {
            assertEquals(1, backups.filter(p -> p.getFileName().toString().startsWith("rpg-waypoint-backup-")).count());
        }
        // The written config carries comment entries as quoted keys starting with //, such as the
        // one for showPlayersOnMap.
        assertTrue(Files.readString(configDir().resolve("server_config.json")).contains("\"// showPlayersOnMap\""));
    }

    @Test
    void levelZeroPlayerIsRefusedAdminCommandsButMayReposition() throws Exception {
        // Operator level 0 makes the admin command fail as an incorrect argument, while reposition
        // still opens its screen.
        String out = Program.run(dir, List.of("--op-level", "0"), "/rpg_waypoints admin waypoints-groups-list", "/rpg_waypoints reposition", "screen");
        assertTrue(after(out, "/rpg_waypoints admin waypoints-groups-list").contains("[Chat] Incorrect argument for command"), out);
        // The screen dump names the open screen's class, here RepositionScreen nested in
        // CompassOverlay.
        assertTrue(after(out, "screen").contains("CompassOverlay$RepositionScreen"), out);
    }

    @Test
    void temporaryWaypointsExpireOnTicksAndPauseWhileTheirPlayerIsAway() throws Exception {
        // Flag lasts 2 s with no player and Hunt lasts 1 h for Player; 60 ticks, three seconds,
        // outlast Flag only.
        Program.run(dir,
                "/rpg_waypoints admin add-temp-waypoint Flag 5 64 5 castle 2s",
                "/rpg_waypoints admin add-temp-waypoint Hunt 9 64 9 castle 1h Player",
                "tick 60");
        assertEquals(List.of("Hunt"), query("SELECT name FROM server_waypoints"));
        // Expiry is logged under the admin name SYSTEM.
        assertEquals(List.of("SYSTEM"), query("SELECT admin_name FROM audit_logs WHERE action = 'EXPIRE_TEMP_WAYPOINT Flag'"));
        // While Player is away, Hunt's expiry must be negative and above minus one hour in
        // milliseconds, Hunt's full length.
        long paused = Long.parseLong(query("SELECT expiry FROM server_waypoints").get(0));
        assertTrue(paused < 0 && paused > -3_600_000L, "paused at stop: " + paused);

        // A second start on the same folder reloads the world and its database.
        try (Program again = Program.start(dir)) {
            again.type("hud");
            // Waiting for HUD output puts the read after the player has joined.
            again.await("[HUD]");
            long resumed = Long.parseLong(query("SELECT expiry FROM server_waypoints").get(0));
            // After the join the expiry is a clock time again, more than 3,000,000 ms (50 minutes)
            // ahead of now.
            assertTrue(resumed > System.currentTimeMillis() + 3_000_000L, "resumed at join: " + resumed);
            again.quit();
        }
    }

    @Test
    void waystonesBecomeWaypoints() throws Exception {
        // Two ticks after a waystone block is placed, it must exist as a server waypoint.
        Program.run(dir, "/setblock 20 64 20 waystones:waystone", "tick 2");
        // The waypoint gets a numbered name, the block centre 20.5 as x, and the Waystones group.
        assertEquals(List.of("Waystone 1|20.5|Waystones"), query("SELECT name || '|' || x || '|' || group_name FROM server_waypoints"));
    }

    @Test
    void aZoneGivesItsTagWhileThePlayerIsInsideAndTheTaggedWaypointsFollow() throws Exception {
        // Camp spans x 50 to 60, y 60 to 70 and z 50 to 60 and gives quest; the player starts
        // outside, moves to 55 64 55 inside, then out to z 75.
        String out = Program.run(dir, "/gamerule doMobSpawning false",
                "/rpg_waypoints admin create-waypoint-tag quest",
                "/rpg_waypoints admin add-waypoint Secret 55 64 58 cave Uncategorized \"\" true @a quest",
                "/rpg_waypoints admin create-tagged-zone Camp 50 60 50 60 70 60 quest",
                "tick 40", "/rpg_waypoints admin edit-waypoints-ui", "screen", "close",
                "/tp 55 64 55", "tick 40", "hud", "/rpg_waypoints admin edit-waypoints-ui", "screen", "close",
                "/tp 55 64 75", "tick 40", "tick 120", "/rpg_waypoints admin edit-waypoints-ui", "screen");
        // lists[1], lists[2] and lists[3] are the dumps taken outside, inside, and after leaving.
        String[] lists = out.split("> screen\n");
        assertFalse(lists[1].contains("Secret @"), out);
        assertTrue(lists[2].contains("Secret @"), out);
        assertFalse(lists[3].contains("Secret @"), out);
        // Inside the zone Secret at z 58 is 3 blocks from the player at z 55.
        assertTrue(after(out, "hud").startsWith("[World] Secret | 3m"), out);
        // Leaving the zone takes the tag away, so no assignment row is left.
        assertEquals(List.of(), query("SELECT tag_name FROM player_tag_assignments"));
    }

    @Test
    void discoveryRewardsThePlayerAndDeathTellsTheClient() throws Exception {
        Files.createDirectories(configDir());
        // Item rewards are switched on at two diamonds per discovery before the world starts.
        Files.writeString(configDir().resolve("server_config.json"),
                "{\"enableDiscoveryRewards\": true, \"discoveryRewardType\": \"ITEM\", \"discoveryRewardItem\": \"minecraft:diamond\", \"discoveryRewardAmount\": 2}");
        // Within 20 ticks the player discovers Home; clear with count 0 only counts diamonds, then
        // the player dies at 100 64 100.
        String out = Program.run(dir,
                "/rpg_waypoints admin add-waypoint Home 10 64 10 castle Uncategorized \"my house\"",
                "tick 20",
                "/clear @s minecraft:diamond 0",
                "/tp 100 64 100", "/kill");
        assertTrue(after(out, "tick 20").contains("[Chat] ★ Home - my house"), out);
        assertTrue(after(out, "/clear @s minecraft:diamond 0").contains("Found 2 matching item(s)"), out);
        // One discovery row for the one waypoint found.
        assertEquals(1, query("SELECT waypoint_id FROM player_discovery").size());
        String store = Files.readString(configDir().resolve("player_waypoints_sp_world.json"));
        // The death point is written to the client's per-world file under Deaths, at block centre
        // 100.5.
        assertTrue(store.contains("\"Deaths\"") && store.contains("100.5"), store);
    }

    @Test
    void screensSendAdminAndPlayerActions() throws Exception {
        // Camp is made in the admin screen; the row at 140,77 is Tower, as the hud position after
        // Teleport shows; O saves a player waypoint that Share posts; the player then waits near
        // Goal before standing on it for 160 ticks.
        String out = Program.run(dir,
                "/rpg_waypoints admin add-waypoint Tower 300 80 300 castle",
                "/rpg_waypoints admin edit-waypoints-ui", "click Create", "click Name", "type Camp", "click Save",
                "click 140 77", "click Teleport", "hud",
                "key O", "click Save", "click 140 53", "click Basics", "click Share",
                "/rpg_waypoints admin add-temp-waypoint Goal 30 64 30 castle 5m 50",
                "/tp 20 64 20", "tick 30", "/tp 30 64 30", "tick 160");
        // Rows come back in insert order: the command's Tower, then the screen's Camp.
        assertEquals(List.of("Tower", "New WaypointCamp"), query("SELECT name FROM server_waypoints"));
        assertTrue(after(out, "hud").contains("0° (300, 80, 300)"), out);
        // Share posts a clickable add-shared command with coordinates to two decimals.
        assertTrue(after(out, "click Share").contains("shared waypoint: [Waypoint] [click: /rpg_waypoints add-shared \"Waypoint\" 300.50 80.00 300.50"), out);
        // Reaching Goal completes it under the player's name, not SYSTEM.
        assertEquals(List.of("Player"), query("SELECT admin_name FROM audit_logs WHERE action = 'COMPLETE_TEMP_WAYPOINT Goal'"));
    }
}
