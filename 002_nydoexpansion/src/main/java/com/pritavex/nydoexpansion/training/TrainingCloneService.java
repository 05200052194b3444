/*
 * Creates and manages per-player training clones: Husk-typed entities from ModEntities.TRAINING
 * marked with TAG and the owner's UUID in persistent data. spawn enforces a per-player cooldown
 * and stamps the owner, difficulty 1–3 and the owner's reset epoch. tickOwner keeps the clone
 * aimed at its owner, or calls m_146870_ once the owner has been invalid long enough. mayDamage
 * limits who can hurt it, and reward pays Taijutsu and Ninja XP once to the owner who kills it. A
 * reset epoch mismatch marks clones made before a progress reset as stale.
 */
package com.pritavex.nydoexpansion.training;

import com.pritavex.nydoexpansion.config.NydoExpansionConfig;
import com.pritavex.nydoexpansion.entity.ActorProfiles;
import com.pritavex.nydoexpansion.entity.TrainingActor;
import com.pritavex.nydoexpansion.progression.PlayerProgressData;
import com.pritavex.nydoexpansion.quest.NydoXpService;
import com.pritavex.nydoexpansion.quest.NydoXpType;
import com.pritavex.nydoexpansion.registry.ModEntities;
import com.pritavex.nydoexpansion.util.AdvancementUtil;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.item.ItemStack;
import net.quavivel.ai.NYDOAIThreatSources;

public final class TrainingCloneService {
    public static final String TAG = "nydoexpansion_training_clone";
    public static final String OWNER = "NydoExpansionCloneOwner";
    public static final String DIFF = "NydoExpansionCloneDifficulty";
    /**
     * COOLDOWN is stored on the player, and REWARDED on the clone.
     */
    private static final String COOLDOWN = "NydoExpansionCloneCooldown";
    private static final String REWARDED = "NydoExpansionCloneRewarded";

    public static Husk spawn(ServerPlayer player, int difficulty) {
        // Difficulty outside 1..3 returns null without any message.
        if (!player.m_6084_() || player.m_5833_() || difficulty < 1 || difficulty > 3) return null;
        long now = player.m_284548_().m_46467_(); long until = player.getPersistentData().m_128454_(COOLDOWN);
        // Remaining seconds round up: with 21 ticks left, the message shows (21+19)/20 = 2s.
        if (now < until) { player.m_213846_(Component.m_237113_("Treino de clone em cooldown por mais " + ((until-now+19)/20) + "s.").m_130940_(ChatFormatting.RED)); return null; }
        Husk clone = (Husk) ModEntities.TRAINING.get().m_20615_(player.m_284548_()); if (clone == null) return null;
        clone.m_7678_(player.m_20185_()+2, player.m_20186_(), player.m_20189_()+2, player.m_146908_(), 0);
        // The space check runs before the clone is added, so a blocked spot spawns nothing and
        // leaves the cooldown untouched.
        if (!player.m_284548_().m_45786_(clone)) { player.m_213846_(Component.m_237113_("Não há espaço livre para criar o clone ao seu lado.").m_130940_(ChatFormatting.RED)); return null; }
        clone.m_20049_(TAG); clone.getPersistentData().m_128362_(OWNER, player.m_20148_());
        // Clones created before a progress reset are recognised by the reset epoch
        String epochKey = "NydoExpansionResetEpoch"; CompoundTag persisted = player.getPersistentData().m_128469_("PlayerPersisted");
        // Copied only when the player has an epoch; staleAfterReset later compares the two.
        if (persisted.m_128403_(epochKey)) clone.getPersistentData().m_128362_(epochKey, persisted.m_128342_(epochKey));
        clone.getPersistentData().m_128405_(DIFF, difficulty);
        clone.m_6593_(Component.m_237113_("Clone " + TrainingDifficulty.name(difficulty) + " — " + player.m_36316_().getName()).m_130940_(ChatFormatting.AQUA));
        clone.m_20340_(true); clone.m_21553_(false);
        double health = TrainingDifficulty.health(difficulty); clone.m_21051_(Attributes.f_22276_).m_22100_(health); clone.m_21153_(clone.m_21233_());
        // Example: difficulty 2 sets the f_22281_ base to 3+6 = 9 and the f_22279_ base to .2+.05
        // = .25.
        clone.m_21051_(Attributes.f_22281_).m_22100_(3+3*difficulty); clone.m_21051_(Attributes.f_22279_).m_22100_(.2+.025*difficulty); clone.m_21051_(Attributes.f_22284_).m_22100_(TrainingDifficulty.armor(difficulty));
        ActorProfiles.assign((TrainingActor) clone, player.m_36316_());
        ItemStack head = ItemStack.f_41583_; clone.m_8061_(EquipmentSlot.HEAD, head); clone.m_21409_(EquipmentSlot.HEAD, 0f);
        if (!player.m_284548_().m_7967_(clone)) return null;
        // The cooldown is stamped only after m_7967_ succeeds. Example: at tick 1000 with 30
        // configured seconds, it stores 1600.
        player.getPersistentData().m_128356_(COOLDOWN, now + NydoExpansionConfig.CLONE_COOLDOWN_SECONDS.get() * 20L);
        return clone;
    }

    public static boolean isClone(Husk clone) { return clone.m_19880_().contains(TAG) && clone.getPersistentData().m_128403_(OWNER); }

