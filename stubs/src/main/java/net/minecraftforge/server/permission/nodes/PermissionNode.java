// Stand-in for Forge 47 (not the real class): only what the project calls.
package net.minecraftforge.server.permission.nodes;

import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;

/** A permission "modid.name" of a type, with the value a player has when no handler says otherwise. */
public class PermissionNode<T> {
    private final String nodeName;
    private final PermissionTypes.PermissionType<T> type;
    private final PermissionResolver<T> defaultResolver;

    public PermissionNode(String modID, String nodeName, PermissionTypes.PermissionType<T> type, PermissionResolver<T> defaultResolver) {
        this.nodeName = modID + "." + nodeName;
        this.type = type;
        this.defaultResolver = defaultResolver;
    }

    public String getNodeName() { return nodeName; }

    public PermissionTypes.PermissionType<T> getType() { return type; }

    public PermissionResolver<T> getDefaultResolver() { return defaultResolver; }

    @FunctionalInterface
    public interface PermissionResolver<T> {
        T resolve(ServerPlayer player, UUID playerUUID, Object... context);
    }
}
