/*
 * Keeps two JSON settings files under a config folder relative to the working directory: one for
 * server rules and one for player display settings. Each is loaded lazily on first get, repaired
 * by its validate method, and cached in a static field. A missing file is filled with defaults and
 * written out, while an unreadable one is left on disk and defaults are used only in memory. A
 * third static slot can hold a server config handed in from elsewhere, and getServerActive prefers
 * it over the local file's values.
 */
package com.cysavio.compass.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ModConfig {
    /**
     * Pretty printing puts each top-level key on its own line with two-space indentation, which
     * the divider insertion in saveServer and saveClient depends on when it searches for an exact
     * indented key string.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * A relative path, so it resolves against the process working directory; both settings files
     * and the custom-icons folder live under it.
     */
    private static final File CONFIG_DIR = new File("config", "Rpg Waypoints and Compass");
    private static final File SERVER_CONFIG_FILE = new File(CONFIG_DIR, "server_config.json");
    private static final File CLIENT_CONFIG_FILE = new File(CONFIG_DIR, "player_settings.json");

    /**
     * Lazily filled by loadServer, so it stays null until getServer or loadServer is first called;
     * saveServer also fills it with defaults if it is still null.
     */
    private static ServerConfig serverInstance;
    private static ClientConfig clientInstance;
    /**
     * Stays null until setSyncedServerConfig supplies a value; while null, getServerActive falls
     * back to the locally loaded server config.
     */
    private static ServerConfig syncedServerInstance;

    /**
     * Each setting is preceded by a final String whose serialized key is the setting name prefixed
     * with two slashes, so the written JSON carries a readable note as a sibling entry just above
     * the value it describes.
     */
    public static class ServerConfig {
        @SerializedName("// nearbyWaypointRadius")
        public final String nearbyWaypointRadiusComment = "Radius (in blocks) within which waypoints are shown without distance text. Min: 5, Max: 500. Default: 50.0";
        public double nearbyWaypointRadius = 50.0;

        @SerializedName("// farWaypointRadius")
        public final String farWaypointRadiusComment = "Maximum radius (in blocks) within which waypoints are shown. Min: 10, Max: 2000. Default: 150.0";
        public double farWaypointRadius = 150.0;

        @SerializedName("// enableFarWaypoints")
        public final String enableFarWaypointsComment = "If false, waypoints further than nearbyWaypointRadius are not shown on the compass HUD. Default: true";
        public boolean enableFarWaypoints = true;

        @SerializedName("// enableFastTravel")
        public final String enableFastTravelComment = "Enables/Disables player fast travel to discovered server waypoints. Default: false";
        public boolean enableFastTravel = false;

        @SerializedName("// fastTravelCostType")
        public final String fastTravelCostTypeComment = "Cost type for fast travel. Options: NONE, XP, ITEM. Default: XP";
        public String fastTravelCostType = "XP";

        @SerializedName("// fastTravelCostAmount")
        public final String fastTravelCostAmountComment = "Amount of XP levels or item quantity required for fast travel. Min: 0. Default: 5";
        public int fastTravelCostAmount = 5;

        @SerializedName("// fastTravelCostItem")
        public final String fastTravelCostItemComment = "Item ID required for fast travel if cost type is ITEM. Default: minecraft:emerald";
        public String fastTravelCostItem = "minecraft:emerald";

        @SerializedName("// enableDiscoveryRewards")
        public final String enableDiscoveryRewardsComment = "Enables/Disables rewarding players upon discovering a waypoint. Default: false";
        public boolean enableDiscoveryRewards = false;

        @SerializedName("// discoveryRewardType")
        public final String discoveryRewardTypeComment = "Type of discovery reward. Options: XP, ITEM. Default: XP";
        public String discoveryRewardType = "XP";

        @SerializedName("// discoveryRewardAmount")
        public final String discoveryRewardAmountComment = "Amount of XP levels/points or item quantity rewarded. Min: 0. Default: 100";
        public int discoveryRewardAmount = 100;

        @SerializedName("// discoveryRewardItem")
        public final String discoveryRewardItemComment = "Item ID rewarded if reward type is ITEM. Default: minecraft:gold_ingot";
        public String discoveryRewardItem = "minecraft:gold_ingot";

        @SerializedName("// enableDeathWaypoints")
        public final String enableDeathWaypointsComment = "Allows players to have automated death waypoints on client. Default: true";
        public boolean enableDeathWaypoints = true;

        @SerializedName("// defaultDiscoveryRadius")
        public final String defaultDiscoveryRadiusComment = "Proximity radius (in blocks) to trigger a waypoint discovery. Min: 2, Max: 100. Default: 20.0";
        public double defaultDiscoveryRadius = 20.0;

        @SerializedName("// hideUndiscoveredOnCompass")
        public final String hideUndiscoveredOnCompassComment = "If true, undiscovered server waypoints are completely hidden from the compass. If false, they show with the undiscovered icon. Default: false";
        public boolean hideUndiscoveredOnCompass = false;

        @SerializedName("// enableChatSharing")
        public final String enableChatSharingComment = "Allows or disallows players to share clickable waypoints in chat. Default: true";
        public boolean enableChatSharing = true;

        @SerializedName("// chatSharingAllowedType")
        public final String chatSharingAllowedTypeComment = "Types of waypoints allowed to be shared. Options: ALL, PLAYER-CREATED, SERVER-ONLY. Default: ALL";
        public String chatSharingAllowedType = "ALL";

        @SerializedName("// enableWaystonesIntegration")
        public final String enableWaystonesIntegrationComment = "Enables/Disables integration with Waystones mod. Default: true";
        public boolean enableWaystonesIntegration = true;

        @SerializedName("// defaultDiscoverable")
        public final String defaultDiscoverableComment = "Default discoverability status of newly created server waypoints. Default: true";
        public boolean defaultDiscoverable = true;

        // Map Addon Settings
        @SerializedName("// showPlayersOnMap")
        public final String showPlayersOnMapComment = "Allows showing other players on the map addon. Default: true";
        public boolean showPlayersOnMap = true;

        @SerializedName("// showMobsOnMap")
        public final String showMobsOnMapComment = "Allows showing passive and hostile mobs on the map addon. Default: true";
        public boolean showMobsOnMap = true;

        @SerializedName("// showRadarTooltips")
        public final String showRadarTooltipsComment = "Allows showing name/type tooltips when hovering over radar dots on the map. Default: true";
        public boolean showRadarTooltips = true;

        @SerializedName("// showClaimsOnMap")
        public final String showClaimsOnMapComment = "Allows showing claimed chunk overlays on the map addon. Default: true";
        public boolean showClaimsOnMap = true;

        @SerializedName("// showZonesOnMap")
        public final String showZonesOnMapComment = "Allows showing tagged zones as overlays on the map addon. Default: true";
        public boolean showZonesOnMap = true;

        @SerializedName("// allowedMapThemes")
        public final String allowedMapThemesComment = "List of allowed map themes. Options: DEFAULT, SEPIA, COLORFUL, GRAYSCALE, TOPOGRAPHY, BIOME. Default: all allowed";
        public List<String> allowedMapThemes = Arrays.asList("DEFAULT", "SEPIA", "COLORFUL", "GRAYSCALE", "TOPOGRAPHY", "BIOME");

        // Map Image Settings
        @SerializedName("// enableMapImages")
        public final String enableMapImagesComment = "Enable/disable static map image overlays. Default: true";
        public boolean enableMapImages = true;

        @SerializedName("// mapImageSyncIntervalSeconds")
        public final String mapImageSyncIntervalSecondsComment = "Periodic map image database sync interval in seconds. Min: 5, Max: 300. Default: 30";
        public int mapImageSyncIntervalSeconds = 30;

        @SerializedName("// maxMapImageResolution")
        public final String maxMapImageResolutionComment = "Maximum allowed resolution (width/height in pixels) for imported map images. Default: 2048";
        public int maxMapImageResolution = 2048;

        @SerializedName("// maxMapImageFileSizeKB")
        public final String maxMapImageFileSizeKBComment = "Maximum allowed file size (in KB) for imported map images. Default: 4096 (4MB)";
        public int maxMapImageFileSizeKB = 4096;

        /**
         * Repairs a loaded config in place instead of rejecting it, so callers can always use the
         * result; some bounds clamp to the limit, while others reset to a default.
         */
        public void validate() {
            if (nearbyWaypointRadius < 5.0) nearbyWaypointRadius = 5.0;
            if (nearbyWaypointRadius > 500.0) nearbyWaypointRadius = 500.0;

            // Keeps far at least as large as nearby. For example, nearby 100 and far 60 gives far
            // 110. Because nearby is already capped at 500 two lines above, nearby plus 10 is at
            // most 510 and never trips the 2000 cap below.
            if (farWaypointRadius < nearbyWaypointRadius) farWaypointRadius = nearbyWaypointRadius + 10.0;
            if (farWaypointRadius > 2000.0) farWaypointRadius = 2000.0;

            // The comparison is case-sensitive, so a value such as "xp" or "Item" is not accepted
            // and is reset to "XP", the same as null.
            if (fastTravelCostType == null || (!fastTravelCostType.equals("NONE") && !fastTravelCostType.equals("XP") && !fastTravelCostType.equals("ITEM"))) {
                fastTravelCostType = "XP";
            }
            if (fastTravelCostAmount < 0) fastTravelCostAmount = 0;
            if (fastTravelCostItem == null || fastTravelCostItem.trim().isEmpty()) fastTravelCostItem = "minecraft:emerald";

            // Accepts the same three values as the fast travel cost type, and anything else,
            // including null, falls back to "XP".
            if (discoveryRewardType == null || (!discoveryRewardType.equals("NONE") && !discoveryRewardType.equals("XP") && !discoveryRewardType.equals("ITEM"))) {
                discoveryRewardType = "XP";
            }
            if (discoveryRewardAmount < 0) discoveryRewardAmount = 0;
            if (discoveryRewardItem == null || discoveryRewardItem.trim().isEmpty()) discoveryRewardItem = "minecraft:gold_ingot";

            if (defaultDiscoveryRadius < 2.0) defaultDiscoveryRadius = 2.0;
            if (defaultDiscoveryRadius > 100.0) defaultDiscoveryRadius = 100.0;

            // Only the three exact spellings shown are kept; any other text, including null,
            // becomes "ALL".
            if (chatSharingAllowedType == null || (!chatSharingAllowedType.equals("ALL") && !chatSharingAllowedType.equals("PLAYER-CREATED") && !chatSharingAllowedType.equals("SERVER-ONLY"))) {
                chatSharingAllowedType = "ALL";
            }

            // Only null is replaced here; an empty list loaded from the file is kept as is. A
            // non-null list is also required by copy, which builds a new ArrayList from it.
            if (allowedMapThemes == null) {
                allowedMapThemes = Arrays.asList("DEFAULT", "SEPIA", "COLORFUL", "GRAYSCALE", "TOPOGRAPHY", "BIOME");
            }

            if (mapImageSyncIntervalSeconds < 5) mapImageSyncIntervalSeconds = 5;
            if (mapImageSyncIntervalSeconds > 300) mapImageSyncIntervalSeconds = 300;
            // Both limits have no upper bound, and a value under 128 is reset to the default
            // rather than raised to 128. For example, a resolution of 64 becomes 2048, and a file
            // size of 100 KB becomes 4096.
            if (maxMapImageResolution < 128) maxMapImageResolution = 2048;
            if (maxMapImageFileSizeKB < 128) maxMapImageFileSizeKB = 4096;
        }

        /**
         * Produces an independent instance field by field; the note strings come from the new
         * instance's own initializers rather than being copied. String values are shared, which is
         * harmless because strings cannot change. The theme list gets a new ArrayList so later
         * edits to one config's list never show in the other, and the copy's list is resizable
         * even when the source came from Arrays.asList, which has a fixed size.
         */
        public ServerConfig copy() {
            ServerConfig copy = new ServerConfig();
            copy.nearbyWaypointRadius = this.nearbyWaypointRadius;
            copy.farWaypointRadius = this.farWaypointRadius;
            copy.enableFarWaypoints = this.enableFarWaypoints;
            copy.enableFastTravel = this.enableFastTravel;
            copy.fastTravelCostType = this.fastTravelCostType;
            copy.fastTravelCostAmount = this.fastTravelCostAmount;
            copy.fastTravelCostItem = this.fastTravelCostItem;
            copy.enableDiscoveryRewards = this.enableDiscoveryRewards;
            copy.discoveryRewardType = this.discoveryRewardType;
            copy.discoveryRewardAmount = this.discoveryRewardAmount;
            copy.discoveryRewardItem = this.discoveryRewardItem;
            copy.enableDeathWaypoints = this.enableDeathWaypoints;
            copy.defaultDiscoveryRadius = this.defaultDiscoveryRadius;
            copy.hideUndiscoveredOnCompass = this.hideUndiscoveredOnCompass;
            copy.enableChatSharing = this.enableChatSharing;
            copy.chatSharingAllowedType = this.chatSharingAllowedType;
            copy.enableWaystonesIntegration = this.enableWaystonesIntegration;
            copy.defaultDiscoverable = this.defaultDiscoverable;
            copy.showPlayersOnMap = this.showPlayersOnMap;
            copy.showMobsOnMap = this.showMobsOnMap;
            copy.showRadarTooltips = this.showRadarTooltips;
            copy.showClaimsOnMap = this.showClaimsOnMap;
            copy.showZonesOnMap = this.showZonesOnMap;
            copy.enableMapImages = this.enableMapImages;
            copy.mapImageSyncIntervalSeconds = this.mapImageSyncIntervalSeconds;
            copy.maxMapImageResolution = this.maxMapImageResolution;
            copy.maxMapImageFileSizeKB = this.maxMapImageFileSizeKB;
            copy.allowedMapThemes = new ArrayList<>(this.allowedMapThemes);
            return copy;
        }
    }

    /**
     * Unlike the server settings, only some fields here carry a note entry; the rest are written
     * as bare keys.
     */
    public static class ClientConfig {
        public String activeTheme = "VANILLA";
        public String compassStyle = "DEFAULT";
        public double compassX = 0.5;
        public double compassY = 0.05;

        public boolean showCompass = true;
        public boolean showYLevelArrows = true;
        public boolean showDistance = true;
        public boolean showCompassCoordinates = true;
        public boolean playDiscoverySound = true;
        public boolean dragPositioned = false;

        public boolean enableDeathWaypoints = true;
        public boolean autoRemoveDeathWaypointOnArrival = true;

        public boolean enableCombatFade = true;
        public int combatFadeTimeoutTicks = 100;

        public String bossBarBehavior = "SHIFT_DOWN";
        public int bossBarShiftSpacing = 19;

        public String renderWaypointsInWorld = "ALL";

        @SerializedName("// inWorldMarkerScale")
        public final String inWorldMarkerScaleComment = "Scale factor for in-world waypoint marker billboards. Min: 0.1, Max: 10.0. Default: 1.0";
        public double inWorldMarkerScale = 1.0;

        @SerializedName("// inWorldMarkerMaxDistance")
        public final String inWorldMarkerMaxDistanceComment = "Maximum render distance (in blocks) for in-world waypoint markers. Min: 5.0, Max: 1000.0. Default: 100.0";
        public double inWorldMarkerMaxDistance = 100.0;

        @SerializedName("// inWorldMarkerFullBillboardDistance")
        public final String inWorldMarkerFullBillboardDistanceComment = "Distance (in blocks) within which the full waypoint billboard (name/distance) is rendered. Beyond this, only the icon renders. Default: 5.0";
        public double inWorldMarkerFullBillboardDistance = 5.0;

        public boolean showWaypointsThroughBlocks = false;
        public boolean scaleCompassIconsByDistance = true;

        @SerializedName("// scaleInWorldWaypointsByDistance")
        public final String scaleInWorldWaypointsByDistanceComment = "Whether to scale down in-world waypoints when close and scale them up when far away. Default: true";
        public boolean scaleInWorldWaypointsByDistance = true;

        @SerializedName("// alwaysShowWaypoints")
        public final String alwaysShowWaypointsComment = "Bypasses all distance rendering limits so that waypoints are always shown on the HUD and in-world. Default: false";
        public boolean alwaysShowWaypoints = false;

        @SerializedName("// hideAllInWorldWaypoints")
        public final String hideAllInWorldWaypointsComment = "Hides all waypoint markers in the 3D world when set to true. Toggled by the configured hotkey. Default: false";
        public boolean hideAllInWorldWaypoints = false;

        @SerializedName("// inWorldMarkerBackgroundOpacity")
        public final String inWorldMarkerBackgroundOpacityComment = "Opacity of the dark background plate behind in-world waypoint text. Set to 0.0 to fully remove. Min: 0.0, Max: 1.0. Default: 0.45";
        public double inWorldMarkerBackgroundOpacity = 0.45;

        @SerializedName("// showDistanceInWorld")
        public final String showDistanceInWorldComment = "Whether to render the distance text below the waypoint name in the 3D world. Default: true";
        public boolean showDistanceInWorld = true;

        @SerializedName("// compassScale")
        public final String compassScaleComment = "Scale factor for the compass HUD overlay. Min: 0.25, Max: 4.0. Default: 1.0";
        public double compassScale = 1.0;

        @SerializedName("// compassIconScale")
        public final String compassIconScaleComment = "Scale factor for waypoint icons rendered on the compass HUD. Min: 0.25, Max: 4.0. Default: 1.0";
        public double compassIconScale = 1.0;

        // Map Addon Settings
        @SerializedName("// mapBackgroundCacheInterval")
        public final String mapBackgroundCacheIntervalComment = "Background caching interval (in seconds) for sampling terrain data around the player. Min: 2, Max: 60. Default: 5";
        public int mapBackgroundCacheInterval = 5;

        @SerializedName("// maxWaypointZoomShow")
        public final String maxWaypointZoomShowComment = "Zoom level threshold beyond which waypoints are culled on the map. Min: 0.5, Max: 128.0. Default: 4.0";
        public double maxWaypointZoomShow = 4.0;

        @SerializedName("// showBossHealthBar")
        public final String showBossHealthBarComment = "Whether to show a mini-health bar under bosses on the map. Default: true";
        public boolean showBossHealthBar = true;

        /**
         * Null strings go back to their defaults, and the compass position is clamped to the 0 to
         * 1 range on each axis. Several upper bounds reset to the default instead of clamping. For
         * example, an inWorldMarkerScale of 12 becomes 1.0, while 0.05 is raised to 0.1.
         */
        public void validate() {
            if (activeTheme == null) activeTheme = "VANILLA";
            if (compassStyle == null) compassStyle = "DEFAULT";

            if (compassX < 0.0) compassX = 0.0;
            if (compassX > 1.0) compassX = 1.0;
            if (compassY < 0.0) compassY = 0.0;
            if (compassY > 1.0) compassY = 1.0;

            // A timeout of zero or less is replaced by the 100-tick default rather than by 1.
            if (combatFadeTimeoutTicks < 1) combatFadeTimeoutTicks = 100;

            if (bossBarBehavior == null || (!bossBarBehavior.equals("SHIFT_DOWN") && !bossBarBehavior.equals("FADE_OUT") && !bossBarBehavior.equals("IGNORE"))) {
                bossBarBehavior = "SHIFT_DOWN";
            }

            if (bossBarShiftSpacing < 0) bossBarShiftSpacing = 0;
            // A spacing above 200 goes back to 19, the default, not to 200, so 250 becomes 19
            // while a negative value becomes 0.
            if (bossBarShiftSpacing > 200) bossBarShiftSpacing = 19;

            // Four exact, case-sensitive values are accepted; anything else, including null,
            // becomes "ALL".
            if (renderWaypointsInWorld == null || (!renderWaypointsInWorld.equals("ALL") && !renderWaypointsInWorld.equals("PLAYER-ONLY") && !renderWaypointsInWorld.equals("SERVER-ONLY") && !renderWaypointsInWorld.equals("NONE"))) {
                renderWaypointsInWorld = "ALL";
            }

            if (inWorldMarkerScale < 0.1) inWorldMarkerScale = 0.1;
            if (inWorldMarkerScale > 10.0) inWorldMarkerScale = 1.0;

            if (inWorldMarkerMaxDistance < 5.0) inWorldMarkerMaxDistance = 5.0;
            if (inWorldMarkerMaxDistance > 1000.0) inWorldMarkerMaxDistance = 100.0;

            // This value is not checked against inWorldMarkerMaxDistance, so after validation it
            // may exceed it. A value over 1000 resets to 5.0.
            if (inWorldMarkerFullBillboardDistance < 0.0) inWorldMarkerFullBillboardDistance = 0.0;
            if (inWorldMarkerFullBillboardDistance > 1000.0) inWorldMarkerFullBillboardDistance = 5.0;

            if (inWorldMarkerBackgroundOpacity < 0.0) inWorldMarkerBackgroundOpacity = 0.0;
            if (inWorldMarkerBackgroundOpacity > 1.0) inWorldMarkerBackgroundOpacity = 1.0;

            if (compassScale < 0.25) compassScale = 0.25;
            if (compassScale > 4.0) compassScale = 1.0;

            if (compassIconScale < 0.25) compassIconScale = 0.25;
            if (compassIconScale > 4.0) compassIconScale = 1.0;

            if (mapBackgroundCacheInterval < 2) mapBackgroundCacheInterval = 2;
            if (mapBackgroundCacheInterval > 60) mapBackgroundCacheInterval = 60;

            if (maxWaypointZoomShow < 0.5) maxWaypointZoomShow = 0.5;
            if (maxWaypointZoomShow > 128.0) maxWaypointZoomShow = 128.0;
        }
    }

    /**
     * The first call reads the file, or creates it; later calls return the cached instance without
     * touching the disk until loadServer is called again.
     */
    public static ServerConfig getServer() {
        if (serverInstance == null) {
            loadServer();
        }
        return serverInstance;
    }

    /**
     * Same lazy pattern as getServer, applied to the player settings file.
     */
    public static ClientConfig getClient() {
        if (clientInstance == null) {
            loadClient();
        }
        return clientInstance;
    }

    /**
     * Returns the synced instance when one is set, otherwise the local one, loading it first if
     * needed, so callers get a non-null config either way.
     */
    public static ServerConfig getServerActive() {
        return syncedServerInstance != null ? syncedServerInstance : getServer();
    }

    /**
     * Passing null clears the override, and getServerActive then returns the locally loaded config
     * again. The instance is stored as given, without a call to validate.
     */
    public static void setSyncedServerConfig(ServerConfig config) {
        syncedServerInstance = config;
    }

    /**
     * A file that parses successfully is validated but not written back, so corrections made by
     * validate live only in memory. A missing file, or one that Gson reads as null such as an
     * empty file, falls through to the defaults below and is then overwritten by saveServer.
     */
    public static void loadServer() {
        ensureDirExists();
        if (SERVER_CONFIG_FILE.exists()) {
            try (FileReader reader = new FileReader(SERVER_CONFIG_FILE)) {
                // Gson ignores keys with no matching field, such as the divider entry that
                // saveServer inserts, and returns null for an empty input, which the null check
                // below handles.
                serverInstance = GSON.fromJson(reader, ServerConfig.class);
                if (serverInstance != null) {
                    serverInstance.validate();
                    return;
                }
            } catch (Exception e) {
                // Any exception is caught here, covering both malformed JSON and read errors, and
                // the message is printed to standard error.
                System.err.println("[RPG Waypoints] Failed to load server config: " + e.getMessage());
                // Keep the existing file untouched; run on defaults in memory only
                serverInstance = new ServerConfig();
                serverInstance.validate();
                return;
            }
        }
        // Reached only when the file is missing or parsed to null. Unlike the catch branch, this
        // path writes the defaults to disk.
        serverInstance = new ServerConfig();
        serverInstance.validate();
        saveServer();
    }

    /**
     * Writes whatever serverInstance currently holds, creating default values first if nothing has
     * been loaded yet. Opening the FileWriter truncates the existing file before the new text is
     * written.
     */
    public static void saveServer() {
        ensureDirExists();
        if (serverInstance == null) {
            serverInstance = new ServerConfig();
        }
        try (FileWriter writer = new FileWriter(SERVER_CONFIG_FILE)) {
            String json = GSON.toJson(serverInstance);
            // Inject category divider comment before showPlayersOnMap
            json = json.replace("  \"// showPlayersOnMap\"", "\n\n  \"// === MAP ADDON SETTINGS ===\": \"========================================\",\n  \"// showPlayersOnMap\"");
            writer.write(json);
        } catch (IOException e) {
            // Write failures are only printed, so the in-memory config stays in use even when the
            // file could not be updated.
            System.err.println("[RPG Waypoints] Failed to save server config: " + e.getMessage());
        }
    }

    /**
     * Follows the same rules as loadServer for the player file: successful reads are validated but
     * not saved back; missing or null results are replaced by defaults and saved; exceptions give
     * in-memory defaults and leave the file untouched.
     */
    public static void loadClient() {
        ensureDirExists();
        if (CLIENT_CONFIG_FILE.exists()) {
            try (FileReader reader = new FileReader(CLIENT_CONFIG_FILE)) {
                clientInstance = GSON.fromJson(reader, ClientConfig.class);
                if (clientInstance != null) {
                    clientInstance.validate();
                    return;
                }
            } catch (Exception e) {
                System.err.println("[RPG Waypoints] Failed to load client config: " + e.getMessage());
                // Keep the existing file untouched; run on defaults in memory only
                clientInstance = new ClientConfig();
                clientInstance.validate();
                return;
            }
        }
        // Reached when the file is absent or parsed to null; the validated defaults are written to
        // disk by saveClient.
        clientInstance = new ClientConfig();
        clientInstance.validate();
        saveClient();
    }

    /**
     * Mirrors saveServer, writing clientInstance to the player settings file and filling in
     * defaults if it was never loaded.
     */
    public static void saveClient() {
        ensureDirExists();
        if (clientInstance == null) {
            clientInstance = new ClientConfig();
        }
        try (FileWriter writer = new FileWriter(CLIENT_CONFIG_FILE)) {
            String json = GSON.toJson(clientInstance);
            // Inject category divider comment before mapBackgroundCacheInterval
            json = json.replace("  \"// mapBackgroundCacheInterval\"", "\n\n  \"// === MAP ADDON SETTINGS ===\": \"========================================\",\n  \"// mapBackgroundCacheInterval\"");
            writer.write(json);
        } catch (IOException e) {
            System.err.println("[RPG Waypoints] Failed to save client config: " + e.getMessage());
        }
    }

    /**
     * Runs at the start of every load and save, so the folder tree is recreated if it was deleted
     * while the game was running. The results of mkdirs are not checked; if creation fails, the
     * later file open will throw instead.
     */
    private static void ensureDirExists() {
        if (!CONFIG_DIR.exists()) {
            CONFIG_DIR.mkdirs();
        }
        // Create custom-icons directory
        File iconsDir = new File(CONFIG_DIR, "custom-icons");
        if (!iconsDir.exists()) {
            iconsDir.mkdirs();
        }
    }
}
