// Stand-in for CustomNPCs (not the real class): only what the project calls.
package noppes.npcs.controllers.data;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.LevelResource;

/** A player's CustomNPCs data; here, the world's player scripts as that player runs them. */
public class PlayerData {
    private static final Map<UUID, PlayerData> DATA = new HashMap<>();
    private static MinecraftServer server;
    private final PlayerScriptData scriptData;

    private PlayerData(Path world) { this.scriptData = new PlayerScriptData(world); }

    public static PlayerData get(Player player) {
        MinecraftServer s = ((ServerPlayer) player).f_8924_;
        if (s != server) {
            DATA.clear();
            server = s;
        }
        return DATA.computeIfAbsent(player.m_20148_(), u -> new PlayerData(s.m_129843_(LevelResource.f_78182_)));
    }

    public PlayerScriptData getScriptHandler() { return scriptData; }
}
