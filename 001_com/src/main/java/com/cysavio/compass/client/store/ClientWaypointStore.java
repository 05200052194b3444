/*
 * Keeps the client's waypoint state in static fields. Player waypoints and groups are saved as
 * pretty-printed JSON, one file per world key. Server-pushed waypoints, groups, zones, map images
 * and discovery ids are held only in memory. setCurrentWorldKey switches to another save file and
 * reloads it, while onWorldLeave drops the server-side and timer state. clientTick counts down the
 * discovery popup, deletes death waypoints the player reaches, and runs the arm, countdown and
 * suppress cycle for expiring server waypoints, telling the server when a countdown ends. Every
 * change to player waypoints ends in save(), which rewrites the whole file.
 */
package com.cysavio.compass.client.store;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cysavio.compass.config.ModConfig;
import com.cysavio.compass.model.MapImage;
import com.cysavio.compass.model.Waypoint;
import com.cysavio.compass.model.WaypointZone;

import io.netty.buffer.Unpooled;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;

public class ClientWaypointStore {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * A relative path, so it resolves against the process working directory.
     */
    private static final File CONFIG_DIR = new File("config/Rpg Waypoints and Compass");
    /**
     * Chooses which save file getSaveFile uses; kept trimmed and never empty, with "default" as
     * the fallback.
     */
    private static String currentWorldKey = "default";

    /**
     * The JSON shape of the save file. Either list can come back null when its key is absent from
     * the file, and load replaces a null with an empty list.
     */
    public static class SaveData {
        public List<Waypoint> waypoints = new ArrayList<>();
        public List<String> groups = new ArrayList<>();
    }

    private static File getSaveFile() {
        // Every character other than letters, digits, underscore, hyphen and dot becomes an
        // underscore, so the key "my world:1" gives player_waypoints_my_world_1.json.
        String safe = currentWorldKey.replaceAll("[^a-zA-Z0-9_\\-.]", "_");
        return new File(CONFIG_DIR, "player_waypoints_" + safe + ".json");
    }

    public static void setCurrentWorldKey(String key) {
        // The key must be set before load runs, because load finds its file through getSaveFile.
        currentWorldKey = (key != null && !key.trim().isEmpty()) ? key.trim() : "default";
        playerWaypoints = new ArrayList<>();
        playerGroups = new ArrayList<>();
        deathWaypoints.clear();
        load();
    }

    /**
     * Only server-sourced and timer state is reset here; player waypoints stay in memory until the
     * next setCurrentWorldKey.
     */
    public static void onWorldLeave() {
        serverWaypoints = new ArrayList<>();
        serverGroups = new ArrayList<>();
        discoveredWaypointIds = new HashSet<>();
        serverZones = new ArrayList<>();
        serverMapImages = new ArrayList<>();
        suppressedWaypoints.clear();
        activeCountdowns.clear();
        armedForArrival.clear();
    }

    // Player-created waypoints (local file)
    private static List<Waypoint> playerWaypoints = new ArrayList<>();
    private static List<String> playerGroups = new ArrayList<>();

    // Server-synced waypoints (pushed from server)
    private static List<Waypoint> serverWaypoints = new ArrayList<>();
    private static List<String> serverGroups = new ArrayList<>();

    // Server-granted zones
    private static List<WaypointZone> serverZones = new ArrayList<>();

    // Discovered waypoint IDs
    private static Set<String> discoveredWaypointIds = new HashSet<>();

    /**
     * Map images announced by the server; verifyMapImagesCached asks for any whose file is not on
     * disk yet.
     */
    private static List<MapImage> serverMapImages = new ArrayList<>();

    // Zone discovery popup state
    private static String activeDiscoveryName = null;
    private static String activeDiscoverySubtitle = null;
    /**
     * Set to 80 by triggerDiscoveryPopup and lowered once per clientTick; the name and subtitle
     * are cleared when it reaches zero.
     */
    private static int discoveryPopupTicks = 0;

    // Death waypoints
    private static final List<Waypoint> deathWaypoints = new ArrayList<>();

