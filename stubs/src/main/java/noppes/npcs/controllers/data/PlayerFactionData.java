// Stand-in for CustomNPCs (not the real class): only what the project calls.
package noppes.npcs.controllers.data;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.player.Player;
import noppes.npcs.controllers.FactionController;

/** A player's points with each faction (a faction not met yet gives its default points). */
public class PlayerFactionData {
    public Map<Integer, Integer> factionData = new HashMap<>();

    public int getFactionPoints(Player player, int factionId) {
        Integer points = factionData.get(factionId);
        if (points != null) return points;
        Faction faction = FactionController.instance.getFaction(factionId);
        return faction == null ? 0 : faction.defaultPoints;
    }
}
