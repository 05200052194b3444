// Stand-in for Forge 47 (not the real class): only what the project calls.
package net.minecraftforge.server.permission;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.permission.nodes.PermissionNode;

/** Forge's default permission handler: a node's value is its default resolver's; nodes must have been gathered. */
public final class PermissionAPI {
    private static final List<PermissionNode<?>> NODES = new ArrayList<>();

    /** The registered nodes, filled by the start from PermissionGatherEvent.Nodes. */
    public static List<PermissionNode<?>> nodes() { return NODES; }

    public static <T> T getPermission(ServerPlayer player, PermissionNode<T> node) {
        // Forge throws its UnregisteredPermissionException, not IllegalStateException.
        if (!NODES.contains(node)) throw new IllegalStateException("Permission node " + node.getNodeName() + " was not registered");
        return node.getDefaultResolver().resolve(player, player.m_20148_());
    }
}
