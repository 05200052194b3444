// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.scores;

import java.util.LinkedHashSet;
import java.util.Set;

/** A scoreboard team: its name and the names of its members. */
public class PlayerTeam extends Team {
    private final String name;
    final Set<String> players = new LinkedHashSet<>();

    public PlayerTeam(Scoreboard scoreboard, String name) {
        this.name = name;
    }

    @Override
    public String m_5758_() { return name; }
}
