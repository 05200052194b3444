package io.github.valtetor.easymobspawncontrol.gui.mobpanel;

import io.github.valtetor.easymobspawncontrol.gui.PreviewDataManager;

/** What the host screen provides to the shared mob editor panel. */
public interface MobPanelHost {

    /**
     * Most groups capture this manager once when built, so it should stay the same instance for
     * the panel's lifetime.
     */
    PreviewDataManager previewData();

    /** True when the screen edits mobs delivered by a server packet. */
    boolean fromPacket();

    /** True when the host is in a world. */
    boolean inWorld();

    /** Re-run layout after a structural change. */
    void refreshPanel();

    // The screen decides which features apply and how.
    void openDimensionBans(String spawnName);
    void openBiomeBans(String spawnName);
    void openSpawnTypeDisable(String spawnName);
    void openBiomeSpawns(String spawnName);
    void openSpawnRules(String spawnName);
    void openStructureSpawns(String spawnName);
    void openAttributes(String spawnName);
    void openEquipment(String spawnName);
    void openDrops(String spawnName);
    void openDespawn(String spawnName);
    void openMobCap(String spawnName);

    /** Instant action removing this mob from the world. */
    void removeMobFromWorld(String spawnName);
}
