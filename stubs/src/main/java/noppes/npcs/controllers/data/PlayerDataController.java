// Stand-in for CustomNPCs (not the real class): only what the project calls.
package noppes.npcs.controllers.data;

import net.minecraft.server.level.ServerPlayer;

public class PlayerDataController {
    private static final PlayerDataController INSTANCE = new PlayerDataController();

    public static PlayerDataController getInstance() { return INSTANCE; }

    public PlayerData getPlayerData(ServerPlayer player) { return PlayerData.get(player); }
}
