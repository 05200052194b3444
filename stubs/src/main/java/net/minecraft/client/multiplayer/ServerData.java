// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client.multiplayer;

public class ServerData {
    public String f_105363_;

    public ServerData(String name, String ip) {
        this.f_105363_ = ip;
    }
}
