// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.util.random.WeightedEntry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/** Which mobs a biome spawns, by category, with their weights and group sizes. */
public class MobSpawnSettings {
    private final Map<MobCategory, List<SpawnerData>> spawners;

    MobSpawnSettings(Map<MobCategory, List<SpawnerData>> spawners) { this.spawners = spawners; }

    /**
     * Gives a plain List, empty for a category with no entries, where the game gives a
     * WeightedRandomList of the same entries.
     */
    public List<SpawnerData> getMobs(MobCategory category) { return spawners.getOrDefault(category, List.of()); }

    public static class SpawnerData extends WeightedEntry.IntrusiveBase {
        public final EntityType<?> f_48404_;
        public final int f_48405_;
        public final int f_48406_;

        public SpawnerData(EntityType<?> type, int weight, int minCount, int maxCount) {
            super(weight);
            this.f_48404_ = type;
            this.f_48405_ = minCount;
            this.f_48406_ = maxCount;
        }

        @Override
        public String toString() { return f_48404_ + "*(" + f_48405_ + "-" + f_48406_ + "):" + m_142631_().m_146281_(); }
    }

    public static class Builder {
        protected final Map<MobCategory, List<SpawnerData>> spawners = new EnumMap<>(MobCategory.class);

        public Builder() {
            for (MobCategory c : MobCategory.values()) spawners.put(c, new ArrayList<>());
        }

        public Builder m_48376_(MobCategory category, SpawnerData data) {
            spawners.get(category).add(data);
            return this;
        }

        public MobSpawnSettings build() {
            Map<MobCategory, List<SpawnerData>> copy = new EnumMap<>(MobCategory.class);
            spawners.forEach((c, l) -> copy.put(c, List.copyOf(l)));
            return new MobSpawnSettings(copy);
        }
    }
}
