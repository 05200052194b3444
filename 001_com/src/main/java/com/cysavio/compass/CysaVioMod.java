/*
 * Wires the mod's server side into Architectury events: it loads config and packets, registers
 * commands and the discovery system, opens the database when the server starts and closes it when
 * the server stops. A post-tick handler runs periodic jobs keyed to the server counter from
 * m_129921_: waystone sync, deletion of expired temporary waypoints and timed tags, map image and
 * zone rebroadcasts, and zone enter and exit tracking. A temporary waypoint aimed at a player
 * stores its expiry as a positive deadline in milliseconds while the player is online and as a
 * negative remaining time while the player is offline; zero means it never expires. The join, quit
 * and stop handlers convert between these two forms. Join and quit also seed and clear the two
 * per-player zone maps that the tick handler shares.
 */
package com.cysavio.compass;

import com.cysavio.compass.command.WaypointCommands;
import com.cysavio.compass.config.ModConfig;
import com.cysavio.compass.db.DatabaseManager;
import com.cysavio.compass.network.ModPackets;
import com.cysavio.compass.system.WaypointDiscoverySystem;

import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.EntityEvent;
import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;
import dev.architectury.networking.NetworkManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CysaVioMod {
    public static final String MOD_ID = "cysavio";
    
    /**
     * Set once the first waystone sync has run, and reset at each server start so every new start
     * syncs again.
     */
    private static boolean firstWaystoneSyncDone = false;
    
    // Inside-zone caching to prevent redundant gameplay triggers
    private static final Map<UUID, Set<String>> playerZoneCache = new HashMap<>();
    // Player UUID -> Zone ID -> pending exit deadline (ms)
    private static final Map<UUID, Map<String, Long>> playerZoneExits = new HashMap<>();

    /**
     * Only loads config and registers handlers; nothing below runs until its event fires. Config
     * is loaded first because several handlers read ModConfig.getServer().
     */
    public static void init() {
        ModConfig.loadServer();
        ModPackets.register();
        
        // Register Commands
        CommandRegistrationEvent.EVENT.register((dispatcher, registryAccess, selection) -> {
            WaypointCommands.register(dispatcher);
        });

        // Initialize Gameplay Systems
        WaypointDiscoverySystem.init();

        // Initialize Server Lifecycle
        LifecycleEvent.SERVER_STARTING.register((MinecraftServer server) -> {
            // Opens the database before any tick or join handler can use it, and the flag reset
            // makes the next eligible tick run a waystone sync.
            DatabaseManager.init(server.m_129843_(net.minecraft.world.level.storage.LevelResource.f_78182_));
            firstWaystoneSyncDone = false;
            // With the integration turned off, waypoints created from waystones are removed at
            // startup so none remain while it is off.
            if (!com.cysavio.compass.config.ModConfig.getServer().enableWaystonesIntegration) {
                com.cysavio.compass.integration.WaystoneIntegration.cleanupWaystoneWaypoints();
            }
        });

        // Safely pause temporary waypoints on shutdown
        LifecycleEvent.SERVER_STOPPING.register((MinecraftServer server) -> {
            // Applies the same pause as the quit handler to every player still online, so their
            // temporary waypoints resume with the same remaining time on their next join. A
            // deadline of now+30000 becomes -30000, and one already past is deleted. Zero expiries
            // are skipped by the > 0 check.
            if (DatabaseManager.isReady()) {
                long now = System.currentTimeMillis();
                for (net.minecraft.server.level.ServerPlayer sp : server.m_6846_().m_11314_()) {
                    String playerUuid = sp.m_20148_().toString();
                    java.util.List<com.cysavio.compass.model.Waypoint> all = DatabaseManager.getAllWaypoints();
                    for (com.cysavio.compass.model.Waypoint wp : all) {
                        if (wp.getExpiry() > 0 && playerUuid.equals(wp.getTargetPlayer())) {
                            long remaining = wp.getExpiry() - now;
                            if (remaining > 0) {
                                wp.setExpiry(-remaining);
                                DatabaseManager.saveWaypoint(wp);
                            } else {
                                DatabaseManager.deleteWaypoint(wp.getId());
                            }
                        }
                    }
                }
            }
            // Runs even when the database was not ready, and only after all the saves above.
            DatabaseManager.close();
        });

        // Dynamic Waystone sync and tag cleanup scheduler
        TickEvent.SERVER_POST.register((MinecraftServer server) -> {
            if (DatabaseManager.isReady()) {
                // Runs one waystone sync on the first tick whose counter is at least 1, then
                // another every 200 counts through the check below; both can fire on the same
                // tick.
                if (!firstWaystoneSyncDone && server.m_129921_() >= 1) {
                    com.cysavio.compass.integration.WaystoneIntegration.syncWaystones(server);
                    firstWaystoneSyncDone = true;
                }

                if (server.m_129921_() % 200 == 0) {
                    com.cysavio.compass.integration.WaystoneIntegration.syncWaystones(server);
                }
                
                // One timestamp is shared by the expiry, tag and zone checks in this tick, so they
                // all agree on the current time.
                long now = System.currentTimeMillis();
                // EVERY SECOND (20 ticks): Check expirations and clean timed tags
                if (server.m_129921_() % 20 == 0) {
                    boolean anyExpired = false;
                    java.util.List<com.cysavio.compass.model.Waypoint> all = DatabaseManager.getAllWaypoints();
                    for (com.cysavio.compass.model.Waypoint wp : all) {
                        // Only positive deadlines expire here, so paused (negative) and permanent
                        // (zero) entries are never deleted. A deadline of 1000 is removed on the
                        // first check where now is at least 1000.
                        if (wp.getExpiry() > 0 && now >= wp.getExpiry()) {
                            DatabaseManager.deleteWaypoint(wp.getId());
                            DatabaseManager.logAudit("SYSTEM", "EXPIRE_TEMP_WAYPOINT " + wp.getName(), wp.getName());
                            anyExpired = true;
                        }
                    }
                    // The full waypoint broadcast goes out at most once per pass, and only if
                    // something was deleted.
                    if (anyExpired) {
                        com.cysavio.compass.network.ModPackets.syncAllWaypoints(server);
                    }
                    
                    // Gets back the UUID strings of players whose timed tags lapsed; only those
                    // players who are online receive a refreshed list.
                    java.util.List<String> affectedPlayers = DatabaseManager.cleanExpiredTagAssignments(now);
                    if (!affectedPlayers.isEmpty()) {
                        // Sync to affected online players
                        for (net.minecraft.server.level.ServerPlayer sp : server.m_6846_().m_11314_()) {
                            if (affectedPlayers.contains(sp.m_20148_().toString())) {
                                com.cysavio.compass.network.ModPackets.sendWaypointsList(sp);
                            }
                        }
                    }
                    
                    int intervalSeconds = com.cysavio.compass.config.ModConfig.getServer().mapImageSyncIntervalSeconds;
                    // For an interval of 30 seconds, the counter must be a multiple of 600. Any
                    // such value is also a multiple of 20, so nesting this check inside the
                    // per-second block loses no runs.
                    if (server.m_129921_() % (intervalSeconds * 20) == 0) {
                        com.cysavio.compass.network.ModPackets.syncAllMapImages(server);
                        com.cysavio.compass.network.ModPackets.syncAllZones(server);
                    }
                }
               
                // EVERY TWO SECONDS (40 ticks): Check zone enter/exit
                if (server.m_129921_() % 40 == 0) {
                    // Zones are read once per pass and reused for every online player.
                    java.util.List<com.cysavio.compass.model.WaypointZone> zones = DatabaseManager.getAllZones();
                    for (net.minecraft.server.level.ServerPlayer sp : server.m_6846_().m_11314_()) {
                        java.util.UUID uuid = sp.m_20148_();
                        double px = sp.m_20185_();
                        double py = sp.m_20186_();
                        double pz = sp.m_20189_();
                        String pDim = sp.m_9236_().m_46472_().m_135782_().toString();
                        
                        // Holds the zones whose contains() test passes for the player's current
                        // position and dimension string.
                        java.util.Set<String> currentZones = new java.util.HashSet<>();
                        for (com.cysavio.compass.model.WaypointZone z : zones) {
                            if (z.contains(px, py, pz, pDim)) {
                                currentZones.add(z.getId());
                            }
                        }
                        
                        // The exit map is not seeded on join, so the first pass for a player
                        // creates it here; quit removes both entries.
                        java.util.Set<String> cachedZones = playerZoneCache.computeIfAbsent(uuid, k -> new java.util.HashSet<>());
                        java.util.Map<String, Long> exitTimes = playerZoneExits.computeIfAbsent(uuid, k -> new java.util.HashMap<>());
                        boolean shouldSync = false;
                        
                        for (com.cysavio.compass.model.WaypointZone z : zones) {
                            String zoneId = z.getId();
                            if (currentZones.contains(zoneId)) {
                                exitTimes.remove(zoneId); // cancel any dwell exit countdown
                                // The tag is assigned once per entry. Staying inside only clears a
                                // pending exit, so a player who steps out and back in before the
                                // grace period ends never loses the tag.
                                if (!cachedZones.contains(zoneId)) {
                                    cachedZones.add(zoneId);
                                    // Assign zone tag
                                    com.cysavio.compass.db.DatabaseManager.assignTag(uuid.toString(), z.getTagName(), 0, "ZONE", zoneId);
                                    shouldSync = true;
                                }
                            }
                        }
                        
                        for (com.cysavio.compass.model.WaypointZone z : zones) {
                            String zoneId = z.getId();
                            // Exit waits out a grace period. If a player is first seen outside at
                            // check time t, the deadline becomes t+5000. The checks at t+2000 and
                            // t+4000 keep waiting, and the one at t+6000 drops the cache entry and
                            // unassigns the tag.
                            if (cachedZones.contains(zoneId) && !currentZones.contains(zoneId)) {
                                if (!exitTimes.containsKey(zoneId)) {
                                    // Schedule a 5000ms (5-second) grace exit timer
                                    exitTimes.put(zoneId, now + 5000L);
                                } else {
                                    if (now >= exitTimes.get(zoneId)) {
                                        cachedZones.remove(zoneId);
                                        exitTimes.remove(zoneId);
                                        // Unassign zone tag
                                        com.cysavio.compass.db.DatabaseManager.unassignTag(uuid.toString(), z.getTagName(), "ZONE", zoneId);
                                        shouldSync = true;
                                    }
                                }
                            }
                        }
                        
                        // Sends at most one list per player per pass, however many zones changed.
                        if (shouldSync) {
                            com.cysavio.compass.network.ModPackets.sendWaypointsList(sp);
                        }
                    }
                }
            }
        });

        // Signal Player Join Syncs
        PlayerEvent.PLAYER_JOIN.register((ServerPlayer player) -> {
            if (DatabaseManager.isReady()) {
                String playerUuid = player.m_20148_().toString();
                long now = System.currentTimeMillis();
                java.util.List<com.cysavio.compass.model.Waypoint> all = DatabaseManager.getAllWaypoints();
                for (com.cysavio.compass.model.Waypoint wp : all) {
                    // Resumes paused timers: an expiry of -30000 at join time T becomes T+30000,
                    // so time spent offline does not count.
                    if (wp.getExpiry() < 0 && playerUuid.equals(wp.getTargetPlayer())) {
                        long remaining = -wp.getExpiry();
                        wp.setExpiry(now + remaining);
                        DatabaseManager.saveWaypoint(wp);
                    }
                }
            }
            // Loads this player's discovery data before the waypoint list is sent at the end of
            // this handler.
            DatabaseManager.loadPlayerDiscoveryCache(player.m_20148_());
            ModPackets.sendConfigSync(player);
            ModPackets.sendZonesList(player);
            ModPackets.sendMapImagesList(player);
            // Initialize zone assignments/tags cache if joining while inside a zone
            java.util.Set<String> insideZones = new java.util.HashSet<>();
            double px = player.m_20185_();
            double py = player.m_20186_();
            double pz = player.m_20189_();
            String pDim = player.m_9236_().m_46472_().m_135782_().toString();
            // Joining inside a zone assigns its tag right away and seeds the cache, so the first
            // tick pass treats these zones as already entered and does not assign them again.
            for (com.cysavio.compass.model.WaypointZone z : DatabaseManager.getAllZones()) {
                if (z.contains(px, py, pz, pDim)) {
                    insideZones.add(z.getId());
                    com.cysavio.compass.db.DatabaseManager.assignTag(player.m_20148_().toString(), z.getTagName(), 0, "ZONE", z.getId());
                }
            }
            playerZoneCache.put(player.m_20148_(), insideZones);
            
            // Sent last so it reflects the resumed timers and the zone tags just assigned.
            ModPackets.sendWaypointsList(player);
        });
        
        // Clean up cache on quit
        PlayerEvent.PLAYER_QUIT.register((ServerPlayer player) -> {
            // Caches are dropped before the readiness check, so they are cleared even if the
            // database is not ready.
            com.cysavio.compass.db.DatabaseManager.unloadPlayerDiscoveryCache(player.m_20148_());
            playerZoneCache.remove(player.m_20148_());
            playerZoneExits.remove(player.m_20148_());
            if (DatabaseManager.isReady()) {
                String playerUuid = player.m_20148_().toString();
                long now = System.currentTimeMillis();
                java.util.List<com.cysavio.compass.model.Waypoint> all = DatabaseManager.getAllWaypoints();
                for (com.cysavio.compass.model.Waypoint wp : all) {
                    // Mirrors the stop handler: a remaining time is stored as its negative, and a
                    // deadline already past is deleted instead of paused.
                    if (wp.getExpiry() > 0 && playerUuid.equals(wp.getTargetPlayer())) {
                        long remaining = wp.getExpiry() - now;
                        if (remaining > 0) {
                            wp.setExpiry(-remaining);
                            DatabaseManager.saveWaypoint(wp);
                        } else {
                            DatabaseManager.deleteWaypoint(wp.getId());
                        }
                    }
                }
            }
        });

        // Send the death position to the dying player's client
        EntityEvent.LIVING_DEATH.register((entity, source) -> {
            if (entity instanceof net.minecraft.server.level.ServerPlayer player) {
                // The payload is x, y and z as doubles, then the dimension string built the same
                // way as pDim above. Whatever reads the player_death channel must read the fields
                // in that order.
                net.minecraft.network.FriendlyByteBuf buf = new net.minecraft.network.FriendlyByteBuf(io.netty.buffer.Unpooled.buffer());
                buf.writeDouble(player.m_20185_());
                buf.writeDouble(player.m_20186_());
                buf.writeDouble(player.m_20189_());
                buf.m_130070_(player.m_9236_().m_46472_().m_135782_().toString());
                NetworkManager.sendToPlayer(player, new net.minecraft.resources.ResourceLocation("cysavio", "player_death"), buf);
            }
            // Returns pass so the death and any other listeners go ahead unchanged.
            return dev.architectury.event.EventResult.pass();
        });

        System.out.println("[RPG Waypoints] Common Mod Initialized.");
    }
}
