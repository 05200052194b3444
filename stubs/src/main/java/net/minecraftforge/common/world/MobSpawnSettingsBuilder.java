// Stand-in for Forge 47 (not the real class): only what the project calls.
package net.minecraftforge.common.world;

import java.util.List;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.MobSpawnSettings;

/** A biome's spawn settings opened for change: each category's spawner list is mutable. */
public class MobSpawnSettingsBuilder extends MobSpawnSettings.Builder {
    public MobSpawnSettingsBuilder(MobSpawnSettings orig) {
        for (MobCategory c : MobCategory.values()) spawners.get(c).addAll(orig.getMobs(c));
    }

    public List<MobSpawnSettings.SpawnerData> getSpawner(MobCategory category) { return spawners.get(category); }
}