    // Temp waypoint auto-complete timers: waypoint id -> expiry time in ms
    private static final Map<String, Long> suppressedWaypoints = new HashMap<>();
    /**
     * Maps a waypoint id to the time in ms when its arrival countdown ends. clientTick drops any
     * entry whose id is no longer in serverWaypoints.
     */
    private static final Map<String, Long> activeCountdowns = new HashMap<>();

    /**
     * Ids of server waypoints that may start a countdown. An id is armed when the player is
     * farther than 8 blocks away and disarmed when the countdown starts, so staying on a waypoint
     * does not start it again.
     */
    private static final java.util.Set<String> armedForArrival = new java.util.HashSet<>();

    /**
     * Loads the file for the current key, which stays "default" until setCurrentWorldKey runs.
     */
    public static void init() {
        load();
    }

    /**
     * Expired suppressions are removed first, then waypoints still suppressed are filtered out. A
     * temp waypoint finished on this client therefore stays hidden, even if a push still lists it,
     * until its recorded expiry passes. The groups list is stored as given.
     */
    public static void setServerWaypoints(List<Waypoint> wps, List<String> groups) {
        long now = System.currentTimeMillis();
        suppressedWaypoints.entrySet().removeIf(entry -> now > entry.getValue());
        
        List<Waypoint> filtered = new ArrayList<>();
        for (Waypoint wp : wps) {
            if (!suppressedWaypoints.containsKey(wp.getId())) {
                filtered.add(wp);
            }
        }
        
        serverWaypoints = filtered;
        serverGroups = groups;
        
        // Arming is kept only for ids still present, so a waypoint that leaves and returns must be
        // approached from beyond 8 blocks again.
        java.util.Set<String> activeIds = new java.util.HashSet<>();
        for (Waypoint wp : serverWaypoints) activeIds.add(wp.getId());
        armedForArrival.retainAll(activeIds);
    }

    /**
     * While a countdown runs, its end time is returned instead of the waypoint's own expiry, so a
     * display shows the 7-second timer.
     */
    public static long getDisplayExpiry(Waypoint wp) {
        if (activeCountdowns.containsKey(wp.getId())) {
            return activeCountdowns.get(wp.getId());
        }
        return wp.getExpiry();
    }

    public static List<Waypoint> getServerWaypoints() { return serverWaypoints; }
    public static List<String> getServerGroups() { return serverGroups; }
    public static void setServerZones(List<WaypointZone> zones) { serverZones = zones; }
    public static List<WaypointZone> getServerZones() { return serverZones; }
    public static void setDiscoveredWaypointIds(List<String> ids) { discoveredWaypointIds = new HashSet<>(ids); }

    public static boolean isDiscovered(Waypoint wp) {
        if (!wp.isServer()) return true; // player waypoints always visible
        if (!wp.isDiscoverable()) return true; // non-discoverable waypoints always visible
        return discoveredWaypointIds.contains(wp.getId());
    }

    public static List<Waypoint> getPlayerWaypoints() { return playerWaypoints; }

    /**
     * Builds a new list on each call with "Uncategorized" always first, then the stored groups in
     * order without repeats. For example, stored [Mines, Uncategorized, Mines] gives
     * [Uncategorized, Mines].
     */
    public static List<String> getPlayerGroups() {
        List<String> groups = new ArrayList<>();
        groups.add("Uncategorized");
        for (String g : playerGroups) {
            if (!g.equals("Uncategorized") && !groups.contains(g)) {
                groups.add(g);
            }
        }
        return groups;
    }

    /**
     * Player waypoints come first, then server ones, in a new list that shares the same Waypoint
     * objects.
     */
    public static List<Waypoint> getAllActiveWaypoints() {
        List<Waypoint> all = new ArrayList<>();
        all.addAll(playerWaypoints);
        all.addAll(serverWaypoints);
        return all;
    }

    public static void addPlayerWaypoint(Waypoint wp) {
        playerWaypoints.add(wp);
        save();
    }

    public static void removePlayerWaypoint(String id) {
        // Removes every entry with this id, and saves even when nothing matched.
        playerWaypoints.removeIf(wp -> wp.getId().equals(id));
        save();
    }

