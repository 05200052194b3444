/*
 * Holds one corpse's persisted state and converts it to and from an NBT compound: owner, optional
 * killer, dimension, packed block position, creation game time, optional marker id, a visual
 * profile tag and the stored eye stacks. save and load mirror each other key by key, so a key
 * renamed in one must be renamed in the other.
 */
package com.pritavex.nydoexpansion.corpse;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public final class CorpseRecord {
    public final UUID id;
    public final UUID ownerUuid;
    public final String ownerName;
    public final UUID killerUuid;
    public final String dimension;
    public final BlockPos pos;
    public final long createdGameTime;
    /**
     * Mutable and nullable; save writes it only when set, and load restores it only when the key
     * is present.
     */
    public UUID markerUuid;
    /**
     * Never null after construction or load; save stores a copy, so later edits here do not change
     * a compound already produced.
     */
    public CompoundTag visualProfile = new CompoundTag();
    public final List<ItemStack> eyes = new ArrayList<>();

    public CorpseRecord(UUID id, UUID ownerUuid, String ownerName, UUID killerUuid,
                        String dimension, BlockPos pos, long createdGameTime) {
        this.id = id;
        this.ownerUuid = ownerUuid;
        this.ownerName = ownerName;
        this.killerUuid = killerUuid;
        this.dimension = dimension;
        this.pos = pos;
        this.createdGameTime = createdGameTime;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128362_("Id", id);
        tag.m_128362_("OwnerUuid", ownerUuid);
        tag.m_128359_("OwnerName", ownerName);
        if (killerUuid != null) {
            tag.m_128362_("KillerUuid", killerUuid);
        }
        tag.m_128359_("Dimension", dimension);
        // The position goes into a single long packed from x, y and z, which load unpacks with the
        // matching static BlockPos call.
        tag.m_128356_("Pos", pos.m_121878_());
        tag.m_128356_("CreatedGameTime", createdGameTime);
        if (markerUuid != null) {
            tag.m_128362_("MarkerUuid", markerUuid);
        }
        tag.m_128365_("VisualProfile", visualProfile.m_6426_());

        ListTag eyeList = new ListTag();
        for (ItemStack eye : eyes) {
            // Empty stacks are dropped, so the eye list can come back shorter than it was before
            // saving.
            if (!eye.m_41619_()) {
                eyeList.add(eye.m_41739_(new CompoundTag()));
            }
        }
        tag.m_128365_("Eyes", eyeList);
        return tag;
    }

    public static CorpseRecord load(CompoundTag tag) {
        CorpseRecord record = new CorpseRecord(
                tag.m_128342_("Id"),
                tag.m_128342_("OwnerUuid"),
                tag.m_128461_("OwnerName"),
                tag.m_128403_("KillerUuid") ? tag.m_128342_("KillerUuid") : null,
                tag.m_128461_("Dimension"),
                BlockPos.m_122022_(tag.m_128454_("Pos")),
                tag.m_128454_("CreatedGameTime")
        );
        if (tag.m_128403_("MarkerUuid")) {
            record.markerUuid = tag.m_128342_("MarkerUuid");
        }
        // A missing key reads back as an empty compound, so visualProfile stays non-null after
        // loading.
        record.visualProfile = tag.m_128469_("VisualProfile").m_6426_();

        // Type 10 selects compound entries; a list stored with another element type reads back
        // empty.
        ListTag eyeList = tag.m_128437_("Eyes", 10);
        for (int i = 0; i < eyeList.size(); i++) {
            ItemStack stack = ItemStack.m_41712_(eyeList.m_128728_(i));
            // Stacks that read back empty are skipped, which keeps the eye list free of empty
            // entries.
            if (!stack.m_41619_()) {
                record.eyes.add(stack);
            }
        }
        return record;
    }
}
