// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client.server;

import java.nio.file.Path;
import net.minecraft.server.MinecraftServer;

public class IntegratedServer extends MinecraftServer {
    public IntegratedServer(Path worldPath, String levelName) {
        super(worldPath, levelName);
    }
}
