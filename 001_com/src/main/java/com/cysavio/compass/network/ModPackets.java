/*
 * Handles the packets clients send to the server and builds the packets the server sends back,
 * keeping each client's waypoints, groups, discovery state, zones, map images and server config in
 * step with DatabaseManager and ModConfig. Each receiver reads its fields from the buffer as soon
 * as the packet arrives, then passes the work that touches the database, config, players or files
 * to context.queue. After a change, the sync methods build a packet for each player and send it to
 * every player in the list from m_6846_().m_11314_(). Map images move in chunks: uploads are
 * joined by MapAssemblyBuffer through a static map keyed by file name, and downloads are split by
 * sendChunkedImageS2C.
 */
package com.cysavio.compass.network;

import com.cysavio.compass.config.ModConfig;
import com.cysavio.compass.db.DatabaseManager;
import com.cysavio.compass.model.Waypoint;

import dev.architectury.networking.NetworkManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ModPackets {
    /**
     * Namespace for every channel id below; a packet only reaches a handler when the sending side
     * uses the same namespace and path.
     */
    public static final String MOD_ID = "cysavio";
    
    /**
     * Of these ten ids, the server sends on SYNC_WAYPOINTS, SYNC_DISCOVERY_STATUS, SYNC_ZONES,
     * SYNC_CONFIG, DISCOVER_WAYPOINT, SEND_ICON and SHARE_RECEIVE_UI, and registers receivers for
     * ADMIN_ACTION, PLAYER_ACTION and REQUEST_ICON.
     */
    public static final ResourceLocation SYNC_WAYPOINTS = new ResourceLocation(MOD_ID, "sync_waypoints");
    public static final ResourceLocation SYNC_DISCOVERY_STATUS = new ResourceLocation(MOD_ID, "sync_discovery_status");
    public static final ResourceLocation SYNC_ZONES = new ResourceLocation(MOD_ID, "sync_zones");
    public static final ResourceLocation SYNC_CONFIG = new ResourceLocation(MOD_ID, "sync_config");
    public static final ResourceLocation DISCOVER_WAYPOINT = new ResourceLocation(MOD_ID, "discover_waypoint");
    public static final ResourceLocation SEND_ICON = new ResourceLocation(MOD_ID, "send_icon");
    public static final ResourceLocation ADMIN_ACTION = new ResourceLocation(MOD_ID, "admin_action");
    public static final ResourceLocation PLAYER_ACTION = new ResourceLocation(MOD_ID, "player_action");
    public static final ResourceLocation REQUEST_ICON = new ResourceLocation(MOD_ID, "request_icon");
    public static final ResourceLocation SHARE_RECEIVE_UI = new ResourceLocation(MOD_ID, "share_receive_ui");
    
    /**
     * Map image channels: the server sends on SYNC_MAP_IMAGES and SEND_MAP_IMAGE_CHUNK, and
     * receives on ADMIN_IMAGE_ACTION, UPLOAD_MAP_IMAGE_CHUNK and REQUEST_MAP_IMAGE.
     */
    public static final ResourceLocation SYNC_MAP_IMAGES = new ResourceLocation(MOD_ID, "sync_map_images");
    public static final ResourceLocation ADMIN_IMAGE_ACTION = new ResourceLocation(MOD_ID, "admin_image_action");
    public static final ResourceLocation UPLOAD_MAP_IMAGE_CHUNK = new ResourceLocation(MOD_ID, "upload_map_image_chunk");
    public static final ResourceLocation REQUEST_MAP_IMAGE = new ResourceLocation(MOD_ID, "request_map_image");
    public static final ResourceLocation SEND_MAP_IMAGE_CHUNK = new ResourceLocation(MOD_ID, "send_map_image_chunk");

    /**
     * Joins uploaded chunks per file name and writes the finished file once every chunk index has
     * arrived.
     */
    public static class MapAssemblyBuffer {
        /**
         * File name to chunks keyed by index; a TreeMap is used so values() iterates in index
         * order, which makes the joined bytes come out right whatever order the chunks arrived in.
         * An entry is removed only after a successful write.
         */
        private static final Map<String, TreeMap<Integer, byte[]>> buffers = new HashMap<>();

        /**
         * Called from the queued task of the UPLOAD_MAP_IMAGE_CHUNK receiver. Completion is judged
         * by the count of distinct indexes: with totalChunks 3 and chunks arriving as 2, 0, 1, the
         * map reaches size 3 on the third call and the file is written as 0, 1, 2. A repeated
         * index replaces the earlier data and does not raise the count.
         */
        public static void handleChunkReceived(String fileName, int chunkIndex, int totalChunks, byte[] data, File destFolder, net.minecraft.server.MinecraftServer server) {
            // Only letters, digits, underscore, dot and hyphen pass, so no path separator can
            // reach new File(destFolder, fileName); any other name is dropped without a reply.
            if (!fileName.matches("[a-zA-Z0-9_.-]+")) return;
            // The first chunk of a name creates its map; later chunks reuse it.
            buffers.putIfAbsent(fileName, new TreeMap<>());
            TreeMap<Integer, byte[]> chunks = buffers.get(fileName);
            chunks.put(chunkIndex, data);

            // Only the count is compared, so totalChunks must be the same on every chunk of one
            // upload for the join to happen at the right time.
            if (chunks.size() == totalChunks) {
                try {
                    File destFile = new File(destFolder, fileName);
                    // Two passes over the ordered chunks: the first sums lengths to size one
                    // array, the second copies each chunk at a running offset. With chunks of 100,
                    // 100 and 30 bytes the array is 230 bytes and the offsets are 0, 100 and 200.
                    int totalSize = 0;
                    for (byte[] c : chunks.values()) {
                        totalSize += c.length;
                    }
                    byte[] allBytes = new byte[totalSize];
                    int offset = 0;
                    for (byte[] c : chunks.values()) {
                        System.arraycopy(c, 0, allBytes, offset, c.length);
                        offset += c.length;
                    }
                    // Files.write creates the file, or truncates and replaces one with the same
                    // name.
                    java.nio.file.Files.write(destFile.toPath(), allBytes);
                    // Cleared only after the write succeeds, so a later upload of the same name
                    // starts from an empty map; if the write throws, the gathered chunks stay in
                    // the buffer.
                    buffers.remove(fileName);

                    // Trigger synchronization to all clients on successful completion
                    if (server != null) {
                        // With a null server the file is still written; only the broadcast is
                        // skipped.
                        ModPackets.syncAllMapImages(server);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Registers six client-to-server receivers. Each reads its payload in place and queues the
     * rest, so the field order read here must match the order the client writes.
     */
    public static void register() {
        // Handle Admin Actions (Waypoints/Groups/Config/Teleport)
        NetworkManager.registerReceiver(NetworkManager.c2s(), ADMIN_ACTION, (buf, context) -> {
            // The action string always comes first; the fields after it depend on the action. An
            // action matching no branch below reads nothing more and does nothing.
            String action = buf.m_130277_();
            // The receiver is client-to-server, so the sender is cast to the server-side player
            // type.
            ServerPlayer player = (ServerPlayer) context.getPlayer();

            // Security Check: Must be Operator Level 2+
            if (!player.m_20310_(2)) {
                // Returns before any further field is read, so the rest of the payload is ignored.
                player.m_213846_(Component.m_237115_("cysavio.command.no_permission"));
                return;
            }

            // Copy of the action used to build the audit text inside the queued task.
            final String fAction = action;
            if ("ADD_WAYPOINT".equals(action) || "EDIT_WAYPOINT".equals(action)) {
                // ADD and EDIT share one layout: id, name, x, y, z, dimension, two icons, color,
                // group, discoverable flag, discovery radius, subtitle, show-in-world flag, then
                // optional description and tag.
                String id = buf.m_130277_();
                String name = buf.m_130277_();
                double x = buf.readDouble();
                double y = buf.readDouble();
                double z = buf.readDouble();
                String dim = buf.m_130277_();
                String iconDiscovered = buf.m_130277_();
                String iconUndiscovered = buf.m_130277_();
                int color = buf.readInt();
                String group = buf.m_130277_();
                boolean discoverable = buf.readBoolean();
                double discRadius = buf.readDouble();
                String subtitle = buf.m_130277_();
                boolean showInWorld = buf.readBoolean();
                // Description and tag are optional trailing fields, checked with isReadable: a
                // payload that ends after showInWorld gets an empty description and a null tag.
                String description = buf.isReadable() ? buf.m_130277_() : "";
                final String tagParam = buf.isReadable() ? buf.m_130277_() : null;
                String finalTagParam = (tagParam != null && tagParam.trim().isEmpty()) ? null : tagParam;

                // Database work, the player name lookup and the broadcast run inside
                // context.queue, away from the thread that read the buffer.
                context.queue(() -> {
                    String adminName = player.m_7755_().getString();
                    final String finalTag;

                    // Defaults for fields the packet does not carry; they stay as set here when no
                    // stored waypoint has this id.
                    String targetPlayer = null;
                    long expiry = 0;
                    boolean showOnMap = true;
                    double maxRenderDistance = 0.0;

                    String existingTag = null;
                    // Linear scan for a stored waypoint with the same id, so an edit keeps the
                    // target player, expiry, showOnMap, render distance and tag that this packet
                    // does not send.
                    for (Waypoint existing : DatabaseManager.getAllWaypoints()) {
                        if (existing.getId().equals(id)) {
                            targetPlayer = existing.getTargetPlayer();
                            expiry = existing.getExpiry();
                            showOnMap = existing.isShowOnMap();
                            maxRenderDistance = existing.getMaxRenderDistance();
                            existingTag = existing.getTag();
                            break;
                        }
                    }

                    finalTag = tagParam != null ? finalTagParam : existingTag;

                    // Positional constructor; argument order must match Waypoint's. The literal
                    // true sits in the slot after showInWorld for both ADD and EDIT.
                    Waypoint wp = new Waypoint(id, name, x, y, z, dim, iconDiscovered, iconUndiscovered, color, group, discoverable, discRadius, subtitle, showInWorld, true, description, 
                        targetPlayer, expiry, showOnMap, maxRenderDistance, finalTag);
                    // The same call serves both actions; ADD and EDIT differ only in the audit
                    // text, such as "EDIT_WAYPOINT Spawn".
                    DatabaseManager.saveWaypoint(wp);
                    DatabaseManager.logAudit(adminName, fAction + " " + name, name);
                    // Every online player gets a fresh list, since sendWaypointsList filters per
                    // player.
                    syncAllWaypoints(player.f_8924_);
                });
            } else if ("DELETE_WAYPOINT".equals(action)) {
                // Deletion is by id; the name is read only for the audit entry.
                String id = buf.m_130277_();
                String name = buf.m_130277_();
                context.queue(() -> {
                    String adminName = player.m_7755_().getString();
                    DatabaseManager.deleteWaypoint(id);
                    DatabaseManager.logAudit(adminName, "DELETE_WAYPOINT " + name, name);
                    syncAllWaypoints(player.f_8924_);
                });
            } else if ("ADD_GROUP".equals(action)) {
                String groupName = buf.m_130277_();
                context.queue(() -> {
                    String adminName = player.m_7755_().getString();
                    // Each group change also rebroadcasts the waypoint lists, since
                    // sendWaypointsList sends the group list after the waypoints.
                    DatabaseManager.addGroup(groupName);
                    DatabaseManager.logAudit(adminName, "ADD_GROUP " + groupName, "");
                    syncAllWaypoints(player.f_8924_);
                });
            } else if ("DELETE_GROUP".equals(action)) {
                String groupName = buf.m_130277_();
                context.queue(() -> {
                    String adminName = player.m_7755_().getString();
                    DatabaseManager.deleteGroup(groupName);
                    DatabaseManager.logAudit(adminName, "DELETE_GROUP " + groupName, "");
                    syncAllWaypoints(player.f_8924_);
                });
            } else if ("RELOAD_CONFIG".equals(action)) {
                // Reloads the server config from disk, then pushes both config and waypoint lists
                // to every player, because either may differ after the reload. The reload_success
                // message goes only to the admin who asked.
                context.queue(() -> {
                    String adminName = player.m_7755_().getString();
                    ModConfig.loadServer();
                    DatabaseManager.logAudit(adminName, "RELOAD_CONFIG", "");
                    player.f_8924_.m_6846_().m_11314_().forEach(p -> {
                        sendConfigSync(p);
                        sendWaypointsList(p);
                    });
                    player.m_213846_(Component.m_237115_("cysavio.command.reload_success"));
                });
            } else if ("SAVE_SERVER_CONFIG".equals(action)) {
                // SAVE_SERVER_CONFIG layout: 28 fields ending in a theme count and that many theme
                // strings. This order differs from the one sendConfigSync writes, so the two
                // formats change independently.
                double nearbyWaypointRadius = buf.readDouble();
                double farWaypointRadius = buf.readDouble();
                boolean enableFarWaypoints = buf.readBoolean();
                boolean enableFastTravel = buf.readBoolean();
                String fastTravelCostType = buf.m_130277_();
                int fastTravelCostAmount = buf.readInt();
                String fastTravelCostItem = buf.m_130277_();
                boolean enableDiscoveryRewards = buf.readBoolean();
                String discoveryRewardType = buf.m_130277_();
                int discoveryRewardAmount = buf.readInt();
                String discoveryRewardItem = buf.m_130277_();
                boolean enableDeathWaypoints = buf.readBoolean();
                double defaultDiscoveryRadius = buf.readDouble();
                boolean hideUndiscoveredOnCompass = buf.readBoolean();
                boolean enableChatSharing = buf.readBoolean();
                String chatSharingAllowedType = buf.m_130277_();
                boolean enableWaystonesIntegration = buf.readBoolean();
                boolean defaultDiscoverable = buf.readBoolean();
                boolean showPlayersOnMap = buf.readBoolean();
                boolean showMobsOnMap = buf.readBoolean();
                boolean showRadarTooltips = buf.readBoolean();
                boolean showClaimsOnMap = buf.readBoolean();
                boolean showZonesOnMap = buf.readBoolean();
                boolean enableMapImages = buf.readBoolean();
                int mapImageSyncIntervalSeconds = buf.readInt();
                int maxMapImageResolution = buf.readInt();
                int maxMapImageFileSizeKB = buf.readInt();
                // Count-prefixed list; a count of zero gives an empty list. Every field is read
                // before queuing, so the buffer is not touched in the queued task.
                int themeCount = buf.readInt();
                java.util.List<String> allowedMapThemes = new java.util.ArrayList<>();
                for (int i = 0; i < themeCount; i++) {
                    allowedMapThemes.add(buf.m_130277_());
                }
                context.queue(() -> {
                    String adminName = player.m_7755_().getString();
                    // The live config object is changed in place, field by field.
                    ModConfig.ServerConfig cfg = ModConfig.getServer();
                    
                    // Each field follows one pattern: an audit entry through logConfigChange only
                    // when the value differs, then assignment. Unchanged fields add no audit
                    // entries. Numbers and flags are compared with !=.
                    if (cfg.nearbyWaypointRadius != nearbyWaypointRadius) {
                        logConfigChange(adminName, "cysavio.config.server.nearbyWaypointRadius", cfg.nearbyWaypointRadius, nearbyWaypointRadius);
                        cfg.nearbyWaypointRadius = nearbyWaypointRadius;
                    }
                    if (cfg.farWaypointRadius != farWaypointRadius) {
                        logConfigChange(adminName, "cysavio.config.server.farWaypointRadius", cfg.farWaypointRadius, farWaypointRadius);
                        cfg.farWaypointRadius = farWaypointRadius;
                    }
                    if (cfg.enableFarWaypoints != enableFarWaypoints) {
                        logConfigChange(adminName, "cysavio.config.server.enableFarWaypoints", cfg.enableFarWaypoints, enableFarWaypoints);
                        cfg.enableFarWaypoints = enableFarWaypoints;
                    }
                    if (cfg.enableFastTravel != enableFastTravel) {
                        logConfigChange(adminName, "cysavio.config.server.enableFastTravel", cfg.enableFastTravel, enableFastTravel);
                        cfg.enableFastTravel = enableFastTravel;
                    }
                    // Strings are compared with equals called on the stored value, so the stored
                    // fastTravelCostType must be non-null here; the same holds for the other
                    // string fields below.
                    if (!cfg.fastTravelCostType.equals(fastTravelCostType)) {
                        logConfigChange(adminName, "cysavio.config.server.fastTravelCostType", cfg.fastTravelCostType, fastTravelCostType);
                        cfg.fastTravelCostType = fastTravelCostType;
                    }
                    if (cfg.fastTravelCostAmount != fastTravelCostAmount) {
                        logConfigChange(adminName, "cysavio.config.server.fastTravelCostAmount", cfg.fastTravelCostAmount, fastTravelCostAmount);
                        cfg.fastTravelCostAmount = fastTravelCostAmount;
                    }
                    if (!cfg.fastTravelCostItem.equals(fastTravelCostItem)) {
                        logConfigChange(adminName, "cysavio.config.server.fastTravelCostItem", cfg.fastTravelCostItem, fastTravelCostItem);
                        cfg.fastTravelCostItem = fastTravelCostItem;
                    }
                    if (cfg.enableDiscoveryRewards != enableDiscoveryRewards) {
                        logConfigChange(adminName, "cysavio.config.server.enableDiscoveryRewards", cfg.enableDiscoveryRewards, enableDiscoveryRewards);
                        cfg.enableDiscoveryRewards = enableDiscoveryRewards;
                    }
                    if (!cfg.discoveryRewardType.equals(discoveryRewardType)) {
                        logConfigChange(adminName, "cysavio.config.server.discoveryRewardType", cfg.discoveryRewardType, discoveryRewardType);
                        cfg.discoveryRewardType = discoveryRewardType;
                    }
                    if (cfg.discoveryRewardAmount != discoveryRewardAmount) {
                        logConfigChange(adminName, "cysavio.config.server.discoveryRewardAmount", cfg.discoveryRewardAmount, discoveryRewardAmount);
                        cfg.discoveryRewardAmount = discoveryRewardAmount;
                    }
                    if (!cfg.discoveryRewardItem.equals(discoveryRewardItem)) {
                        logConfigChange(adminName, "cysavio.config.server.discoveryRewardItem", cfg.discoveryRewardItem, discoveryRewardItem);
                        cfg.discoveryRewardItem = discoveryRewardItem;
                    }
                    if (cfg.enableDeathWaypoints != enableDeathWaypoints) {
                        logConfigChange(adminName, "cysavio.config.server.enableDeathWaypoints", cfg.enableDeathWaypoints, enableDeathWaypoints);
                        cfg.enableDeathWaypoints = enableDeathWaypoints;
                    }
                    if (cfg.defaultDiscoveryRadius != defaultDiscoveryRadius) {
                        logConfigChange(adminName, "cysavio.config.server.defaultDiscoveryRadius", cfg.defaultDiscoveryRadius, defaultDiscoveryRadius);
                        cfg.defaultDiscoveryRadius = defaultDiscoveryRadius;
                    }
                    if (cfg.hideUndiscoveredOnCompass != hideUndiscoveredOnCompass) {
                        logConfigChange(adminName, "cysavio.config.server.hideUndiscoveredOnCompass", cfg.hideUndiscoveredOnCompass, hideUndiscoveredOnCompass);
                        cfg.hideUndiscoveredOnCompass = hideUndiscoveredOnCompass;
                    }
                    if (cfg.enableChatSharing != enableChatSharing) {
                        logConfigChange(adminName, "cysavio.config.server.enableChatSharing", cfg.enableChatSharing, enableChatSharing);
                        cfg.enableChatSharing = enableChatSharing;
                    }
                    if (!cfg.chatSharingAllowedType.equals(chatSharingAllowedType)) {
                        logConfigChange(adminName, "cysavio.config.server.chatSharingAllowedType", cfg.chatSharingAllowedType, chatSharingAllowedType);
                        cfg.chatSharingAllowedType = chatSharingAllowedType;
                    }
                    if (cfg.enableWaystonesIntegration != enableWaystonesIntegration) {
                        logConfigChange(adminName, "cysavio.config.server.enableWaystonesIntegration", cfg.enableWaystonesIntegration, enableWaystonesIntegration);
                        cfg.enableWaystonesIntegration = enableWaystonesIntegration;
                    }
                    if (cfg.defaultDiscoverable != defaultDiscoverable) {
                        logConfigChange(adminName, "cysavio.config.server.defaultDiscoverable", cfg.defaultDiscoverable, defaultDiscoverable);
                        cfg.defaultDiscoverable = defaultDiscoverable;
                    }
                    if (cfg.showPlayersOnMap != showPlayersOnMap) {
                        logConfigChange(adminName, "cysavio.config.server.showPlayersOnMap", cfg.showPlayersOnMap, showPlayersOnMap);
                        cfg.showPlayersOnMap = showPlayersOnMap;
                    }
                    if (cfg.showMobsOnMap != showMobsOnMap) {
                        logConfigChange(adminName, "cysavio.config.server.showMobsOnMap", cfg.showMobsOnMap, showMobsOnMap);
                        cfg.showMobsOnMap = showMobsOnMap;
                    }
                    if (cfg.showRadarTooltips != showRadarTooltips) {
                        logConfigChange(adminName, "cysavio.config.server.showRadarTooltips", cfg.showRadarTooltips, showRadarTooltips);
                        cfg.showRadarTooltips = showRadarTooltips;
                    }
                    if (cfg.showClaimsOnMap != showClaimsOnMap) {
                        logConfigChange(adminName, "cysavio.config.server.showClaimsOnMap", cfg.showClaimsOnMap, showClaimsOnMap);
                        cfg.showClaimsOnMap = showClaimsOnMap;
                    }
                    if (cfg.showZonesOnMap != showZonesOnMap) {
                        logConfigChange(adminName, "cysavio.config.server.showZonesOnMap", cfg.showZonesOnMap, showZonesOnMap);
                        cfg.showZonesOnMap = showZonesOnMap;
                    }
                    if (cfg.enableMapImages != enableMapImages) {
                        logConfigChange(adminName, "cysavio.config.server.enableMapImages", cfg.enableMapImages, enableMapImages);
                        cfg.enableMapImages = enableMapImages;
                    }
                    if (cfg.mapImageSyncIntervalSeconds != mapImageSyncIntervalSeconds) {
                        logConfigChange(adminName, "cysavio.config.server.mapImageSyncIntervalSeconds", cfg.mapImageSyncIntervalSeconds, mapImageSyncIntervalSeconds);
                        cfg.mapImageSyncIntervalSeconds = mapImageSyncIntervalSeconds;
                    }
                    if (cfg.maxMapImageResolution != maxMapImageResolution) {
                        logConfigChange(adminName, "cysavio.config.server.maxMapImageResolution", cfg.maxMapImageResolution, maxMapImageResolution);
                        cfg.maxMapImageResolution = maxMapImageResolution;
                    }
                    if (cfg.maxMapImageFileSizeKB != maxMapImageFileSizeKB) {
                        logConfigChange(adminName, "cysavio.config.server.maxMapImageFileSizeKB", cfg.maxMapImageFileSizeKB, maxMapImageFileSizeKB);
                        cfg.maxMapImageFileSizeKB = maxMapImageFileSizeKB;
                    }
                    // List equality compares elements in order, so sending the same themes in
                    // another order counts as a change and is logged.
                    if (!cfg.allowedMapThemes.equals(allowedMapThemes)) {
                        logConfigChange(adminName, "cysavio.config.server.allowedMapThemes", cfg.allowedMapThemes, allowedMapThemes);
                        cfg.allowedMapThemes = allowedMapThemes;
                    }

                    // validate runs after every assignment and before saving; the audit entries
                    // above hold the values as received, not any value validate may alter.
                    cfg.validate();
                    ModConfig.saveServer();
                    // After saving, every player gets the new config and their waypoint list.
                    player.f_8924_.m_6846_().m_11314_().forEach(p -> {
                        sendConfigSync(p);
                        sendWaypointsList(p);
                    });
                });
            } else if ("ADMIN_TELEPORT".equals(action)) {
                // Teleport target: x, y, z and a dimension id string.
                double tx = buf.readDouble();
                double ty = buf.readDouble();
                double tz = buf.readDouble();
                String tDim = buf.m_130277_();

                context.queue(() -> {
                    String adminName = player.m_7755_().getString();
                    teleportPlayerToCoords(player, tx, ty, tz, tDim);
                    // Logged after the teleport call, with one decimal: for example "TELEPORT to
                    // [100.0, 64.0, -20.5] in minecraft:overworld". The entry is written even when
                    // the dimension lookup yields no level and the player does not move.
                    DatabaseManager.logAudit(adminName, String.format("TELEPORT to [%.1f, %.1f, %.1f] in %s", tx, ty, tz, tDim), "");
                });
            }
        });

        // Handle Player Actions (Fast Travel, Temporary Waypoint Completion and Sharing)
        NetworkManager.registerReceiver(NetworkManager.c2s(), PLAYER_ACTION, (buf, context) -> {
            // No permission check on this channel; FAST_TRAVEL applies its own checks and the
            // other actions apply none.
            String action = buf.m_130277_();
            ServerPlayer player = (ServerPlayer) context.getPlayer();

            if ("FAST_TRAVEL".equals(action)) {
                String wpId = buf.m_130277_();
                context.queue(() -> {
                    Waypoint target = null;
                    // Linear search by id; an unknown id ends the task with no message.
                    for (Waypoint wp : DatabaseManager.getAllWaypoints()) {
                        if (wp.getId().equals(wpId)) {
                            target = wp;
                            break;
                        }
                    }
                    if (target == null) return;

                    // Players who pass the same level-2 check as the admin channel skip the enable
                    // flag, the discovery check and the cost.
                    boolean isAdmin = player.m_20310_(2);
                    if (!isAdmin) {
                        ModConfig.ServerConfig cfg = ModConfig.getServer();
                        // Fast travel turned off ends the task silently, with no message to the
                        // player.
                        if (!cfg.enableFastTravel) return;

                        // Check discovery
                        if (!DatabaseManager.isDiscovered(player.m_20148_(), wpId)) {
                            player.m_213846_(Component.m_237115_("cysavio.fasttravel.not_discovered"));
                            return;
                        }

                        // Check cost
                        if ("XP".equals(cfg.fastTravelCostType)) {
                            // XP cost compares f_36078_ with the configured amount. With amount 5
                            // and value 3 the player gets insufficient_xp with 5 and 3 and is not
                            // moved; with 7, m_6749_ is called with -5 and the teleport follows.
                            int level = player.f_36078_;
                            if (level < cfg.fastTravelCostAmount) {
                                player.m_213846_(Component.m_237110_("cysavio.fasttravel.insufficient_xp", cfg.fastTravelCostAmount, level));
                                return;
                            }
                            player.m_6749_(-cfg.fastTravelCostAmount);
                        } else if ("ITEM".equals(cfg.fastTravelCostType)) {
                            int reqAmount = cfg.fastTravelCostAmount;
                            String itemId = cfg.fastTravelCostItem;
                            
                            if (!deductItem(player, itemId, reqAmount)) {
                                // Builds the item's display name for the message: when the
                                // registry lookup returns f_41852_, the value deductItem also
                                // treats as no item, the raw id string is shown instead.
                                net.minecraft.resources.ResourceLocation res = new net.minecraft.resources.ResourceLocation(itemId);
                                net.minecraft.world.item.Item item = net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7745_(res);
                                String name = item != net.minecraft.world.item.Items.f_41852_ ? item.m_5524_() : itemId;
                                player.m_213846_(Component.m_237110_("cysavio.fasttravel.insufficient_item", reqAmount, Component.m_237115_(name)));
                                return;
                            }
                        }
                    }

                    // Reached by admins, by players who paid, and by players under any cost type
                    // other than XP or ITEM, who pay nothing.
                    teleportPlayerToCoords(player, target.getX(), target.getY(), target.getZ(), target.getDimension());
                });

            } else if ("COMPLETE_TEMP_WAYPOINT".equals(action)) {
                String wpId = buf.m_130277_();
                context.queue(() -> {
                    Waypoint target = null;
                    for (Waypoint wp : DatabaseManager.getAllWaypoints()) {
                        if (wp.getId().equals(wpId)) {
                            target = wp;
                            break;
                        }
                    }
                    // Only waypoints with expiry above 0 can be completed; with expiry 0 the
                    // request is ignored.
                    if (target != null && target.getExpiry() > 0) {
                        String targetUuid = target.getTargetPlayer();
                        // Ensure the player completing the waypoint is the intended challenge recipient (unless untargeted)
                        if (targetUuid == null || targetUuid.trim().isEmpty() || targetUuid.equals(player.m_20148_().toString())) {
                            DatabaseManager.deleteWaypoint(wpId);
                            DatabaseManager.logAudit(player.m_7755_().getString(), "COMPLETE_TEMP_WAYPOINT " + target.getName(), target.getName());
                            // Removal is broadcast to all players so the waypoint disappears from
                            // every list.
                            syncAllWaypoints(player.f_8924_);
                        }
                    }
                });

            } else if ("SHARE_RECEIVE".equals(action)) {
                // SHARE_RECEIVE echoes the shared waypoint back to the sender alone on
                // SHARE_RECEIVE_UI, in the same field order; nothing is stored.
                String name = buf.m_130277_();
                double sx = buf.readDouble();
                double sy = buf.readDouble();
                double sz = buf.readDouble();
                String sDim = buf.m_130277_();
                String icon = buf.m_130277_();
                int color = buf.readInt();
                String subtitle = buf.m_130277_();

                context.queue(() -> {
                    FriendlyByteBuf outBuf = new FriendlyByteBuf(io.netty.buffer.Unpooled.buffer());
                    outBuf.m_130070_(name);
                    outBuf.writeDouble(sx);
                    outBuf.writeDouble(sy);
                    outBuf.writeDouble(sz);
                    outBuf.m_130070_(sDim);
                    outBuf.m_130070_(icon);
                    outBuf.writeInt(color);
                    outBuf.m_130070_(subtitle);
                    NetworkManager.sendToPlayer(player, SHARE_RECEIVE_UI, outBuf);
                });

            } else if ("SHARE_WAYPOINT".equals(action)) {
                // SHARE_WAYPOINT broadcasts a chat message whose link runs the add-shared command
                // with the waypoint's fields.
                String name = buf.m_130277_();
                double x = buf.readDouble();
                double y = buf.readDouble();
                double z = buf.readDouble();
                String dim = buf.m_130277_();
                String icon = buf.m_130277_();
                int color = buf.readInt();
                String subtitle = buf.m_130277_();

                context.queue(() -> {
                    ModConfig.ServerConfig cfg = ModConfig.getServer();
                    // Chat sharing turned off drops the request silently.
                    if (!cfg.enableChatSharing) return;

                    // Escape strings for quoted command arguments
                    String escapedName = name.replace("\\", "\\\\").replace("\"", "\\\"");
                    String escapedDim = dim.replace("\\", "\\\\").replace("\"", "\\\"");
                    String escapedIcon = icon.replace("\\", "\\\\").replace("\"", "\\\"");
                    String escapedSubtitle = subtitle.replace("\\", "\\\\").replace("\"", "\\\"");

                    // The four strings are quoted; coordinates get two decimals, so x 100.456
                    // becomes 100.46 in the command. The hover text below uses one decimal.
                    String clickCmd = String.format("/rpg_waypoints add-shared \"%s\" %.2f %.2f %.2f \"%s\" \"%s\" %d \"%s\"",
                        escapedName, x, y, z, escapedDim, escapedIcon, color, escapedSubtitle);

                    // Prefix text followed by the sender's name; the link is appended to it below.
                    net.minecraft.network.chat.MutableComponent msg = Component.m_237113_("§6[RPG Waypoints] §f" + player.m_7755_().getString() + " §7shared waypoint: ");
                    net.minecraft.network.chat.MutableComponent link = Component.m_237113_("§a[§f" + name + "§a]");
                    // Clicking runs the built command; hovering shows the share_hover translation
                    // with name, dimension and the three coordinates.
                    link.m_130938_(style -> style
                        .m_131142_(new net.minecraft.network.chat.ClickEvent(net.minecraft.network.chat.ClickEvent.Action.RUN_COMMAND, clickCmd))
                        .m_131144_(new net.minecraft.network.chat.HoverEvent(net.minecraft.network.chat.HoverEvent.Action.f_130831_, 
                            Component.m_237110_("cysavio.chat.share_hover", name, dim, String.format("%.1f", x), String.format("%.1f", y), String.format("%.1f", z))
                        ))
                    );
                    msg.m_7220_(link);

                    // Sent through the player list to everyone online, with false as the second
                    // argument.
                    player.f_8924_.m_6846_().m_240416_(msg, false);
                });
            }
        });

        // Handle Icon Requests (Dynamic Asset Sharing)
        NetworkManager.registerReceiver(NetworkManager.c2s(), REQUEST_ICON, (buf, context) -> {
            // Any player may request an icon; the name is checked inside the queued task.
            String iconName = buf.m_130277_();
            ServerPlayer player = (ServerPlayer) context.getPlayer();

            context.queue(() -> {
                // Same character rule as map image names, so the name cannot leave the
                // custom-icons folder.
                if (!iconName.matches("[a-zA-Z0-9_.-]+")) return;

                File customIconsFolder = new File("config/Rpg Waypoints and Compass/custom-icons");
                // The name gets ".png" appended; only files under 32768 bytes are sent. A missing,
                // non-regular or larger file yields no reply.
                File iconFile = new File(customIconsFolder, iconName + ".png");
                if (iconFile.exists() && iconFile.isFile() && iconFile.length() < 32768) {
                    try {
                        byte[] bytes = java.nio.file.Files.readAllBytes(iconFile.toPath());
                        FriendlyByteBuf outBuf = new FriendlyByteBuf(io.netty.buffer.Unpooled.buffer());
                        // Reply layout: icon name, byte count, then the raw bytes.
                        outBuf.m_130070_(iconName);
                        outBuf.writeInt(bytes.length);
                        outBuf.writeBytes(bytes);
                        NetworkManager.sendToPlayer(player, SEND_ICON, outBuf);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        });

        // Handle Admin Image Actions
        NetworkManager.registerReceiver(NetworkManager.c2s(), ADMIN_IMAGE_ACTION, (buf, context) -> {
            // Handles ADD_IMAGE, EDIT_IMAGE and DELETE_IMAGE on map image records.
            String action = buf.m_130277_();
            ServerPlayer player = (ServerPlayer) context.getPlayer();

            // Checked before the id and other fields are read; a refused request gets a plain text
            // message.
            if (!player.m_20310_(2)) {
                player.m_213846_(Component.m_237113_("§cNo permission."));
                return;
            }

            // The id is always read; DELETE_IMAGE carries only action and id, while ADD and EDIT
            // carry file name, two x/z corners, tint and dimension.
            String id = buf.m_130277_();
            String fileName = null;
            double x1 = 0, z1 = 0, x2 = 0, z2 = 0;
            int tint = 0;
            String dim = null;

            if ("ADD_IMAGE".equals(action) || "EDIT_IMAGE".equals(action)) {
                fileName = buf.m_130277_();
                x1 = buf.readDouble();
                z1 = buf.readDouble();
                x2 = buf.readDouble();
                z2 = buf.readDouble();
                tint = buf.readInt();
                dim = buf.m_130277_();
            }

            // Final copies are needed because the locals above are reassigned inside the if block,
            // so the lambda cannot capture them directly.
            final String fAction = action;
            final String fId = id;
            final String fFileName = fileName;
            final double fx1 = x1, fz1 = z1, fx2 = x2, fz2 = z2;
            final int fTint = tint;
            final String fDim = dim;

            context.queue(() -> {
                String adminName = player.m_7755_().getString();
                if ("DELETE_IMAGE".equals(fAction)) {
                    // Name for the audit entry; when no image has this id it stays "Unknown" and
                    // the delete and log still run.
                    String fName = "Unknown";
                    for (com.cysavio.compass.model.MapImage img : com.cysavio.compass.db.DatabaseManager.getAllMapImages()) {
                        if (img.getId().equals(fId)) {
                            fName = img.getFileName();
                            break;
                        }
                    }
                    com.cysavio.compass.db.DatabaseManager.deleteMapImage(fId);
                    com.cysavio.compass.db.DatabaseManager.logAudit(adminName, "DELETE_IMAGE " + fName, "");
                    syncAllMapImages(player.f_8924_);
                } else if ("ADD_IMAGE".equals(fAction) || "EDIT_IMAGE".equals(fAction)) {
                    // Builds the record from the packet alone; the named file is not checked here.
                    com.cysavio.compass.model.MapImage img = new com.cysavio.compass.model.MapImage(
                        fId, fFileName, fx1, fz1, fx2, fz2, fTint, fDim
                    );
                    com.cysavio.compass.db.DatabaseManager.saveMapImage(img);
                    com.cysavio.compass.db.DatabaseManager.logAudit(adminName, fAction + " " + fFileName, "");
                    // Every change to the image list is pushed to all players.
                    syncAllMapImages(player.f_8924_);
                }
            });
        });

        // Handle Map Image Upload Chunks
        NetworkManager.registerReceiver(NetworkManager.c2s(), UPLOAD_MAP_IMAGE_CHUNK, (buf, context) -> {
            ServerPlayer player = (ServerPlayer) context.getPlayer();
            // Players failing the level-2 check are dropped before reading, with no message.
            if (!player.m_20310_(2)) return;

            String fileName = buf.m_130277_();
            int chunkIndex = buf.readInt();
            int totalChunks = buf.readInt();
            // Length-prefixed data: the prefix sizes the array and readBytes fills exactly that
            // many bytes.
            int dataLength = buf.readInt();
            byte[] data = new byte[dataLength];
            buf.readBytes(data);

            context.queue(() -> {
                File folder = new File("config/Rpg Waypoints and Compass/map-images");
                // The target folder is created on first use.
                if (!folder.exists()) folder.mkdirs();
                MapAssemblyBuffer.handleChunkReceived(fileName, chunkIndex, totalChunks, data, folder, player.f_8924_);
            });
        });

        // Handle Map Image Download Requests
        NetworkManager.registerReceiver(NetworkManager.c2s(), REQUEST_MAP_IMAGE, (buf, context) -> {
            // Any player may request an image file by name; the whole file is read and sent in
            // chunks.
            String fileName = buf.m_130277_();
            net.minecraft.server.level.ServerPlayer player = (net.minecraft.server.level.ServerPlayer) context.getPlayer();

            context.queue(() -> {
                // Same name rule as uploads; a bad name or a missing file gets no reply.
                if (!fileName.matches("[a-zA-Z0-9_.-]+")) return;
                File folder = new File("config/Rpg Waypoints and Compass/map-images");
                File file = new File(folder, fileName);
                if (file.exists() && file.isFile()) {
                    try {
                        byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
                        sendChunkedImageS2C(player, fileName, bytes);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        });
    }

    /**
     * Writes one audit entry whose text is the parts joined with semicolons, using each value's
     * string form: for example
     * "CONFIG_CHANGE;cysavio.config.server.farWaypointRadius;500.0;800.0". Lists print in bracket
     * form such as [a, b].
     */
    private static void logConfigChange(String adminName, String optionKey, Object oldValue, Object newValue) {
        // Details are encoded with semicolon separators
        String action = "CONFIG_CHANGE;" + optionKey + ";" + oldValue + ";" + newValue;
        DatabaseManager.logAudit(adminName, action, "");
    }

    /**
     * Teleports with particles and sound at both ends. The target level is the current one when
     * the dimension id matches it, otherwise the server's level for that key; when the lookup
     * returns null the method does nothing at all.
     */
    public static void teleportPlayerToCoords(ServerPlayer player, double tx, double ty, double tz, String tDim) {
        net.minecraft.server.level.ServerLevel currentLevel = player.m_284548_();
        net.minecraft.server.level.ServerLevel targetLevel = currentLevel;
        net.minecraft.resources.ResourceLocation targetDimRes = new net.minecraft.resources.ResourceLocation(tDim);
        if (!currentLevel.m_46472_().m_135782_().equals(targetDimRes)) {
            net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> key = net.minecraft.resources.ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_256858_, targetDimRes);
            targetLevel = player.f_8924_.m_129880_(key);
        }

        if (targetLevel != null) {
            // Source animation
            currentLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123760_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 30, 0.5, 0.5, 0.5, 0.15);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), net.minecraft.sounds.SoundEvents.f_11852_, net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.0f);

            // Teleport
            player.m_8999_(targetLevel, tx, ty, tz, player.m_146908_(), player.m_146909_());

            // Target animation
            targetLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123760_, tx, ty + 1.0, tz, 30, 0.5, 0.5, 0.5, 0.15);
            targetLevel.m_6263_(null, tx, ty, tz, net.minecraft.sounds.SoundEvents.f_11852_, net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.0f);
        }
    }

    /**
     * Takes amount items of one id from the inventory, all or nothing, and returns whether it did.
     * Amount 0 or less succeeds with no lookup; an id the registry resolves to f_41852_ fails.
     */
    public static boolean deductItem(ServerPlayer player, String itemId, int amount) {
        if (amount <= 0) return true;
        net.minecraft.resources.ResourceLocation res = new net.minecraft.resources.ResourceLocation(itemId);
        net.minecraft.world.item.Item item = net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7745_(res);
        if (item == net.minecraft.world.item.Items.f_41852_) return false;

        // First pass counts matching items across every slot, so nothing is taken unless the total
        // is enough.
        int count = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            net.minecraft.world.item.ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_() && stack.m_41720_() == item) {
                count += stack.m_41613_();
            }
        }

        if (count < amount) return false;

        // Deduct
        int remaining = amount;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            net.minecraft.world.item.ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_() && stack.m_41720_() == item) {
                if (stack.m_41613_() >= remaining) {
                    stack.m_41774_(remaining);
                    break;
                } else {
                    remaining -= stack.m_41613_();
                    player.m_150109_().m_6836_(i, net.minecraft.world.item.ItemStack.f_41583_);
                }
            }
        }
        // Called once after any items were taken, on the player's f_36096_.
        player.f_36096_.m_38946_();
        return true;
    }

    /**
     * Unlike syncAllZones and syncAllMapImages, there is no null check, so server must be
     * non-null.
     */
    public static void syncAllWaypoints(MinecraftServer server) {
        server.m_6846_().m_11314_().forEach(ModPackets::sendWaypointsList);
    }

    /**
     * Sends the player's filtered waypoint list followed by the group list, then the discovery
     * status. The list comes from getWaypointsForPlayer with the player's UUID and name, so
     * players can receive different lists.
     */
    public static void sendWaypointsList(ServerPlayer player) {
        FriendlyByteBuf buf = new FriendlyByteBuf(io.netty.buffer.Unpooled.buffer());
        String playerName = player.m_7755_().getString();
        String playerUUID = player.m_20148_().toString();

        List<Waypoint> filteredWps = DatabaseManager.getWaypointsForPlayer(playerUUID, playerName);
        // Count-prefixed records; the client must read the 21 fields of each record in this order.
        buf.writeInt(filteredWps.size());
        for (Waypoint wp : filteredWps) {
            buf.m_130070_(wp.getId());
            buf.m_130070_(wp.getName());
            buf.writeDouble(wp.getX());
            buf.writeDouble(wp.getY());
            buf.writeDouble(wp.getZ());
            buf.m_130070_(wp.getDimension());
            buf.m_130070_(wp.getIconDiscovered());
            buf.m_130070_(wp.getIconUndiscovered());
            buf.writeInt(wp.getColorRGB());
            buf.m_130070_(wp.getGroupName());
            buf.writeBoolean(wp.isDiscoverable());
            buf.writeDouble(wp.getDiscoveryRadius());
            buf.m_130070_(wp.getSubtitle());
            buf.writeBoolean(wp.isShowInWorld());
            buf.m_130070_(wp.getDescription());
            // Null target player and null tag are written as empty strings, so each record has the
            // same shape.
            buf.m_130070_(wp.getTargetPlayer() == null ? "" : wp.getTargetPlayer());
            // Expiry is sent as milliseconds left on the server clock: an expiry 60000 ms ahead
            // sends 60000, a past expiry sends 0, and expiry 0 also sends 0.
            long remaining = wp.getExpiry() > 0 ? Math.max(0, wp.getExpiry() - System.currentTimeMillis()) : 0L;
            buf.writeLong(remaining);
            buf.writeBoolean(wp.isShowOnMap());
            buf.writeDouble(wp.getMaxRenderDistance());
            buf.m_130070_(wp.getTag() == null ? "" : wp.getTag());
        }

        // Groups follow the last waypoint record, count-prefixed.
        List<String> groups = DatabaseManager.getGroups();
        buf.writeInt(groups.size());
        for (String g : groups) {
            buf.m_130070_(g);
        }

        NetworkManager.sendToPlayer(player, SYNC_WAYPOINTS, buf);
        // Sent after the list so discovery state follows every list update.
        sendDiscoveryStatus(player);
    }

    /**
     * Sends the ids the player has discovered, count-prefixed, on SYNC_DISCOVERY_STATUS.
     */
    public static void sendDiscoveryStatus(ServerPlayer player) {
        FriendlyByteBuf buf = new FriendlyByteBuf(io.netty.buffer.Unpooled.buffer());
        List<String> discoveredIds = DatabaseManager.getDiscoveredWaypointIds(player.m_20148_());
        buf.writeInt(discoveredIds.size());
        for (String id : discoveredIds) {
            buf.m_130070_(id);
        }
        NetworkManager.sendToPlayer(player, SYNC_DISCOVERY_STATUS, buf);
    }

    /**
     * Config layout: three doubles, fourteen booleans, three ints, five strings, two ints, then
     * the count-prefixed theme list. It differs from the order read for SAVE_SERVER_CONFIG.
     */
    public static void sendConfigSync(ServerPlayer player) {
        FriendlyByteBuf buf = new FriendlyByteBuf(io.netty.buffer.Unpooled.buffer());
        ModConfig.ServerConfig config = ModConfig.getServer();
        buf.writeDouble(config.nearbyWaypointRadius);
        buf.writeDouble(config.farWaypointRadius);
        buf.writeDouble(config.defaultDiscoveryRadius);
        buf.writeBoolean(config.enableFarWaypoints);
        buf.writeBoolean(config.enableFastTravel);
        buf.writeBoolean(config.enableDiscoveryRewards);
        buf.writeBoolean(config.enableDeathWaypoints);
        buf.writeBoolean(config.hideUndiscoveredOnCompass);
        buf.writeBoolean(config.enableChatSharing);
        buf.writeBoolean(config.enableWaystonesIntegration);
        buf.writeBoolean(config.defaultDiscoverable);
        buf.writeBoolean(config.showPlayersOnMap);
        buf.writeBoolean(config.showMobsOnMap);
        buf.writeBoolean(config.showRadarTooltips);
        buf.writeBoolean(config.showClaimsOnMap);
        buf.writeBoolean(config.showZonesOnMap);
        buf.writeBoolean(config.enableMapImages);
        buf.writeInt(config.mapImageSyncIntervalSeconds);
        
        buf.writeInt(config.maxMapImageResolution);
        buf.writeInt(config.maxMapImageFileSizeKB);

        buf.m_130070_(config.fastTravelCostType);
        buf.m_130070_(config.fastTravelCostItem);
        buf.m_130070_(config.discoveryRewardType);
        buf.m_130070_(config.discoveryRewardItem);
        buf.m_130070_(config.chatSharingAllowedType);
        buf.writeInt(config.fastTravelCostAmount);
        buf.writeInt(config.discoveryRewardAmount);
        buf.writeInt(config.allowedMapThemes.size());
        for (String t : config.allowedMapThemes) {
            buf.m_130070_(t);
        }
        NetworkManager.sendToPlayer(player, SYNC_CONFIG, buf);
    }

    /**
     * Tells the player's client a waypoint was discovered, sending its name and subtitle, with a
     * null subtitle sent as an empty string.
     */
    public static void triggerWaypointDiscovery(ServerPlayer player, String name, String subtitle) {
        FriendlyByteBuf buf = new FriendlyByteBuf(io.netty.buffer.Unpooled.buffer());
        buf.m_130070_(name);
        buf.m_130070_(subtitle == null ? "" : subtitle);
        NetworkManager.sendToPlayer(player, DISCOVER_WAYPOINT, buf);
        // Sync the updated discovery state to the client
        sendDiscoveryStatus(player);
    }

    /**
     * A null server does nothing; otherwise every online player gets the full zone list.
     */
    public static void syncAllZones(net.minecraft.server.MinecraftServer server) {
        if (server != null) {
            server.m_6846_().m_11314_().forEach(ModPackets::sendZonesList);
        }
    }

    /**
     * Every zone goes to every player: id, name, two x/y/z corners, tag name and dimension.
     */
    public static void sendZonesList(ServerPlayer player) {
        FriendlyByteBuf buf = new FriendlyByteBuf(io.netty.buffer.Unpooled.buffer());
        java.util.List<com.cysavio.compass.model.WaypointZone> zones = com.cysavio.compass.db.DatabaseManager.getAllZones();
        buf.writeInt(zones.size());
        for (com.cysavio.compass.model.WaypointZone zone : zones) {
            buf.m_130070_(zone.getId());
            buf.m_130070_(zone.getName());
            buf.writeDouble(zone.getX1());
            buf.writeDouble(zone.getY1());
            buf.writeDouble(zone.getZ1());
            buf.writeDouble(zone.getX2());
            buf.writeDouble(zone.getY2());
            buf.writeDouble(zone.getZ2());
            buf.m_130070_(zone.getTagName());
            buf.m_130070_(zone.getDimension());
        }
        NetworkManager.sendToPlayer(player, SYNC_ZONES, buf);
    }

    /**
     * A null server does nothing; otherwise every online player gets the full image list.
     */
    public static void syncAllMapImages(net.minecraft.server.MinecraftServer server) {
        if (server != null) {
            server.m_6846_().m_11314_().forEach(ModPackets::sendMapImagesList);
        }
    }

    /**
     * Every image record goes to every player: id, file name, two x/z corners, tint and dimension.
     */
    public static void sendMapImagesList(ServerPlayer player) {
        FriendlyByteBuf buf = new FriendlyByteBuf(io.netty.buffer.Unpooled.buffer());
        java.util.List<com.cysavio.compass.model.MapImage> images = com.cysavio.compass.db.DatabaseManager.getAllMapImages();
        buf.writeInt(images.size());
        for (com.cysavio.compass.model.MapImage img : images) {
            buf.m_130070_(img.getId());
            buf.m_130070_(img.getFileName());
            buf.writeDouble(img.getX1());
            buf.writeDouble(img.getZ1());
            buf.writeDouble(img.getX2());
            buf.writeDouble(img.getZ2());
            buf.writeInt(img.getTintColor());
            buf.m_130070_(img.getDimension());
        }
        NetworkManager.sendToPlayer(player, SYNC_MAP_IMAGES, buf);
    }

    /**
     * Splits bytes into 102400-byte chunks, each sent as name, index, total, length and data. A
     * 250000-byte file gives ceil(2.44) = 3 chunks of 102400, 102400 and 45200 bytes.
     */
    public static void sendChunkedImageS2C(net.minecraft.server.level.ServerPlayer player, String fileName, byte[] bytes) {
        int chunkSize = 100 * 1024; // 100KB
        int totalChunks = (int) Math.ceil((double) bytes.length / chunkSize);
        // An empty array would give 0 chunks; forcing 1 sends a single packet of length 0 with
        // total 1.
        if (totalChunks == 0) totalChunks = 1;

        for (int i = 0; i < totalChunks; i++) {
            int offset = i * chunkSize;
            // Only the last chunk is shorter; min keeps the copy within the array.
            int length = Math.min(chunkSize, bytes.length - offset);
            byte[] chunkData = new byte[length];
            System.arraycopy(bytes, offset, chunkData, 0, length);

            FriendlyByteBuf buf = new FriendlyByteBuf(io.netty.buffer.Unpooled.buffer());
            buf.m_130070_(fileName);
            buf.writeInt(i);
            buf.writeInt(totalChunks);
            buf.writeInt(length);
            buf.writeBytes(chunkData);
            NetworkManager.sendToPlayer(player, SEND_MAP_IMAGE_CHUNK, buf);
        }
    }
}
