/*
 * Keeps every CorpseRecord in one server-wide saved-data entry, stored in the overworld's data
 * storage under a fixed name and keyed by record id. Callers obtain the instance through the
 * static get, then read or change records. Each change to the map marks the data dirty so it is
 * written out, and the save method and load turn the map into a single list of record compounds
 * and back.
 */
package com.pritavex.nydoexpansion.corpse;

import com.pritavex.nydoexpansion.NydoExpansion;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

/** Índice persistente. */
public final class CorpseSavedData extends SavedData {
    private static final String DATA_NAME = "nydoexpansion_corpses";

    /**
     * Insertion order is kept, so records are saved and reloaded in the order they were added.
     */
    private final Map<UUID, CorpseRecord> records = new LinkedHashMap<>();

    public static CorpseSavedData get(MinecraftServer server) {
        DimensionDataStorage storage = server.m_129783_().m_8895_();
        // Loads the existing entry when one is stored, otherwise creates an empty one; later calls
        // return the same instance.
        return storage.m_164861_(
                CorpseSavedData::load,
                CorpseSavedData::new,
                DATA_NAME);
    }

    public CorpseRecord get(UUID id) {
        return records.get(id);
    }

    public Collection<CorpseRecord> all() {
        // This is a live view of the map, so callers must not add or remove records while
        // iterating it.
        return records.values();
    }

    /**
     * Returns the record already stored under the same id when there is one, else the given
     * record; only a real insertion marks the data dirty.
     */
    public CorpseRecord putIfAbsent(CorpseRecord record) {
        CorpseRecord old = records.putIfAbsent(record.id, record);
        if (old == null) m_77762_();
        return old == null ? record : old;
    }

    /**
     * Used when a stored record's fields, such as its marker or eyes, change in place, because the
     * map itself does not change then.
     */
    public void touch() {
        m_77762_();
    }

    public CorpseRecord remove(UUID id) {
        CorpseRecord removed = records.remove(id);
        if (removed != null) m_77762_();
        return removed;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (CorpseRecord record : records.values()) {
            list.add(record.save());
        }
        tag.m_128365_("Corpses", list);
        return tag;
    }

    public static CorpseSavedData load(CompoundTag tag) {
        CorpseSavedData data = new CorpseSavedData();
        ListTag list = tag.m_128437_("Corpses", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag record = list.m_128728_(i);
            // Entries missing either UUID are skipped with a warning instead of failing the whole
            // load.
            if (!record.m_128403_("Id") || !record.m_128403_("OwnerUuid")) {
                NydoExpansion.LOGGER.warn("Registro inválido de cadáver ignorado no índice {}", i);
                continue;
            }
            CorpseRecord loaded = CorpseRecord.load(record);
            // A later entry with a duplicate id replaces the earlier one.
            data.records.put(loaded.id, loaded);
        }
        return data;
    }
}
