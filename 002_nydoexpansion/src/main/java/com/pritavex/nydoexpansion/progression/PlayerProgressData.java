/*
 * Stores per-player progression in the "NydoExpansionProgress" compound under the persisted player
 * tag: unlocked knowledge ids, reading ticks per id, training score, medical XP and level, and
 * discovered regions. Writers go through root, which attaches the compound. Readers use readRoot,
 * which only looks it up and gets a detached empty compound when nothing is stored, so a read
 * never creates entries. Counters are clamped at zero and saturate at Integer.MAX_VALUE.
 */
package com.pritavex.nydoexpansion.progression;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class PlayerProgressData {
    private static final String ROOT = "NydoExpansionProgress";
    private static final String KNOWLEDGE = "Knowledge";
    private static final String READ_PREFIX = "Read_";
    private static final String TRAINING = "Training";

    // Returns the progress compound, attaching it to the persisted data so writes survive respawn.
    public static CompoundTag root(Player player) {
        CompoundTag persisted = player.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG);
        CompoundTag data = persisted.m_128469_(ROOT);
        // getCompound returns a new detached compound when the key is missing, so both levels are
        // put back to make later writes persist.
        persisted.m_128365_(ROOT, data);
        player.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, persisted);
        return data;
    }

    private static CompoundTag readRoot(Player player) {
        return player.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG).m_128469_(ROOT);
    }

    public static Set<String> knowledge(Player player) {
        CompoundTag data = readRoot(player);
        // Only string entries (type 8) are read; if the stored list holds another type, the result
        // is empty.
        ListTag list = data.m_128437_(KNOWLEDGE, 8);
        Set<String> out = new HashSet<>();
        for (int i = 0; i < list.size(); i++) out.add(list.m_128778_(i));
        return out;
    }

    public static boolean knows(Player player, String id) {
        return knowledge(player).contains(id);
    }

    public static void unlock(ServerPlayer player, String id) {
        CompoundTag data = root(player);
        Set<String> knowledge = knowledge(player);
        // A known id leads to no write; otherwise the whole list is rebuilt from the set.
        if (!knowledge.add(id)) return;
        ListTag list = new ListTag();
        // The list is rewritten in sorted order, so "ninja_medicine" unlocked after
        // "senjutsu_training" is still stored first.
        knowledge.stream().sorted().forEach(value -> list.add(StringTag.m_129297_(value)));
        data.m_128365_(KNOWLEDGE, list);
    }

    public static boolean lock(ServerPlayer player, String id) {
        CompoundTag data = root(player);
        Set<String> knowledge = knowledge(player);
        // Returns false and leaves the data unchanged when the id was not unlocked.
        if (!knowledge.remove(id)) return false;
        ListTag list = new ListTag();
        knowledge.stream().sorted().forEach(value -> list.add(StringTag.m_129297_(value)));
        data.m_128365_(KNOWLEDGE, list);
        return true;
    }

    public static int unlockAll(ServerPlayer player) {
        int unlocked = 0;
        for (String id : List.of(Knowledge.OCULAR_EXTRACTION, Knowledge.BASIC_FUINJUTSU,
                Knowledge.BIJUU_EXTRACTION, Knowledge.NINJA_MEDICINE, Knowledge.ADVANCED_SEALING,
                Knowledge.CHAKRA_CONTROL, Knowledge.SENJUTSU_TRAINING)) {
            // Only newly granted ids are counted, so a player who already knows all seven gets 0.
            if (!knows(player, id)) { unlock(player, id); unlocked++; }
        }
        return unlocked;
    }

    public static int readTicks(Player player, String id) {
        // A missing "Read_" entry reads as 0.
        return readRoot(player).m_128451_(READ_PREFIX + id);
    }

    public static void setReadTicks(Player player, String id, int ticks) {
        // Negative tick counts are stored as 0.
        root(player).m_128405_(READ_PREFIX + id, Math.max(0, ticks));
    }

    public static int trainingScore(Player player) {
        return readRoot(player).m_128451_(TRAINING);
    }

    public static void addTrainingScore(Player player, int amount) {
        root(player).m_128405_(TRAINING, saturatedAdd(trainingScore(player), amount));
    }

    public static int saturatedAdd(int current, int amount) {
        // Both arguments are clamped at zero before a long addition, so a negative amount never
        // subtracts; saturatedAdd(2_147_483_000, 1_000) returns 2_147_483_647.
        long sum = (long) Math.max(0, current) + Math.max(0, amount);
        return (int) Math.min(Integer.MAX_VALUE, sum);
    }

    public static int medicalLevel(Player player) {
        return readRoot(player).m_128451_("MedicalLevel");
    }

    public static void addMedicalXp(Player player, int amount) {
        CompoundTag data = root(player);
        int xp = saturatedAdd(data.m_128451_("MedicalXp"), amount);
        data.m_128405_("MedicalXp", xp);
        // The level is XP divided by 1000, capped at 10: 4_500 XP gives level 4, 25_000 gives
        // level 10.
        data.m_128405_("MedicalLevel", Math.min(10, xp / 1_000));
    }

    public static boolean hasDiscoveredRegion(Player player, String regionId) {
        // An undiscovered region has no key and reads as false.
        return readRoot(player).m_128471_("Region_" + regionId);
    }

    public static void markDiscoveredRegion(Player player, String regionId) {
        CompoundTag data = root(player);
        data.m_128379_("Region_" + regionId, true);
    }

    private PlayerProgressData() { }
}
