// Stand-in for CustomNPCs (not the real class): only what the project calls.
package noppes.npcs.controllers;

import java.util.LinkedHashMap;
import java.util.Map;
import noppes.npcs.controllers.data.Faction;

/** The factions; a new world has CustomNPCs' three: Friendly, Neutral and Aggressive. */
public class FactionController {
    public static FactionController instance = new FactionController();
    private final Map<Integer, Faction> factions = new LinkedHashMap<>();

    public FactionController() {
        factions.put(0, new Faction(0, "Friendly", 2000));
        factions.put(1, new Faction(1, "Neutral", 1000));
        factions.put(2, new Faction(2, "Aggressive", 0));
    }

    public Faction getFaction(int id) { return factions.get(id); }
}
