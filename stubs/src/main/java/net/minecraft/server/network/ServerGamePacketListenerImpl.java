// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.server.network;

import net.minecraft.server.level.ServerPlayer;

/** The server's end of a player's connection. */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer f_9743_;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.f_9743_ = player;
    }

    /** Moves the player there, in its level, looking that way. */
    public void m_9774_(double x, double y, double z, float yRot, float xRot) {
        f_9743_.m_8999_(f_9743_.m_284548_(), x, y, z, yRot, xRot);
    }
}
