// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;

/** The world's teams and which team each scoreboard name (a player's name, an entity's UUID) is on. */
public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new LinkedHashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    @Nullable
    public PlayerTeam m_83489_(String name) { return teams.get(name); }

    public boolean m_6546_(String player, PlayerTeam team) {
        if (m_83500_(player) != null) m_83495_(player);
        teamsByPlayer.put(player, team);
        return team.players.add(player);
    }

    public boolean m_83495_(String player) {
        PlayerTeam team = teamsByPlayer.remove(player);
        if (team == null) return false;
        team.players.remove(player);
        return true;
    }

    @Nullable
    public PlayerTeam m_83500_(String player) { return teamsByPlayer.get(player); }
}
