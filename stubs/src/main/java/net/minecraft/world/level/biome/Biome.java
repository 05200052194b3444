// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.level.biome;

/** A biome: its mob spawn settings, which biome modifiers change at server start. */
public class Biome {
    private MobSpawnSettings mobSettings;

    public Biome(MobSpawnSettings mobSettings) { this.mobSettings = mobSettings; }

    public MobSpawnSettings getMobSettings() { return mobSettings; }

    public void setMobSettings(MobSpawnSettings mobSettings) { this.mobSettings = mobSettings; }
}
