package com.pritavex.nydoexpansion.reputation;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Stores named axis-aligned boxes, each tied to one dimension, inside which the mod treats
 * positions as safe. Zones are keyed by name in a sorted map and saved in the overworld's data
 * storage. protects answers whether a position, or an entity by its position or a scoreboard tag,
 * falls in any zone. Both adding and loading go through add, which sorts the corners so every
 * stored zone has min no greater than max on each axis.
 */
public final class SafeZoneSavedData extends SavedData {
    /**
     * An entity carrying this scoreboard tag counts as protected wherever it stands.
     */
    public static final String SAFE_TAG = "nydo_safe_zone";

    public record Zone(String name, String dimension, BlockPos min, BlockPos max) {
        public boolean contains(Entity entity) {
            return contains(entity.m_9236_().m_46472_().m_135782_().toString(), entity.m_20183_());
        }

        /**
         * Bounds are inclusive on every axis. For min (0,60,0) and max (10,70,10), the position
         * (10,70,0) is inside and (11,70,0) is not.
         */
        public boolean contains(String dimension, BlockPos p) {
            return this.dimension.equals(dimension)
                    && p.m_123341_() >= min.m_123341_() && p.m_123341_() <= max.m_123341_()
                    && p.m_123342_() >= min.m_123342_() && p.m_123342_() <= max.m_123342_()
                    && p.m_123343_() >= min.m_123343_() && p.m_123343_() <= max.m_123343_();
        }
    }

    /**
     * Zone names are unique, so adding a zone under an existing name replaces it.
     */
    private final Map<String, Zone> zones = new TreeMap<>();

    public static SafeZoneSavedData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(SafeZoneSavedData::load, SafeZoneSavedData::new, "nydoexpansion_safe_zones");
    }

    /**
     * Corners are sorted axis by axis: (5,80,-3) and (1,64,7) become min (1,64,-3) and max
     * (5,80,7).
     */
    public void add(String name, String dimension, BlockPos first, BlockPos second) {
        zones.put(name, new Zone(name, dimension,
                new BlockPos(Math.min(first.m_123341_(), second.m_123341_()), Math.min(first.m_123342_(), second.m_123342_()), Math.min(first.m_123343_(), second.m_123343_())),
                new BlockPos(Math.max(first.m_123341_(), second.m_123341_()), Math.max(first.m_123342_(), second.m_123342_()), Math.max(first.m_123343_(), second.m_123343_()))));
        m_77762_();
    }

    public boolean remove(String name) {
        boolean removed = zones.remove(name) != null;
        if (removed) {
            m_77762_();
        }
        return removed;
    }

    public Collection<Zone> all() {
        // A read-only live view, so later adds and removes show through it.
        return Collections.unmodifiableCollection(zones.values());
    }

    public boolean protects(String dimension, BlockPos position) {
        return zones.values().stream().anyMatch(zone -> zone.contains(dimension, position));
    }

    public boolean protects(Entity entity) {
        // The tag check runs first and skips the zone scan.
        return entity.m_19880_().contains(SAFE_TAG) || zones.values().stream().anyMatch(zone -> zone.contains(entity));
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (Zone z : zones.values()) {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("Name", z.name());
            entry.m_128359_("Dimension", z.dimension());
            // Each corner is packed into a single long and unpacked again on load.
            entry.m_128356_("Min", z.min().m_121878_());
            entry.m_128356_("Max", z.max().m_121878_());
            list.add(entry);
        }
        tag.m_128365_("Zones", list);
        return tag;
    }

    /**
     * Rebuilds through add, which sorts the corners again and marks the new data dirty. Entries
     * with a blank name are dropped.
     */
    private static SafeZoneSavedData load(CompoundTag tag) {
        SafeZoneSavedData data = new SafeZoneSavedData();
        // 10 is the NBT compound tag type
        ListTag list = tag.m_128437_("Zones", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            if (!entry.m_128461_("Name").isBlank()) {
                data.add(entry.m_128461_("Name"), entry.m_128461_("Dimension"),
                        BlockPos.m_122022_(entry.m_128454_("Min")), BlockPos.m_122022_(entry.m_128454_("Max")));
            }
        }
        return data;
    }
}
