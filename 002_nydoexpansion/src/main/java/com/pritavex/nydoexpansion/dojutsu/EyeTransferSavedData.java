/*
 * Keeps, in world saved data, the set of transfer identities already used, so that one stored
 * dojutsu stack can be consumed only once. identity derives the ID from a stack's tag, consume
 * claims it and marks the data dirty, and rollback releases a claim if a later step fails. load
 * and the save override convert the set to and from a list of UUID strings.
 */
package com.pritavex.nydoexpansion.dojutsu;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;

public final class EyeTransferSavedData extends SavedData {
    private final Set<UUID> consumed = new HashSet<>();

    public static EyeTransferSavedData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(EyeTransferSavedData::load, EyeTransferSavedData::new, "nydoexpansion_eye_transfers");
    }

    /**
     * Returns null unless the tag has DeathId, SourceUuid and a compound StoredDojutsu; an
     * explicit NydoExpansionTransferId takes precedence over the derived value.
     */
    public static UUID identity(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return null;
        if (!tag.m_128403_("DeathId") || !tag.m_128403_("SourceUuid") || !tag.m_128425_("StoredDojutsu", 10)) return null;
        if (tag.m_128403_("NydoExpansionTransferId")) return tag.m_128342_("NydoExpansionTransferId");
        // Without an explicit id, derive a stable one from the death, the source and the stored dojutsu
        return UUID.nameUUIDFromBytes((tag.m_128342_("DeathId") + ":" + tag.m_128342_("SourceUuid") + ":"
                + canonical(tag.m_128469_("StoredDojutsu"))).getBytes(StandardCharsets.UTF_8));
    }

    // Key-sorted form of a tag, so equal contents always give the same string
    private static String canonical(Tag tag) {
        if (tag instanceof CompoundTag nested) {
            StringBuilder out = new StringBuilder("{");
            // Keys are sorted and prefixed by their length, so key order in the tag never changes
            // the string; a key Id becomes 2:Id=...; and nested compounds recurse.
            nested.m_128431_().stream().sorted().forEach(key -> out.append(key.length()).append(':').append(key).append('=')
                    .append(canonical(nested.m_128423_(key))).append(';'));
            return out.append('}').toString();
        }
        // Non-compound tags, including lists, use their own string form.
        return tag.toString();
    }

    /**
     * A null ID counts as used, so stacks without a valid identity are never treated as available.
     */
    public boolean used(UUID id) {
        return id == null || consumed.contains(id);
    }

    /**
     * Returns false for null or an ID already present; the data is marked dirty only when the set
     * actually grew.
     */
    public boolean consume(UUID id) {
        if (id == null || !consumed.add(id)) return false;
        m_77762_();
        return true;
    }

    /**
     * Undoes a consume; the data becomes dirty only if the ID was present.
     */
    public void rollback(UUID id) {
        if (consumed.remove(id)) m_77762_();
    }

    public static EyeTransferSavedData load(CompoundTag tag) {
        EyeTransferSavedData data = new EyeTransferSavedData();
        // Type 8 selects string entries; entries that do not parse as UUIDs are skipped rather
        // than failing the load.
        ListTag list = tag.m_128437_("Consumed", 8);
        for (int i = 0; i < list.size(); i++) {
            try {
                data.consumed.add(UUID.fromString(list.m_128778_(i)));
            } catch (IllegalArgumentException ignored) {
            }
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        // Sorted so the same set always saves in the same order.
        consumed.stream().map(UUID::toString).sorted().forEach(id -> list.add(StringTag.m_129297_(id)));
        tag.m_128365_("Consumed", list);
        return tag;
    }
}
