// Stand-in for CustomNPCs (not the real class): only what the project calls.
package noppes.npcs.controllers.data;

/** A faction: below neutralPoints a player is an enemy, from friendlyPoints a friend. */
public class Faction {
    public int id;
    public String name;
    public int defaultPoints = 1000;
    public int neutralPoints = 500;
    public int friendlyPoints = 1500;

    public Faction(int id, String name, int defaultPoints) {
        this.id = id;
        this.name = name;
        this.defaultPoints = defaultPoints;
    }
}
