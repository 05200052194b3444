/*
 * Discovers waypoints when a server-side player comes within a waypoint's radius, then rewards and
 * notifies that player. init registers a post-tick player hook that runs performDiscoveryCheck
 * once every twenty ticks. The check scans every stored waypoint and keeps those that are
 * discoverable, in the player's dimension and not yet discovered by this player. For each one in
 * range it records the discovery through DatabaseManager, and only if that succeeds it gives the
 * configured reward, sends the discovery packet and posts a chat line.
 */
package com.cysavio.compass.system;

import com.cysavio.compass.config.ModConfig;
import com.cysavio.compass.db.DatabaseManager;
import com.cysavio.compass.model.Waypoint;
import com.cysavio.compass.network.ModPackets;

import dev.architectury.event.events.common.TickEvent;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * Handles proximity-based waypoint discovery.
 */
public class WaypointDiscoverySystem {

    public static void init() {
        TickEvent.PLAYER_POST.register(player -> {
            // The instanceof test skips non-server players, so checks and database writes happen
            // only on the server side.
            if (player instanceof ServerPlayer serverPlayer) {
                if (serverPlayer.f_19797_ % 20 == 0) { // Check every second
                    performDiscoveryCheck(serverPlayer);
                }
            }
        });
    }

    private static void performDiscoveryCheck(ServerPlayer player) {
        // While the database is not ready nothing is recorded, so a waypoint in range is simply
        // picked up on a later pass.
        if (!DatabaseManager.isReady()) return;

        double px = player.m_20185_();
        double py = player.m_20186_();
        double pz = player.m_20189_();
        String currentDim = player.m_9236_().m_46472_().m_135782_().toString();
        
        // Every waypoint is loaded on each pass, so the work grows with the number of waypoints
        // times the number of online players.
        List<Waypoint> waypoints = DatabaseManager.getAllWaypoints();
        for (Waypoint wp : waypoints) {
            if (wp.isDiscoverable() && wp.getDimension().equals(currentDim)) {
                // Check if already discovered
                if (!DatabaseManager.isDiscovered(player.m_20148_(), wp.getId())) {
                    double dx = wp.getX() - px;
                    double dy = wp.getY() - py;
                    double dz = wp.getZ() - pz;
                    // Comparing squared values avoids a square root: offsets of 3, 4 and 0 give
                    // 25, which is inside a radius of 5 because 25 <= 25, so the boundary counts
                    // as in range.
                    double distSq = dx * dx + dy * dy + dz * dz;
                    
                    double checkRadius = wp.getDiscoveryRadius();
                    if (distSq <= checkRadius * checkRadius) {
                        // Trigger Discovery!
                        boolean success = DatabaseManager.discoverWaypoint(player.m_20148_(), wp.getId());
                        // A failed discovery write gives no reward, packet or message.
                        if (success) {
                            rewardPlayerForDiscovery(player, wp);
                            ModPackets.triggerWaypointDiscovery(player, wp.getName(), wp.getSubtitle());
                            
                            // Subtle chat message for discovery
                            String subtitle = wp.getSubtitle();
                            // A null or blank subtitle leaves out the dash and grey subtitle part.
                            if (subtitle != null && !subtitle.trim().isEmpty()) {
                                player.m_213846_(net.minecraft.network.chat.Component.m_237113_("§6★ " + wp.getName() + "§r - §7" + subtitle));
                            } else {
                                player.m_213846_(net.minecraft.network.chat.Component.m_237113_("§6★ " + wp.getName()));
                            }
                        }
                    }
                }
            }
        }
    }

    private static void rewardPlayerForDiscovery(ServerPlayer player, Waypoint wp) {
        ModConfig.ServerConfig config = ModConfig.getServer();
        if (!config.enableDiscoveryRewards) return;
        
        // The type is matched case-sensitively, and any value other than XP or ITEM gives no
        // reward.
        if ("XP".equals(config.discoveryRewardType)) {
            player.m_6756_(config.discoveryRewardAmount);
        } else if ("ITEM".equals(config.discoveryRewardType)) {
            String itemId = config.discoveryRewardItem;
            int count = config.discoveryRewardAmount;
            // A zero or negative amount gives no item.
            if (count <= 0) return;
            
            ResourceLocation res = new ResourceLocation(itemId);
            net.minecraft.world.item.Item item = net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7745_(res);
            // Items are given only when the lookup returns something other than this Items
            // constant.
            if (item != net.minecraft.world.item.Items.f_41852_) {
                net.minecraft.world.item.ItemStack stack = new net.minecraft.world.item.ItemStack(item, count);
                boolean added = player.m_150109_().m_36054_(stack);
                // When the inventory call reports false, the stack is spawned as an item entity
                // half a block above the player's position.
                if (!added) {
                    // Drop on floor if inventory is full
                    net.minecraft.world.entity.item.ItemEntity itemEntity = new net.minecraft.world.entity.item.ItemEntity(
                            player.m_9236_(), player.m_20185_(), player.m_20186_() + 0.5D, player.m_20189_(), stack);
                    player.m_9236_().m_7967_(itemEntity);
                }
                player.f_36096_.m_38946_();
            }
        }
    }
}
