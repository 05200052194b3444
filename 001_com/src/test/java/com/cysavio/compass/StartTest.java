/*
 * Runs one session from an empty folder that adds a waypoint, lists groups and sends a misspelt
 * command, then checks the transcript and reads the saved waypoint straight from the world's
 * SQLite file.
 */
package com.cysavio.compass;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Program;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    Path dir;

    @Test
    void adminAddsAWaypointFromTheStart() throws Exception {
        String add = "/rpg_waypoints admin add-waypoint Home 10 64 10 castle";
        // admn is not a subcommand, so the reply marks it with <--[HERE].
        String out = Program.run(dir, add, "/rpg_waypoints admin waypoints-groups-list", "/rpg_waypoints admn");

        assertTrue(out.contains("[Host] loaded mod cysavio"), out);
        // Whole-number coordinates are stored at the block centre: 10 becomes 10.5, while y stays
        // 64.0.
        assertTrue(Program.after(out, add).contains("[Chat] Added waypoint Home at 10.5, 64.0, 10.5 in minecraft:overworld"), out);
        assertTrue(Program.after(out, "/rpg_waypoints admin waypoints-groups-list").contains("[Chat]   - Uncategorized"), out);
        assertTrue(Program.after(out, "/rpg_waypoints admn").contains("[Chat] ...waypoints admn<--[HERE]"), out);
        // The transcript must show the database connection closed before the file is opened below.
        assertTrue(out.contains("SQLite Database connection closed"), out);

        Path db = dir.resolve("run/saves/world/rpg_waypoints/waypoints_db.db");
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db);
             ResultSet rs = c.createStatement().executeQuery("SELECT name, x, z, dimension FROM server_waypoints")) {
            assertTrue(rs.next());
            assertEquals("Home", rs.getString(1));
            // x is read as a double and must be the centred 10.5.
            assertEquals(10.5, rs.getDouble(2));
            assertEquals("minecraft:overworld", rs.getString(4));
        }
    }
}
