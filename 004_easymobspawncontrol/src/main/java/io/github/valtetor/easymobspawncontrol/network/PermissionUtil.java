/*
 * Decides whether a player may use the mod's server-side actions and registers a boolean admin
 * node whose default resolver returns false. The packet handlers call hasNoPermissions before
 * doing any work.
 */
package io.github.valtetor.easymobspawncontrol.network;

import io.github.valtetor.easymobspawncontrol.CommonConfig;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.permission.PermissionAPI;
import net.minecraftforge.server.permission.events.PermissionGatherEvent;
import net.minecraftforge.server.permission.nodes.PermissionNode;
import net.minecraftforge.server.permission.nodes.PermissionTypes;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PermissionUtil {

    public static final PermissionNode<Boolean> ADMIN_PERMISSION = new PermissionNode<>(
            "easy_mob_spawn_control",
            "admin",
            PermissionTypes.BOOLEAN,
            (player, uuid, contexts) -> false
    );

    @SubscribeEvent
    public static void onNodeReg(PermissionGatherEvent.Nodes event) {
        event.addNodes(ADMIN_PERMISSION);
    }

    /**
     * The checks run in order. With REQUIRE_CREATIVE set, a player failing the f_8941_ test is
     * refused at once. With REQUIRE_ADMIN_PERMISSION set, a player holding the node is granted
     * access at once. Otherwise the permission level decides. Without the node the level check
     * still applies: level 0 against a required 2 gives true, so that player is refused.
     */
    public static boolean hasNoPermissions(ServerPlayer player, MinecraftServer server) {
        if (CommonConfig.REQUIRE_CREATIVE.get()) {
            if (!player.f_8941_.m_9295_()) {
                return true;
            }
        }

        if (CommonConfig.REQUIRE_ADMIN_PERMISSION.get()) {
            if (PermissionAPI.getPermission(player, ADMIN_PERMISSION) == Boolean.TRUE) {
                return false;
            }
        }

        PlayerList playerList = server.m_6846_();
        int permLevel = playerList.m_7873_().m_129944_(player.m_36316_());

        return permLevel < CommonConfig.PERMISSION_LEVEL.get();
    }

    public static boolean hasPermissions(ServerPlayer player, MinecraftServer server) {
        return !hasNoPermissions(player, server);
    }
}
