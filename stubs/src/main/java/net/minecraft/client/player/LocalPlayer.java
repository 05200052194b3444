// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client.player;

import java.util.UUID;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;

public class LocalPlayer extends AbstractClientPlayer {
    private int permissionLevel;

    public LocalPlayer(ClientLevel level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    public void setPermissionLevel(int level) { permissionLevel = level; }

    @Override
    public boolean m_20310_(int level) { return permissionLevel >= level; }

    /**
     * Goes to host.Host.receiveChat; Minecraft shows it in chat or action bar.
     */
    @Override
    public void m_5661_(Component message, boolean actionBar) { host.Host.receiveChat(message, actionBar); }
}