    public static void addPlayerGroup(String name) {
        // The reserved name is refused regardless of case. The name is trimmed before the
        // duplicate check, so " Camp " and "Camp" count as one group, but "camp" is added as
        // another.
        if (name == null || name.trim().isEmpty() || "Uncategorized".equalsIgnoreCase(name)) return;
        String trim = name.trim();
        if (!playerGroups.contains(trim)) {
            playerGroups.add(trim);
            save();
        }
    }

    public static void removePlayerGroup(String name) {
        // The group itself is removed only on an exact match, but waypoints move to Uncategorized
        // on a case-insensitive match. Removing "Camp" therefore also moves waypoints in "camp".
        if (name == null || "Uncategorized".equalsIgnoreCase(name)) return;
        playerGroups.remove(name);
        for (Waypoint wp : playerWaypoints) {
            if (wp.getGroupName().equalsIgnoreCase(name)) {
                wp.setGroupName("Uncategorized");
            }
        }
        save();
    }

    public static void handlePlayerDeath(double x, double y, double z, String dimension) {
        if (!ModConfig.getClient().enableDeathWaypoints) return;
        
        // The name holds only the local time of day, such as "Death 14:03:27".
        String timestamp = new SimpleDateFormat("HH:mm:ss").format(new Date());
        String name = "Death " + timestamp;

        // A random UUID makes each death its own waypoint. The "Deaths" group is how load finds
        // death waypoints again after a restart.
        Waypoint deathWp = new Waypoint(
                UUID.randomUUID().toString(), name, x, y, z, dimension, "death", "death", 0xFF5555,
                "Deaths", false, 20.0, "Last death location", true, false
        );

        deathWaypoints.add(deathWp);
        // The same object goes into both lists, so the trimming below can remove it from
        // playerWaypoints too.
        playerWaypoints.add(deathWp);

        // At most three death waypoints are kept, dropped from the front of the list. After a
        // fourth death the first one leaves both lists.
        while (deathWaypoints.size() > 3) {
            Waypoint oldest = deathWaypoints.remove(0);
            playerWaypoints.remove(oldest);
        }
        save();
    }

