/*
 * Keeps named training regions in one saved-data object stored in the server overworld's data
 * storage, so a single set covers every dimension and each region records its own dimension.
 * Regions live in an insertion-ordered map keyed by lowercase name. `put` and `remove` mark the
 * data dirty so changes get written. `m_7176_` saves the map as a "Regions" list, and `load`
 * rebuilds the map from that list.
 */
package com.pritavex.nydoexpansion.training;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/** Regiões de treino salvas no overworld do servidor, indexadas pelo nome em minúsculas. */
public final class TrainingRegionSavedData extends SavedData {
    /**
     * A box of blocks in one dimension, given by two opposite corners in any order. Its type is
     * matched against a domain by `TrainingRegionService`, and its multiplier is returned from
     * there.
     */
    public static final class Region {
        public String name;
        public String dimension;
        public String type = "all";
        public BlockPos pos1;
        public BlockPos pos2;
        public double multiplier = 1.0;

        public Region(String name, String dimension, BlockPos pos1, BlockPos pos2) {
            this.name = name; this.dimension = dimension; this.pos1 = pos1; this.pos2 = pos2;
        }

        /**
         * Bounds are inclusive. For example, corners (10,64,5) and (0,70,8) contain (0,64,8) but
         * not (11,64,8).
         */
        public boolean contains(String dim, BlockPos pos) {
            if (!dimension.equals(dim)) return false;
            int minX = Math.min(pos1.m_123341_(), pos2.m_123341_()), maxX = Math.max(pos1.m_123341_(), pos2.m_123341_());
            int minY = Math.min(pos1.m_123342_(), pos2.m_123342_()), maxY = Math.max(pos1.m_123342_(), pos2.m_123342_());
            int minZ = Math.min(pos1.m_123343_(), pos2.m_123343_()), maxZ = Math.max(pos1.m_123343_(), pos2.m_123343_());
            return pos.m_123341_() >= minX && pos.m_123341_() <= maxX
                    && pos.m_123342_() >= minY && pos.m_123342_() <= maxY
                    && pos.m_123343_() >= minZ && pos.m_123343_() <= maxZ;
        }

        CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.m_128359_("Name", name); tag.m_128359_("Dimension", dimension);
            // Each corner is stored as a single long and decoded again in `load`.
            tag.m_128356_("A", pos1.m_121878_()); tag.m_128356_("B", pos2.m_121878_());
            tag.m_128359_("Type", type); tag.m_128347_("Multiplier", multiplier);
            return tag;
        }

        static Region load(CompoundTag tag) {
            Region region = new Region(tag.m_128461_("Name"), tag.m_128461_("Dimension"),
                    BlockPos.m_122022_(tag.m_128454_("A")), BlockPos.m_122022_(tag.m_128454_("B")));
            // Type and multiplier are read without checks.
            region.type = tag.m_128461_("Type"); region.multiplier = tag.m_128459_("Multiplier");
            return region;
        }
    }

    private static final String NAME = "nydoexpansion_training_regions";
    private final Map<String, Region> regions = new LinkedHashMap<>();

    public static TrainingRegionSavedData get(MinecraftServer server) {
        // Returns the stored instance, or a new empty one when none has been saved yet.
        return server.m_129783_().m_8895_().m_164861_(TrainingRegionSavedData::load, TrainingRegionSavedData::new, NAME);
    }

    public Collection<Region> all() { return regions.values(); }
    /**
     * Lookups ignore case, so "Arena" and "arena" are the same region.
     */
    public Region get(String name) { return regions.get(name.toLowerCase(Locale.ROOT)); }
    /**
     * Replaces any region whose name matches ignoring case.
     */
    public void put(Region region) { regions.put(region.name.toLowerCase(Locale.ROOT), region); m_77762_(); }
    public boolean remove(String name) { boolean x=regions.remove(name.toLowerCase(Locale.ROOT))!=null; if(x)m_77762_(); return x; }

    @Override public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (Region r : regions.values()) list.add(r.save());
        tag.m_128365_("Regions", list);
        return tag;
    }

    private static TrainingRegionSavedData load(CompoundTag tag) {
        TrainingRegionSavedData data = new TrainingRegionSavedData();
        ListTag list = tag.m_128437_("Regions", net.minecraft.nbt.Tag.TAG_COMPOUND);
        // If two stored regions share a lowercase name, the later one overwrites the earlier.
        for (int i=0;i<list.size();i++) { Region r = Region.load(list.m_128728_(i)); data.regions.put(r.name.toLowerCase(Locale.ROOT), r); }
        return data;
    }
}
