// Stand-in for Forge 47 (not the real class): only what the project calls.
package net.minecraftforge.common.world;

import net.minecraft.world.level.biome.MobSpawnSettings;

public class ModifiableBiomeInfo {
    /**
     * Holds only spawn settings here; Forge's also holds climate, effects and generation settings.
     */
    public record BiomeInfo(MobSpawnSettings mobSpawnSettings) {
        public static class Builder {
            private final MobSpawnSettingsBuilder mobSpawnSettings;

            public Builder(BiomeInfo original) { this.mobSpawnSettings = new MobSpawnSettingsBuilder(original.mobSpawnSettings()); }

            public MobSpawnSettingsBuilder getMobSpawnSettings() { return mobSpawnSettings; }

            public BiomeInfo build() { return new BiomeInfo(mobSpawnSettings.build()); }
        }
    }
}