    public static void clientTick() {
        if (discoveryPopupTicks > 0) {
            discoveryPopupTicks--;
            if (discoveryPopupTicks <= 0) {
                activeDiscoveryName = null;
                activeDiscoverySubtitle = null;
            }
        }
        
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
        net.minecraft.world.entity.player.Player player = mc.f_91074_;
        // With no player, only the popup countdown runs and the waypoint timers wait.
        if (player == null) return;
        
        double px = player.m_20185_();
        double py = player.m_20186_();
        double pz = player.m_20189_();
        String pDim = player.m_9236_().m_46472_().m_135782_().toString();

        // Death waypoints auto-removal
        if (ModConfig.getClient().autoRemoveDeathWaypointOnArrival && !deathWaypoints.isEmpty()) {
            Iterator<Waypoint> iterator = deathWaypoints.iterator();
            boolean changed = false;
            while (iterator.hasNext()) {
                Waypoint wp = iterator.next();
                if (wp.getDimension().equals(pDim)) {
                    double dx = wp.getX() - px;
                    double dy = wp.getY() - py;
                    double dz = wp.getZ() - pz;
                    double distSq = dx * dx + dy * dy + dz * dz;
                    // 25.0 is a squared distance, so a death waypoint in the same dimension is
                    // removed once the player is within 5 blocks.
                    if (distSq <= 25.0) {
                        iterator.remove();
                        playerWaypoints.remove(wp);
                        changed = true;
                    }
                }
            }
            // The file is written at most once per tick, and only if something was removed.
            if (changed) save();
        }
        
        // Temp waypoint proximity triggered countdowns
        long now = System.currentTimeMillis();
        suppressedWaypoints.entrySet().removeIf(entry -> now > entry.getValue());
        
        Iterator<Map.Entry<String, Long>> cdIterator = activeCountdowns.entrySet().iterator();
        boolean removedAny = false;
        while (cdIterator.hasNext()) {
            Map.Entry<String, Long> entry = cdIterator.next();
            // When a countdown ends, its id is suppressed until the waypoint's own expiry, or for
            // 60 seconds from now if the waypoint is already gone. The waypoint is then removed
            // from serverWaypoints and a completion is sent to the server.
            if (now >= entry.getValue()) {
                String id = entry.getKey();
                cdIterator.remove();
                
                long expiry = now + 60000;
                for (Waypoint wp : serverWaypoints) {
                    if (wp.getId().equals(id)) {
                        expiry = wp.getExpiry();
                        break;
                    }
                }
                suppressedWaypoints.put(id, expiry);
                    serverWaypoints.removeIf(wp -> wp.getId().equals(id));
                    removedAny = true;
                    
                    // A COMPLETE_TEMP_WAYPOINT action carrying this id is sent as a PLAYER_ACTION
                    // packet.
                    FriendlyByteBuf outBuf = new FriendlyByteBuf(Unpooled.buffer());
                    outBuf.m_130070_("COMPLETE_TEMP_WAYPOINT");
                    outBuf.m_130070_(id);
                    dev.architectury.networking.NetworkManager.sendToServer(com.cysavio.compass.network.ModPackets.PLAYER_ACTION, outBuf);
                }
            }
            
            // Drops countdowns whose waypoint has vanished, for example after a server push, so
            // they can never fire.
            activeCountdowns.keySet().removeIf(id -> {
                for (Waypoint wp : serverWaypoints) {
                    if (wp.getId().equals(id)) return false;
                }
                return true;
            });
            
            // Iterate sources to verify proximity triggers
            for (Waypoint wp : serverWaypoints) {
                // Only checks waypoints that have an expiry, a positive max render distance and
                // the player's dimension, and that are neither counting down nor suppressed.
                if (wp.getExpiry() > 0 && wp.getMaxRenderDistance() > 0 && wp.getDimension().equals(pDim) && !activeCountdowns.containsKey(wp.getId()) && !suppressedWaypoints.containsKey(wp.getId())) {
                    double dx = wp.getX() - px;
                    double dy = wp.getY() - py;
                    double dz = wp.getZ() - pz;
                    double distSq = dx * dx + dy * dy + dz * dz;

                    // Player must be more than 8 blocks away before this waypoint can trigger
                    if (distSq > 64.0) {
                        armedForArrival.add(wp.getId());
                    }

                    // Arrival means within 5 blocks (25 squared) while armed. It starts a
                    // countdown 7000 ms long and disarms the waypoint. Between 5 and 8 blocks
                    // nothing changes, so a player who spawns 3 blocks away never triggers it
                    // without first leaving.
                    if (distSq <= 25.0 && armedForArrival.contains(wp.getId())) {
                        activeCountdowns.put(wp.getId(), now + 7000);
                        armedForArrival.remove(wp.getId());
                    }
                }
            }
            
            // The open waypoint list screen is refreshed only if a waypoint was actually removed
            // this tick.
            if (removedAny) {
                if (net.minecraft.client.Minecraft.m_91087_().f_91080_ instanceof com.cysavio.compass.client.gui.WaypointListScreen screen) {
                    screen.refreshWaypoints();
                }
            }
    }

    /**
     * 80 ticks lasts about four seconds at the normal 20 ticks per second, and a new popup
     * replaces the current one.
     */
    public static void triggerDiscoveryPopup(String name, String subtitle) {
        ClientWaypointStore.activeDiscoveryName = name;
        ClientWaypointStore.activeDiscoverySubtitle = subtitle;
        ClientWaypointStore.discoveryPopupTicks = 80;
    }

    public static String getActiveDiscoveryName() { return activeDiscoveryName; }
    public static String getActiveDiscoverySubtitle() { return activeDiscoverySubtitle; }
    public static int getDiscoveryPopupTicks() { return discoveryPopupTicks; }

