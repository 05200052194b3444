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

    /** The player is kicked: the reason is printed and it logs out. */
    public void m_9942_(net.minecraft.network.chat.Component reason) {
        System.out.println("[Host] " + f_9743_.m_7755_().getString() + " lost connection: " + reason.getString());
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.PlayerLoggedOutEvent(f_9743_));
        f_9743_.f_8924_.m_6846_().m_11314_().remove(f_9743_);
    }
}