    public static void reward(ServerPlayer killer, Husk clone) {
        // Only the clone's owner is paid, and only once: REWARDED is set before any grant, so a
        // repeat call for the same clone returns early.
        if (!isClone(clone) || staleAfterReset(clone, killer) || !clone.getPersistentData().m_128342_(OWNER).equals(killer.m_20148_()) || clone.getPersistentData().m_128471_(REWARDED)) return;
        clone.getPersistentData().m_128379_(REWARDED, true);
        // Clamped to 1..3, whatever value is stored.
        int difficulty = Math.max(1, Math.min(3, clone.getPersistentData().m_128451_(DIFF)));
        // Example: difficulty 3 with a region multiplier of 1.2 gives round(216) = 216 Taijutsu
        // XP.
        int taijutsu = (int) Math.round(60 * difficulty * TrainingRegionService.multiplier(killer,"taijutsu"));
        NydoXpService.GrantResult tjResult = NydoXpService.grant(killer, NydoXpType.TAIJUTSU, taijutsu, InteractionHand.MAIN_HAND);
        // Ninja XP is the configured reward times difficulty times the region multiplier, capped
        // at Integer.MAX_VALUE before the cast.
        int ninja = (int) Math.min(Integer.MAX_VALUE, Math.round(NydoExpansionConfig.CLONE_NINJA_XP_REWARD.get() * (double) difficulty * TrainingRegionService.multiplier(killer,"ninja")));
        NydoXpService.GrantResult ninjaResult = NydoXpService.grant(killer, NydoXpType.NINJA, ninja, InteractionHand.MAIN_HAND);
        // Training score uses the amounts actually granted, summed with saturatedAdd.
        PlayerProgressData.addTrainingScore(killer, PlayerProgressData.saturatedAdd(tjResult.granted(), ninjaResult.granted()));
        AdvancementUtil.award(killer, "clone_defeated"); AdvancementUtil.award(killer, "training_session_completed");
        killer.m_213846_(Component.m_237113_("Clone derrotado: +" + tjResult.granted() + " Taijutsu XP e +" + ninjaResult.granted() + " Ninja XP.").m_130940_(ChatFormatting.GREEN));
    }

    public static boolean validTarget(Husk clone, LivingEntity target) {
        // Every condition must hold, including the same level object and m_20280_ at most 1024. A
        // null target fails the instanceof test, which tickOwner relies on.
        return isClone(clone) && target instanceof ServerPlayer p && p.m_20148_().equals(clone.getPersistentData().m_128342_(OWNER)) && p.m_6084_() && !p.m_5833_() && !p.m_7500_() && p.m_9236_() == clone.m_9236_() && clone.m_20280_(p) <= 1024;
    }

    public static boolean mayDamage(Husk clone, DamageSource source) {
        // Entities without TAG are never restricted here.
        if (!clone.m_19880_().contains(TAG)) return true; LivingEntity actor = NYDOAIThreatSources.resolve(source);
        // A player damager passes only if it is the owner. Non-player sources pass only when
        // CLONE_ONLY_OWNER_DAMAGE is off.
        if (actor instanceof ServerPlayer p) return isClone(clone) && p.m_20148_().equals(clone.getPersistentData().m_128342_(OWNER));
        return !NydoExpansionConfig.CLONE_ONLY_OWNER_DAMAGE.get();
    }

    public static void tickOwner(Husk clone) {
        if (!(clone.m_9236_() instanceof ServerLevel level)) return; CompoundTag tag = clone.getPersistentData();
        // owner is null when OWNER is missing or that player is not in the server's list.
        ServerPlayer owner = tag.m_128403_(OWNER) ? level.m_7654_().m_6846_().m_11259_(tag.m_128342_(OWNER)) : null;
        if (owner != null && staleAfterReset(clone, owner)) { clone.m_146870_(); return; }
        // A valid owner clears the absence stamp, so the timer restarts from zero the next time
        // the owner is invalid.
        if (validTarget(clone, owner)) { tag.m_128473_("NydoExpansionOwnerAbsentSince"); clone.m_6710_(owner); return; }
        clone.m_6710_(null); clone.m_21573_().m_26573_(); long now = level.m_46467_();
        // The absence start is recorded only on the first tick in which the owner is not a valid
        // target.
        if (!tag.m_128441_("NydoExpansionOwnerAbsentSince")) tag.m_128356_("NydoExpansionOwnerAbsentSince", now);
        // A clone without OWNER is ended at once, whatever the config. Example: with absence from
        // tick 500 and 60 configured seconds, a clone is ended at tick 1700 or later.
        if (!tag.m_128403_(OWNER) || (NydoExpansionConfig.CLONE_DESPAWN_OWNER_LEAVES.get() && now - tag.m_128454_("NydoExpansionOwnerAbsentSince") >= NydoExpansionConfig.CLONE_OWNER_ABSENCE_SECONDS.get() * 20L)) clone.m_146870_();
    }


    private static boolean staleAfterReset(Husk clone, ServerPlayer owner) {
        String epochKey = "NydoExpansionResetEpoch"; CompoundTag persisted = owner.getPersistentData().m_128469_("PlayerPersisted");
        // Stale only when the owner has an epoch and the clone's epoch is missing or different, so
        // an owner with no epoch never makes a clone stale.
        return persisted.m_128403_(epochKey) && (!clone.getPersistentData().m_128403_(epochKey) || !persisted.m_128342_(epochKey).equals(clone.getPersistentData().m_128342_(epochKey)));
    }

    public static void discardOwned(ServerPlayer player) {
        if (player == null || player.f_8924_ == null) return;
        // Scans every entity in every level of the player's server. isClone guarantees OWNER
        // exists before its UUID is compared.
        for (ServerLevel level : player.f_8924_.m_129785_()) for (Entity entity : level.m_8583_()) if (entity instanceof Husk clone && isClone(clone) && clone.getPersistentData().m_128342_(OWNER).equals(player.m_20148_())) clone.m_146870_();
    }

    private TrainingCloneService() {}
}
