/*
 * Calls the API directly against a DatabaseManager set up in the temporary folder, with a server
 * and player built by hand rather than a running game. Four waypoints cover the target cases:
 * none, the player's name in lower case, another player, and a blank target on a discoverable one.
 * The test checks which are visible before and after the player discovers the hidden one.
 */
package com.cysavio.compass.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cysavio.compass.db.DatabaseManager;
import com.cysavio.compass.model.Waypoint;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// The add-on API as an add-on calls it on the server: which waypoints a player may see on a map.
class CysaVioAPITest {
    @TempDir
    Path dir;

    /**
     * DatabaseManager is used through static calls, so it is closed after each test before the
     * next one inits again.
     */
    @AfterEach
    void close() {
        DatabaseManager.close();
    }

    /**
     * Id and name are both the given id; only discoverability and the target player differ between
     * waypoints.
     */
    private static Waypoint waypoint(String id, boolean discoverable, String target) {
        Waypoint wp = new Waypoint(id, id, 0, 64, 0, "minecraft:overworld", "castle", "castle", 0xFFFFFF, "Uncategorized", discoverable, 20.0, "", true, true);
        wp.setTargetPlayer(target);
        return wp;
    }

    @Test
    void visibleWaypointsFollowTheTargetAndTheDiscovery() {
        DatabaseManager.init(dir);
        IntegratedServer server = new IntegratedServer(dir, "world");
        ServerPlayer alex = new ServerPlayer(server, server.m_129783_(), UUID.randomUUID(), "Alex");
        // The player's discovery cache is loaded before any waypoint is saved or queried.
        DatabaseManager.loadPlayerDiscoveryCache(alex.m_20148_());
        DatabaseManager.saveWaypoint(waypoint("open", false, null));
        DatabaseManager.saveWaypoint(waypoint("mine", false, "alex"));
        DatabaseManager.saveWaypoint(waypoint("theirs", false, "Steve"));
        DatabaseManager.saveWaypoint(waypoint("hidden", true, ""));

        // mine matches even though its target is lowercase alex; theirs targets another player,
        // and hidden is not discovered yet.
        assertEquals(List.of("open", "mine"), CysaVioAPI.getVisibleWaypoints(alex).stream().map(Waypoint::getId).toList());
        assertFalse(CysaVioAPI.isDiscovered(alex, "hidden"));

        DatabaseManager.discoverWaypoint(alex.m_20148_(), "hidden");
        assertTrue(CysaVioAPI.isDiscovered(alex, "hidden"));
        // Once discovered, hidden joins the visible list after the other two.
        assertEquals(List.of("open", "mine", "hidden"), CysaVioAPI.getVisibleWaypoints(alex).stream().map(Waypoint::getId).toList());
    }
}
