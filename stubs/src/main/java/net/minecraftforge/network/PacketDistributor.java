// Stand-in for Forge 47 (not the real class): only what the project calls.
package net.minecraftforge.network;

import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;

/** Where a server message goes; in this one-player program every target is the one client, if the target includes its player. */
public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>();

    /**
     * Reads the supplier at once; Forge reads it when the packet is sent.
     */
    public PacketTarget with(Supplier<T> target) { return new PacketTarget(target.get()); }

    public static class PacketTarget {
        private final Object target;

        PacketTarget(Object target) { this.target = target; }

        /** The player it goes to, or null for every player. */
        public Object target() { return target; }
    }
}
