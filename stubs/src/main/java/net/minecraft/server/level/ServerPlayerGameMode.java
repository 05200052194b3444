// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

/** The player's game mode: survival unless set. */
public class ServerPlayerGameMode {
    private GameType gameType = GameType.SURVIVAL;

    public boolean m_9295_() { return gameType == GameType.CREATIVE; }

    public GameType m_9290_() { return gameType; }

    /** Changes the game mode; false if it already was that one. */
    boolean changeGameModeForPlayer(GameType type) {
        if (type == gameType) return false;
        gameType = type;
        return true;
    }
}
