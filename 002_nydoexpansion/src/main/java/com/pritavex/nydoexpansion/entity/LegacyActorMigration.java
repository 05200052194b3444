/*
 * Checks that the husk is live on a server level and that a clone still has its owner tag. It then
 * builds a training actor from the husk's full save and picks a skin name and, for clones, the
 * owner's profile. Difficulty then sets the health and armor before the husk is swapped out of the
 * world.
 */
package com.pritavex.nydoexpansion.entity;

import com.pritavex.nydoexpansion.registry.ModEntities;
import com.pritavex.nydoexpansion.training.TrainingDifficulty;
import com.mojang.authlib.GameProfile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.item.ItemStack;

/** Converts legacy husk actors into training actors in place, carrying over their saved state. */
public final class LegacyActorMigration {
    public static void convert(Husk old) {
        if (!(old.m_9236_() instanceof ServerLevel level) || old.m_213877_()) return;
        boolean clone = old.m_19880_().contains("nydoexpansion_training_clone");
        // A clone whose owner tag is gone is removed outright rather than converted.
        if (clone && !old.getPersistentData().m_128403_("NydoExpansionCloneOwner")) {
            old.m_146870_();
            return;
        }

        TrainingActor actor = (TrainingActor) ModEntities.TRAINING.get().m_20615_(level);
        if (actor == null) return;
        CompoundTag save = new CompoundTag();
        old.m_20240_(save);
        // Loads the husk's whole save into the actor, persistent data included, so the difficulty
        // tags read below come across.
        actor.m_20258_(save);

        String name = old.getPersistentData().m_128461_("nydoexpansion:training_dummy_skin");
        // For dummies the id is null, so ActorProfiles.assign derives an offline UUID from the
        // skin name; when no name is saved, "Steve" is used.
        var profile = new GameProfile(clone ? old.getPersistentData().m_128342_("NydoExpansionCloneOwner") : null,
                name.isBlank() ? "Steve" : name);
        if (clone) {
            ServerPlayer owner = level.m_7654_().m_6846_().m_11259_(profile.getId());
            // An online owner's real profile replaces the bare id-and-name profile.
            if (owner != null) profile = owner.m_36316_();
        }
        ActorProfiles.assign(actor, profile);
        actor.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        // Clones keep their AI and dummies have it turned off.
        actor.m_21557_(!clone);

        int d = TrainingDifficulty.read(actor.getPersistentData(), clone ? "NydoExpansionCloneDifficulty" : "NydoExpansionDummyDifficulty");
        // The difficulty is written back under the same key, so the stored value matches what
        // health and armor were built from.
        actor.getPersistentData().m_128405_(clone ? "NydoExpansionCloneDifficulty" : "NydoExpansionDummyDifficulty", d);
        actor.m_21051_(Attributes.f_22276_).m_22100_(TrainingDifficulty.health(d));
        // Runs after the max health is set, so the actor starts full at the new maximum.
        actor.m_21153_(actor.m_21233_());
        actor.m_21051_(Attributes.f_22284_).m_22100_(TrainingDifficulty.armor(d));

        // The husk is discarded before the actor is added because the actor took its saved data,
        // UUID included.
        old.m_146870_();
        // If the world refuses the actor, a plain husk rebuilt from the same save takes its place,
        // with AI off.
        if (!level.m_7967_(actor)) {
            Husk fallback = EntityType.f_20458_.m_20615_(level);
            if (fallback != null) {
                fallback.m_20258_(save);
                fallback.m_21557_(true);
                level.m_7967_(fallback);
            }
        }
    }

    private LegacyActorMigration() {
    }
}
