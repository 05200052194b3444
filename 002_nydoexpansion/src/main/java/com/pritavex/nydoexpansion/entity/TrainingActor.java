/*
 * A husk used as a training target, either as a clone or as a stationary dummy, that renders a
 * player skin from a synced profile tag also written to its save. Its only goal is melee attack,
 * and both targeting and hitting pass through TrainingCloneService.validTarget. Each server tick,
 * a clone first runs its owner logic; a dummy has its velocity cleared after the normal tick and
 * cannot be pushed. It is never despawned and does not convert or burn.
 */
package com.pritavex.nydoexpansion.entity;

import com.pritavex.nydoexpansion.training.TrainingCloneService;
import com.pritavex.nydoexpansion.training.TrainingDummyService;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class TrainingActor extends Husk implements ProfiledActor {
    private static final EntityDataAccessor<CompoundTag> PROFILE = SynchedEntityData.m_135353_(TrainingActor.class, EntityDataSerializers.f_135042_);

    public TrainingActor(EntityType<? extends Husk> type, Level level) {
        super(type, level);
        // Marks the entity persistent so it is not despawned.
        this.m_21530_();
    }

    @Override
    protected void m_8099_() {
        // Replaces the husk's default goals, so the only goal is a melee attack at priority 2,
        // with no wandering or built-in targeting.
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0D, true));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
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
    public void m_6710_(LivingEntity target) {
        // A target that fails the check is replaced with null, which clears the current target.
        super.m_6710_(TrainingCloneService.validTarget(this, target) ? target : null);
    }

    @Override
    public boolean m_7327_(Entity target) {
        // Hits only a living target that passes the check, and only then runs the normal attack.
        return target instanceof LivingEntity living && TrainingCloneService.validTarget(this, living) && super.m_7327_(target);
    }

    @Override
    public void m_8119_() {
        if (!this.m_9236_().f_46443_ && this.m_19880_().contains("nydoexpansion_training_clone")) {
            // Runs before the normal tick, so the owner logic acts first.
            TrainingCloneService.tickOwner(this);
        }
        super.m_8119_();
        if (!this.m_9236_().f_46443_ && TrainingDummyService.isTrainingDummy(this)) {
            // Runs after the normal tick, so any motion gained that tick is cancelled and a dummy
            // stays in place.
            this.m_20256_(Vec3.f_82478_);
        }
    }

    protected boolean m_5884_() {
        return false;
    }

    protected boolean m_7593_() {
        return false;
    }

    public boolean m_6785_(double distance) {
        // Never removed for being far from players.
        return false;
    }

    @Override
    public boolean m_6094_() {
        // Dummies cannot be pushed; other actors keep the husk's normal rule.
        return !TrainingDummyService.isTrainingDummy(this) && super.m_6094_();
    }
}
