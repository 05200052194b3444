/*
 * Keeps a world-wide record of which player holds each unique eye, keyed by a string from
 * uniqueKey and saved with the world under a fixed name. Callers derive a key from an item, then
 * claim it when it is equipped and release it when it is removed; releaseStale clears a claim
 * whose online holder no longer wears a matching item. Blank keys stand for items that are not
 * unique, so claim always allows them and release ignores them.
 */
package com.pritavex.nydoexpansion.dojutsu;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.registries.ForgeRegistries;
import net.quavivel.item.DojutsuSlotInventory;

public final class UniqueDojutsuSavedData extends SavedData {
    private static final String NAME = "nydoexpansion_unique_dojutsu";
    /**
     * Maps each unique key to the UUID of its current holder. Each key has at most one holder, and
     * every change marks the data dirty.
     */
    private final Map<String, UUID> holders = new HashMap<>();

    public static UniqueDojutsuSavedData get(MinecraftServer server) {
        // Fetches the instance stored under NAME, creating it with the no-argument constructor
        // when none exists yet, or rebuilding it from its saved tag through load.
        return server.m_129783_().m_8895_().m_164861_(UniqueDojutsuSavedData::load, UniqueDojutsuSavedData::new, NAME);
    }

    public static String uniqueKey(ItemStack eye) {
        // An eternal eye gets a blank key, so it is never exclusive.
        if (EmsService.isEternal(eye)) return "";
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(eye.m_41720_());
        // Every item without a registry id shares the single key "unknown", so they all compete
        // for one claim.
        if (id == null) return "unknown";
        String path = id.m_135815_();
        // Only item ids whose path contains "mangekyo" are exclusive; for example, an id whose
        // path is "mangekyo_x" yields the full "namespace:mangekyo_x".
        if (!path.contains("mangekyo")) return "";
        return id.toString();
    }

    public boolean claim(String key, UUID player) {
        // Blank keys are not exclusive, so they succeed without being recorded.
        if (key == null || key.isBlank()) return true;
        UUID holder = holders.get(key);
        // Example: if A holds the key and B claims it, the result is false; if A claims it again,
        // the result is true and the entry is rewritten.
        if (holder != null && !holder.equals(player)) return false;
        holders.put(key, player);
        m_77762_();
        return true;
    }

    public void release(String key, UUID player) {
        if (key == null || key.isBlank()) return;
        UUID holder = holders.get(key);
        // A null holder never equals the player, so releasing an unclaimed key does nothing, and
        // only the current holder can free a key.
        if (player.equals(holder)) {
            holders.remove(key);
            m_77762_();
        }
    }

    /** Clears a claim whose online holder no longer has the item equipped. */
    public void releaseStale(MinecraftServer server, String key) {
        UUID holder = holders.get(key);
        // An offline holder resolves to null, which keeps the claim in place.
        ServerPlayer player = holder == null ? null : server.m_6846_().m_11259_(holder);
        boolean unequipped = player != null && DojutsuSlotInventory.allRefs(player).stream()
                .noneMatch(r -> r != null && !r.isEmpty() && key.equals(uniqueKey(r.get())));
        // The release happens only when the holder is online and none of their dojutsu slots holds
        // an item with this key.
        if (unequipped) release(key, holder);
    }

    /**
     * Returns an unmodifiable copy, so callers cannot change the claims through it.
     */
    public Map<String, UUID> snapshot() { return Map.copyOf(holders); }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        // Writes each claim as a compound with a Key string and a Holder UUID.
        holders.forEach((k, v) -> { CompoundTag e = new CompoundTag(); e.m_128359_("Key", k); e.m_128362_("Holder", v); list.add(e); });
        tag.m_128365_("Entries", list);
        return tag;
    }

    private static UniqueDojutsuSavedData load(CompoundTag tag) {
        UniqueDojutsuSavedData d = new UniqueDojutsuSavedData();
        ListTag list = tag.m_128437_("Entries", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag e = list.m_128728_(i);
            // Entries without a Holder UUID are skipped, so they do not come back after a reload.
            if (e.m_128403_("Holder")) d.holders.put(e.m_128461_("Key"), e.m_128342_("Holder"));
        }
        return d;
    }
}
