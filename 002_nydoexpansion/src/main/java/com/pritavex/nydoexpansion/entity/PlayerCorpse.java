/*
 * An armor stand that shows a dead player's body, using a profile tag kept in synced entity data
 * and written to its save. It lies flat, cannot be pushed and ignores motion. Once a second on the
 * server, it checks the corpse records and removes itself if it is no longer the marker of a live
 * record.
 */
package com.pritavex.nydoexpansion.entity;

import com.pritavex.nydoexpansion.corpse.CorpseRecord;
import com.pritavex.nydoexpansion.corpse.CorpseSavedData;
import com.pritavex.nydoexpansion.corpse.CorpseService;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class PlayerCorpse extends ArmorStand implements ProfiledActor {
    /**
     * The profile tag is synced to clients so they can render the body's skin.
     */
    private static final EntityDataAccessor<CompoundTag> PROFILE = SynchedEntityData.m_135353_(PlayerCorpse.class, EntityDataSerializers.f_135042_);

    public PlayerCorpse(EntityType<? extends ArmorStand> type, Level level) {
        super(type, level);
        // Made invulnerable and gravity-free, so the body stays where it was placed.
        this.m_20331_(true);
        this.m_20242_(true);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Starts with an empty profile until one is assigned.
        this.f_19804_.m_135372_(PROFILE, new CompoundTag());
    }

    @Override
    public CompoundTag visualProfile() {
        return this.f_19804_.m_135370_(PROFILE);
    }

    @Override
    public void visualProfile(CompoundTag profile) {
        // Stores a copy, so later changes to the caller's tag do not alter the synced value.
        this.f_19804_.m_135381_(PROFILE, profile.m_6426_());
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("NydoVisualProfile", this.visualProfile().m_6426_());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // When the key is missing, the profile reads back as an empty compound.
        this.visualProfile(tag.m_128469_("NydoVisualProfile"));
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // Width 1.8 and height 0.4, a hitbox for a body lying flat.
        return EntityDimensions.m_20398_(1.8F, 0.4F);
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public void m_7023_(Vec3 motion) {
        // Discards every movement input and clears velocity, so the corpse never travels.
        this.m_20256_(Vec3.f_82478_);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Runs on the server only, once every 20 ticks, when a server is available.
        if (!this.m_9236_().f_46443_ && this.f_19797_ % 20 == 0 && this.m_20194_() != null) {
            UUID id = CorpseService.getCorpseId(this);
            CorpseRecord record = id == null ? null : CorpseSavedData.get(this.m_20194_()).get(id);
            // Removes itself when it has no corpse id, when the record is gone, or when the record
            // names a different marker entity.
            if (record == null || !this.m_20148_().equals(record.markerUuid)) this.m_146870_();
        }
    }
}