    /**
     * Reads the save for the current key. On success it adopts the file's lists and rebuilds
     * deathWaypoints from the "Deaths" group. A missing file, a file that parses to null, or a
     * read error with a successful .bak copy all end with empty lists and a fresh file. If the
     * backup copy fails, it clears the lists and returns without saving.
     */
    public static void load() {
        File file = getSaveFile();
        if (!CONFIG_DIR.exists()) CONFIG_DIR.mkdirs();
        if (file.exists()) {
            try (FileReader reader = new FileReader(file)) {
                SaveData data = GSON.fromJson(reader, SaveData.class);
                if (data != null) {
                    playerWaypoints = data.waypoints != null ? data.waypoints : new ArrayList<>();
                    playerGroups = data.groups != null ? data.groups : new ArrayList<>();
                    deathWaypoints.clear();
                    for (Waypoint wp : playerWaypoints) {
                        if ("Deaths".equals(wp.getGroupName())) {
                            deathWaypoints.add(wp);
                        }
                    }
                    // Names differ only in their HH:mm:ss part, so this orders by time of day, and
                    // that order sets which death handlePlayerDeath drops first.
                    deathWaypoints.sort(Comparator.comparing(Waypoint::getName));
                    return;
                }
            } catch (Exception e) {
                System.err.println("[RPG Waypoints] Failed to load player waypoints: " + e.getMessage());
                try {
                    // REPLACE_EXISTING overwrites any earlier .bak copy of the same file.
                    java.nio.file.Files.copy(file.toPath(), new File(file.getPath() + ".bak").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException copyError) {
                    System.err.println("[RPG Waypoints] Failed to back up player waypoints: " + copyError.getMessage());
                    playerWaypoints = new ArrayList<>();
                    playerGroups = new ArrayList<>();
                    return;
                }
            }
        }
        playerWaypoints = new ArrayList<>();
        playerGroups = new ArrayList<>();
        save();
    }

    public static void setServerMapImages(List<MapImage> images) {
        serverMapImages = images;
    }

    public static List<MapImage> getServerMapImages() { return serverMapImages; }

    /**
     * Asks the server for each announced image whose file is missing from map-images, and skips
     * names that resolve outside that folder. No pending request is recorded, so each call asks
     * again for every file still missing.
     */
    public static void verifyMapImagesCached() {
        File folder = new File("config/Rpg Waypoints and Compass/map-images");
        if (!folder.exists()) folder.mkdirs();
        for (MapImage img : serverMapImages) {
            File file = new File(folder, img.getFileName());
            if (!isInsideFolder(folder, file)) continue;
            if (!file.exists()) {
                FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
                buf.m_130070_(img.getFileName());
                dev.architectury.networking.NetworkManager.sendToServer(com.cysavio.compass.network.ModPackets.REQUEST_MAP_IMAGE, buf);
            }
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. "../x.png"
     * ends up beside the folder and fails, and because startsWith matches whole path parts, a
     * sibling "map-images2" fails too. The folder itself, and any path that cannot be made
     * canonical, also return false.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            java.nio.file.Path base = folder.getCanonicalFile().toPath();
            java.nio.file.Path target = file.getCanonicalFile().toPath();
            return !target.equals(base) && target.startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Holds a single listener; each call to setMapImageReloadListener replaces the previous one.
     */
    private static Runnable mapImageReloadListener = null;
    public static void setMapImageReloadListener(Runnable listener) {
        mapImageReloadListener = listener;
    }

    /**
     * Runs the registered listener, if there is one, for any file that arrives.
     */
    public static void onMapImageDownloaded(String fileName) {
        if (mapImageReloadListener != null) {
            mapImageReloadListener.run();
        }
    }

    /**
     * Writes the live player lists as the entire file. Write errors are only logged, so memory
     * keeps the changes even when the disk does not.
     */
    public static void save() {
        File file = getSaveFile();
        if (!CONFIG_DIR.exists()) CONFIG_DIR.mkdirs();
        SaveData data = new SaveData();
        data.waypoints = playerWaypoints;
        data.groups = playerGroups;
        try (FileWriter writer = new FileWriter(file)) {
            GSON.toJson(data, writer);
        } catch (IOException e) {
            System.err.println("[RPG Waypoints] Failed to save player waypoints: " + e.getMessage());
        }
    }
}
