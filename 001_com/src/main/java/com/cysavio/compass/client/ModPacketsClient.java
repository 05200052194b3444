/*
 * Decodes server-to-client packets into model objects and hands them to ClientWaypointStore, the
 * synced server config or the icon loader, or opens waypoint screens. Each receiver reads all of
 * its fields from buf in the handler, in the order the server writes them, then defers every side
 * effect to a task passed to context.queue. Map images arrive as numbered chunks, which
 * ClientChunkBuffer collects per file name. Once every index is present, it joins the chunks in
 * index order, writes the file to the map-images folder and tells the store the download finished.
 */
package com.cysavio.compass.client;

import com.cysavio.compass.client.store.ClientWaypointStore;
import com.cysavio.compass.model.MapImage;
import com.cysavio.compass.model.Waypoint;
import com.cysavio.compass.model.WaypointZone;
import com.cysavio.compass.network.ModPackets;

import dev.architectury.networking.NetworkManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ModPacketsClient {

    public static class ClientChunkBuffer {
        /**
         * Pending transfers are keyed by file name. The TreeMap keeps chunks sorted by index, so
         * iterating values() yields them in file order. In this file the map is only touched from
         * queued tasks.
         */
        private static final Map<String, TreeMap<Integer, byte[]>> buffers = new HashMap<>();

        public static void handleChunkReceived(String fileName, int chunkIndex, int totalChunks, byte[] data, File destFolder) {
            // Names with any character other than letters, digits, underscore, dot or hyphen are
            // dropped silently, so a name containing a slash or a space is never written.
            if (!fileName.matches("[a-zA-Z0-9_.-]+")) return;
            // Drops the chunk unless 0 <= chunkIndex < totalChunks and data is present.
            if (totalChunks <= 0 || chunkIndex < 0 || chunkIndex >= totalChunks || data == null) return;

            buffers.putIfAbsent(fileName, new TreeMap<>());
            TreeMap<Integer, byte[]> chunks = buffers.get(fileName);
            // Removes indices at or above the current totalChunks that an earlier transfer of the
            // same file left behind. For example, if indices 0 to 4 of a 5-chunk run are stored
            // and a 3-chunk run starts, indices 3 and 4 are dropped, so the size check below
            // counts only valid indices.
            chunks.tailMap(totalChunks).clear();
            // A repeated index overwrites the earlier bytes, so size() counts distinct indices,
            // not packets.
            chunks.put(chunkIndex, data);

            // All keys lie in [0, totalChunks), so a size equal to totalChunks means every index
            // is present. With 3 chunks, receiving 0 and 2 waits, and the arrival of 1 completes
            // the file.
            if (chunks.size() == totalChunks) {
                try {
                    File destFile = new File(destFolder, fileName);
                    // The total is summed as a long so that many large chunks cannot overflow int.
                    // Above Integer.MAX_VALUE - 8 the whole buffer is discarded and nothing is
                    // written.
                    long totalSizeLong = 0;
                    for (byte[] c : chunks.values()) {
                        totalSizeLong += c.length;
                    }
                    if (totalSizeLong > Integer.MAX_VALUE - 8) {
                        buffers.remove(fileName);
                        return;
                    }
                    int totalSize = (int) totalSizeLong;
                    byte[] allBytes = new byte[totalSize];
                    int offset = 0;
                    for (byte[] c : chunks.values()) {
                        System.arraycopy(c, 0, allBytes, offset, c.length);
                        offset += c.length;
                    }
                    // Files.write replaces any existing file with this name. The buffer is removed
                    // only after the write succeeds.
                    Files.write(destFile.toPath(), allBytes);
                    buffers.remove(fileName);

                    ClientWaypointStore.onMapImageDownloaded(fileName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void registerClient() {
        NetworkManager.registerReceiver(NetworkManager.s2c(), ModPackets.SYNC_WAYPOINTS, (buf, context) -> {
            // The waypoint payload is a count followed by each waypoint's fields in a fixed order.
            // A count of zero gives an empty list, which is still sent to the store.
            int wpCount = buf.readInt();
            List<Waypoint> wps = new ArrayList<>();
            for(int i=0; i<wpCount; i++) {
                String wpId = buf.m_130277_();
                String wpName = buf.m_130277_();
                double wpX = buf.readDouble();
                double wpY = buf.readDouble();
                double wpZ = buf.readDouble();
                String wpDim = buf.m_130277_();
                String wpIconD = buf.m_130277_();
                String wpIconU = buf.m_130277_();
                int wpColor = buf.readInt();
                String wpGroup = buf.m_130277_();
                boolean wpDisc = buf.readBoolean();
                double wpRadius = buf.readDouble();
                String wpSubtitle = buf.m_130277_();
                boolean wpShow = buf.readBoolean();
                
                // Falls back to an empty description when no bytes remain at this point.
                String wpDesc = buf.isReadable() ? buf.m_130277_() : "";
                
                // An empty target-player string is stored as null.
                String wpTargetPlayer = buf.m_130277_();
                if (wpTargetPlayer.isEmpty()) {
                    wpTargetPlayer = null;
                }
                // The server sends the remaining lifetime in milliseconds, which is turned into an
                // absolute client time. For example, 60000 received at client time T becomes T +
                // 60000. Zero or a negative value becomes 0.
                long remaining = buf.readLong();
                long wpExpiry = remaining > 0 ? System.currentTimeMillis() + remaining : 0;
                
                boolean wpShowOnMap = buf.readBoolean();
                // The maximum render distance defaults to 0.0 when absent. The tag is optional,
                // and an empty tag becomes null.
                double wpMaxRenderDistance = buf.isReadable() ? buf.readDouble() : 0.0;
                
                String wpTag = null;
                if (buf.isReadable()) {
                    wpTag = buf.m_130277_();
                    if (wpTag.isEmpty()) wpTag = null;
                }

                // Every server waypoint is built with true at the position where locally built
                // drafts pass false.
                Waypoint wp = new Waypoint(wpId, wpName, wpX, wpY, wpZ, wpDim, wpIconD, wpIconU, wpColor, wpGroup, wpDisc, wpRadius, wpSubtitle, wpShow, true, wpDesc, wpTargetPlayer, wpExpiry, wpShowOnMap, wpMaxRenderDistance, wpTag);
                wps.add(wp);
            }
            
            int groupCount = buf.readInt();
            List<String> groups = new ArrayList<>();
            for (int i = 0; i < groupCount; i++) {
                groups.add(buf.m_130277_());
            }
            
            // The store update and the refresh of an open WaypointListScreen both run in the
            // queued task, after the whole list has been decoded.
            context.queue(() -> {
                ClientWaypointStore.setServerWaypoints(wps, groups);
                net.minecraft.client.gui.screens.Screen currentScreen = net.minecraft.client.Minecraft.m_91087_().f_91080_;
                if (currentScreen instanceof com.cysavio.compass.client.gui.WaypointListScreen screen) {
                    screen.refreshWaypoints();
                }
            });
        });

        NetworkManager.registerReceiver(NetworkManager.s2c(), ModPackets.SYNC_DISCOVERY_STATUS, (buf, context) -> {
            int count = buf.readInt();
            java.util.List<String> discoveredIds = new java.util.ArrayList<>();
            for (int i = 0; i < count; i++) {
                discoveredIds.add(buf.m_130277_());
            }
            context.queue(() -> {
                // The received ids go to the store, and an open list screen is refreshed so it
                // reflects them.
                ClientWaypointStore.setDiscoveredWaypointIds(discoveredIds);
                net.minecraft.client.gui.screens.Screen currentScreen = net.minecraft.client.Minecraft.m_91087_().f_91080_;
                if (currentScreen instanceof com.cysavio.compass.client.gui.WaypointListScreen screen) {
                    screen.refreshWaypoints();
                }
            });
        });

        NetworkManager.registerReceiver(NetworkManager.s2c(), ModPackets.SYNC_CONFIG, (buf, context) -> {
            // A fresh ServerConfig is filled field by field. Any field not read here keeps the
            // value the ServerConfig constructor gives it.
            com.cysavio.compass.config.ModConfig.ServerConfig config = new com.cysavio.compass.config.ModConfig.ServerConfig();
            config.nearbyWaypointRadius = buf.readDouble();
            config.farWaypointRadius = buf.readDouble();
            config.defaultDiscoveryRadius = buf.readDouble();
            config.enableFarWaypoints = buf.readBoolean();
            config.enableFastTravel = buf.readBoolean();
            config.enableDiscoveryRewards = buf.readBoolean();
            config.enableDeathWaypoints = buf.readBoolean();
            config.hideUndiscoveredOnCompass = buf.readBoolean();
            config.enableChatSharing = buf.readBoolean();
            config.enableWaystonesIntegration = buf.readBoolean();
            config.defaultDiscoverable = buf.readBoolean();
            config.showPlayersOnMap = buf.readBoolean();
            config.showMobsOnMap = buf.readBoolean();
            config.showRadarTooltips = buf.readBoolean();
            config.showClaimsOnMap = buf.readBoolean();
            config.showZonesOnMap = buf.readBoolean();
            config.enableMapImages = buf.readBoolean();
            config.mapImageSyncIntervalSeconds = buf.readInt();
            config.maxMapImageResolution = buf.readInt();
            config.maxMapImageFileSizeKB = buf.readInt();
            config.fastTravelCostType = buf.m_130277_();
            config.fastTravelCostItem = buf.m_130277_();
            config.discoveryRewardType = buf.m_130277_();
            config.discoveryRewardItem = buf.m_130277_();
            config.chatSharingAllowedType = buf.m_130277_();
            config.fastTravelCostAmount = buf.readInt();
            config.discoveryRewardAmount = buf.readInt();
            
            // The allowed themes are a length-prefixed string list that replaces allowedMapThemes
            // as a whole.
            int size = buf.readInt();
            java.util.List<String> themes = new java.util.ArrayList<>();
            for (int i = 0; i < size; i++) {
                themes.add(buf.m_130277_());
            }
            config.allowedMapThemes = themes;
            
            context.queue(() -> {
                // The decoded config is installed through setSyncedServerConfig in the queued
                // task.
                com.cysavio.compass.config.ModConfig.setSyncedServerConfig(config);
            });
        });

        NetworkManager.registerReceiver(NetworkManager.s2c(), ModPackets.DISCOVER_WAYPOINT, (buf, context) -> {
            String name = buf.m_130277_();
            String subtitle = buf.m_130277_();
            context.queue(() -> {
                net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
                // The sound plays only when the client option is on, while the discovery popup is
                // shown either way.
                if (com.cysavio.compass.config.ModConfig.getClient().playDiscoverySound) {
                    mc.m_91106_().m_120367_(net.minecraft.client.resources.sounds.SimpleSoundInstance.m_119755_(net.minecraft.sounds.SoundEvents.f_12496_, 1.0f, 1.0f));
                }
                com.cysavio.compass.client.store.ClientWaypointStore.triggerDiscoveryPopup(name, subtitle);
            });
        });

        NetworkManager.registerReceiver(NetworkManager.s2c(), ModPackets.SEND_ICON, (buf, context) -> {
            String name = buf.m_130277_();
            int len = buf.readInt();
            // A negative length, or one larger than the bytes left, drops the packet before any
            // array is allocated, and nothing is queued.
            if (len < 0 || len > buf.readableBytes()) return;
            byte[] bytes = new byte[len];
            buf.readBytes(bytes);
            context.queue(() -> com.cysavio.compass.client.texture.CustomIconLoader.registerCustomIcon(name, bytes));
        });

        NetworkManager.registerReceiver(NetworkManager.s2c(), ModPackets.SHARE_RECEIVE_UI, (buf, context) -> {
            String name = buf.m_130277_();
            double sx = buf.readDouble();
            double sy = buf.readDouble();
            double sz = buf.readDouble();
            String sDim = buf.m_130277_();
            String icon = buf.m_130277_();
            int color = buf.readInt();
            String subtitle = buf.m_130277_();

            context.queue(() -> {
                net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
                // The shared waypoint opens as a draft in the list screen with a new random id.
                // The one icon name fills both icon arguments, and the group is "Uncategorized"
                // with 20.0 in the radius position.
                com.cysavio.compass.model.Waypoint temp = new com.cysavio.compass.model.Waypoint(
                    java.util.UUID.randomUUID().toString(),
                    name,
                    sx, sy, sz,
                    sDim,
                    icon,
                    icon,
                    color,
                    "Uncategorized",
                    false,
                    20.0,
                    subtitle,
                    true,
                    false
                );
                mc.m_91152_(new com.cysavio.compass.client.gui.WaypointListScreen(temp, false));
            });
        });

        NetworkManager.registerReceiver(NetworkManager.s2c(), new net.minecraft.resources.ResourceLocation("cysavio", "open_admin_ui"), (buf, context) -> {
            context.queue(() -> {
                // Opens the list screen with no draft and the flag true, unlike the key-bound
                // path, which passes false.
                net.minecraft.client.Minecraft.m_91087_().m_91152_(new com.cysavio.compass.client.gui.WaypointListScreen(null, true));
            });
        });

        NetworkManager.registerReceiver(NetworkManager.s2c(), ModPackets.SYNC_ZONES, (buf, context) -> {
            int zoneCount = buf.readInt();
            List<WaypointZone> zones = new ArrayList<>();
            // Each zone is read as two corner points followed by a tag name and a dimension.
            for (int i = 0; i < zoneCount; i++) {
                String id = buf.m_130277_();
                String name = buf.m_130277_();
                double x1 = buf.readDouble();
                double y1 = buf.readDouble();
                double z1 = buf.readDouble();
                double x2 = buf.readDouble();
                double y2 = buf.readDouble();
                double z2 = buf.readDouble();
                String tagName = buf.m_130277_();
                String dimension = buf.m_130277_();
                zones.add(new WaypointZone(id, name, x1, y1, z1, x2, y2, z2, tagName, dimension));
            }
            context.queue(() -> ClientWaypointStore.setServerZones(zones));
        });

        NetworkManager.registerReceiver(NetworkManager.s2c(), ModPackets.SYNC_MAP_IMAGES, (buf, context) -> {
            int imageCount = buf.readInt();
            List<MapImage> images = new ArrayList<>();
            for (int i = 0; i < imageCount; i++) {
                String id = buf.m_130277_();
                String fileName = buf.m_130277_();
                double x1 = buf.readDouble();
                double z1 = buf.readDouble();
                double x2 = buf.readDouble();
                double z2 = buf.readDouble();
                int tint = buf.readInt();
                String dim = buf.m_130277_();
                images.add(new MapImage(id, fileName, x1, z1, x2, z2, tint, dim));
            }
            context.queue(() -> {
                // After the image list is replaced, verifyMapImagesCached runs in the same queued
                // task, so it sees the new list.
                ClientWaypointStore.setServerMapImages(images);
                ClientWaypointStore.verifyMapImagesCached();
            });
        });

        NetworkManager.registerReceiver(NetworkManager.s2c(), ModPackets.SEND_MAP_IMAGE_CHUNK, (buf, context) -> {
            String fileName = buf.m_130277_();
            int chunkIndex = buf.readInt();
            int totalChunks = buf.readInt();
            int dataLength = buf.readInt();
            // The same length guard as for icons applies here: an out-of-range length drops the
            // chunk before allocation.
            if (dataLength < 0 || dataLength > buf.readableBytes()) return;
            byte[] data = new byte[dataLength];
            buf.readBytes(data);

            context.queue(() -> {
                // The path is relative to the process working directory. The folder is created on
                // demand, and the result of mkdirs is not checked before the chunk is handed on.
                File folder = new File("config/Rpg Waypoints and Compass/map-images");
                if (!folder.exists()) folder.mkdirs();
                ClientChunkBuffer.handleChunkReceived(fileName, chunkIndex, totalChunks, data, folder);
            });
        });
    }
}
