/*
 * Keeps the per-server reputation state: each player's village membership and a map from village
 * ids to CustomNPCs faction ids. It lives in the overworld's saved-data storage under one key and
 * is serialized to and from NBT. Mutators mark it dirty, and ReputationService then flushes the
 * storage.
 */
package com.pritavex.nydoexpansion.reputation;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public final class ReputationSavedData extends SavedData {
    /**
     * A member's village is fixed once created. A village change replaces the whole Member through
     * enroll. Reputation and exile status are changed in place by the service.
     */
    public static final class Member {
        public final String village;
        public String team;
        public int reputation;
        public boolean exiled;

        Member(String village, String team) {
            this.village = village;
            this.team = team;
        }
    }

    private final Map<UUID, Member> members = new HashMap<>();
    /**
     * A sorted map, so factions are written in village-id order.
     */
    private final Map<String, Integer> factions = new TreeMap<>();

    public static ReputationSavedData get(MinecraftServer server) {
        // Loads the stored instance or creates an empty one the first time; repeated calls share
        // the instance held by the storage.
        return server.m_129783_().m_8895_().m_164861_(ReputationSavedData::load, ReputationSavedData::new, "nydoexpansion_reputation");
    }

    public Member member(UUID player) {
        return members.get(player);
    }

    /**
     * Overwrites any existing entry with reputation 0 and no exile. Callers that need the old
     * reputation must copy it themselves, as ReputationService.enroll does.
     */
    public Member enroll(UUID player, String village, String team) {
        Member member = new Member(village, team);
        members.put(player, member);
        m_77762_();
        return member;
    }

    public Integer faction(String village) {
        return factions.get(village);
    }

    public void bind(String village, int id) {
        factions.put(village, id);
        m_77762_();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag entries = new ListTag();
        members.forEach((uuid, member) -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128362_("Player", uuid);
            entry.m_128359_("Village", member.village);
            entry.m_128359_("Team", member.team);
            entry.m_128405_("Reputation", member.reputation);
            entry.m_128379_("Exiled", member.exiled);
            entries.add(entry);
        });
        tag.m_128365_("Members", entries);
        CompoundTag bindings = new CompoundTag();
        // Each binding is written as an int field named after its village id.
        factions.forEach(bindings::m_128405_);
        tag.m_128365_("Factions", bindings);
        return tag;
    }

    /**
     * Rebuilds the maps from NBT. An entry missing a UUID or having a blank village is dropped,
     * since getString gives "" for an absent key.
     */
    private static ReputationSavedData load(CompoundTag tag) {
        ReputationSavedData data = new ReputationSavedData();
        // 10 is the NBT compound tag type
        ListTag entries = tag.m_128437_("Members", 10);
        for (int i = 0; i < entries.size(); i++) {
            CompoundTag entry = entries.m_128728_(i);
            if (entry.m_128403_("Player") && !entry.m_128461_("Village").isBlank()) {
                Member member = new Member(entry.m_128461_("Village"), entry.m_128461_("Team"));
                member.reputation = entry.m_128451_("Reputation");
                member.exiled = entry.m_128471_("Exiled");
                data.members.put(entry.m_128342_("Player"), member);
            }
        }
        CompoundTag bindings = tag.m_128469_("Factions");
        for (String village : bindings.m_128431_()) {
            // Negative faction ids are skipped on load; the faction command already accepts only
            // ids of 0 or more.
            if (bindings.m_128451_(village) >= 0) {
                data.factions.put(village, bindings.m_128451_(village));
            }
        }
        return data;
    }
}
