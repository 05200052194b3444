/*
 * Creates, maintains, finds and removes training dummies: Husk entities marked by an entity tag
 * and a persistent-data flag. Every `spawn` overload ends in the
 * level/position/yaw/skin/difficulty version, which checks the config and the per-level cap,
 * configures the entity, and stores its difficulty, home and skin in persistent data before adding
 * it to the level. `maintain` reads that stored state back to pin the dummy in place and refill
 * it. `clampIncomingDamage` and `reviveFallback` keep it alive. `prepareRewardProfile` counts each
 * player's hits in that player's persistent data and lowers the dummy's attack stat as the hits
 * pile up.
 */
package com.pritavex.nydoexpansion.training;

import com.pritavex.nydoexpansion.config.NydoExpansionConfig;
import com.pritavex.nydoexpansion.entity.ActorProfiles;
import com.pritavex.nydoexpansion.entity.TrainingActor;
import com.pritavex.nydoexpansion.registry.ModEntities;
import com.pritavex.nydoexpansion.util.AdvancementUtil;
import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Boneco de treino persistente, configurável, seguro para o mundo e com recompensa que cai com repetição.
 */
public final class TrainingDummyService {
    /**
     * Added to the entity in `spawn`; `isTrainingDummy` accepts it as one of its two markers.
     */
    public static final String DUMMY_TAG = "nydoexpansion.training_dummy";
    /**
     * This key and those below are keys in the dummy's own persistent data, written by
     * `rememberHome`; `maintain` reads the home keys back.
     */
    private static final String KEY_DUMMY = "nydoexpansion:training_dummy";
    private static final String KEY_ID = "nydoexpansion:training_dummy_id";
    private static final String KEY_HOME_X = "nydoexpansion:training_dummy_home_x";
    private static final String KEY_HOME_Y = "nydoexpansion:training_dummy_home_y";
    private static final String KEY_HOME_Z = "nydoexpansion:training_dummy_home_z";
    private static final String KEY_HOME_YAW = "nydoexpansion:training_dummy_home_yaw";
    private static final String KEY_SKIN = "nydoexpansion:training_dummy_skin";

    public static Husk spawn(ServerLevel level, Vec3 position, float yRot, String requestedSkin) {
        // Spawns with difficulty 2 (medium).
        return spawn(level, position, yRot, requestedSkin, 2);
    }

    public static Husk spawn(ServerLevel level, Vec3 position, float yRot,
                             String requestedSkin, int difficulty) {
        // Returns null when dummies are disabled, when this level already holds the configured
        // number of loaded dummies, when no entity is created, or when the level does not take it.
        if (!NydoExpansionConfig.TRAINING_DUMMY_ENABLED.get()) return null;
        if (countLoaded(level) >= NydoExpansionConfig.PERFORMANCE_MAX_DUMMIES_PER_LEVEL.get()) return null;

        Husk dummy = ModEntities.TRAINING.get().m_20615_(level);
        if (dummy == null) return null;

        String skin = sanitizeSkin(requestedSkin);
        // If nothing is left of the requested skin after sanitizing, the sanitized config default
        // is used; that may also be blank, and then `applySkin` falls back to "Steve".
        if (skin.isBlank()) skin = sanitizeSkin(NydoExpansionConfig.TRAINING_DUMMY_DEFAULT_SKIN.get());

        dummy.m_7678_(position.f_82479_, position.f_82480_, position.f_82481_, yRot, 0.0F);
        dummy.m_20049_(DUMMY_TAG);
        dummy.m_21557_(true);
        dummy.m_20242_(true);
        dummy.m_20225_(true);
        dummy.m_146915_(NydoExpansionConfig.TRAINING_DUMMY_GLOWING.get());
        dummy.m_21530_();
        dummy.m_21553_(false);
        dummy.m_6593_(Component.m_237113_("Boneco de Treino").m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD));
        dummy.m_20340_(true);
        // The difficulty must be stored before `applyCombatProfile`, because that method reads it
        // back; a value such as 5 is rewritten there as 2.
        dummy.getPersistentData().m_128405_(TrainingDifficulty.DUMMY_KEY, difficulty);

        applyCombatProfile(dummy);
        rememberHome(dummy, position, yRot, skin);
        applySkin(dummy, skin);
        // This runs after the combat profile has set max health, so the dummy starts at full
        // health for its difficulty.
        dummy.m_21153_(dummy.m_21233_());

        if (!level.m_7967_(dummy)) return null;
        return dummy;
    }

    public static Husk spawn(ServerPlayer player, String requestedSkin) {
        return spawn(player, requestedSkin, 2);
    }

    public static Husk spawn(ServerPlayer player, String requestedSkin, int difficulty) {
        // Returns null unless the player passes the `m_20310_(2)` check.
        if (!player.m_20310_(2)) return null;
        // The look vector is scaled by 2 on X and Z and its Y part is dropped. For example, a look
        // of (0, 0.5, 1) gives an offset of (0, 0, 2), so the dummy lands two blocks ahead at the
        // player's feet height. Adding 180 to the yaw turns it to face the player.
        Vec3 look = player.m_20154_().m_82542_(2.0, 0.0, 2.0);
        Vec3 spot = player.m_20182_().m_82520_(look.f_82479_, 0.0, look.f_82481_);
        return spawn(player.m_284548_(), spot, player.m_146908_() + 180.0F, requestedSkin, difficulty);
    }

    public static Husk spawn(ServerLevel level, BlockPos pos, String skin) {
        // Centers the dummy on the block in X and Z, with yaw 0 and medium difficulty.
        Vec3 vec = new Vec3(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        return spawn(level, vec, 0.0F, skin);
    }

    public static boolean isTrainingDummy(Entity entity) {
        if (!(entity instanceof Husk)) return false;
        // Either marker is enough: the entity tag, or the flag that `rememberHome` writes.
        return entity.m_19880_().contains(DUMMY_TAG) || entity.getPersistentData().m_128471_(KEY_DUMMY);
    }

    /**
     * Re-applies on each call the profile and flags that `spawn` set, clears velocity and fall
     * distance, and snaps the dummy back to its home.
     */
    public static void maintain(Husk dummy) {
        if (!isTrainingDummy(dummy)) return;
        applyCombatProfile(dummy);
        dummy.m_21557_(true);
        dummy.m_20242_(true);
        dummy.m_20225_(true);
        dummy.m_146915_(NydoExpansionConfig.TRAINING_DUMMY_GLOWING.get());
        dummy.m_21553_(false);
        dummy.m_20256_(Vec3.f_82478_);
        dummy.m_20095_();
        dummy.f_19789_ = 0.0F;

        CompoundTag tag = dummy.getPersistentData();
        // A dummy missing any of the three home coordinates is refreshed but not moved.
        if (tag.m_128441_(KEY_HOME_X) && tag.m_128441_(KEY_HOME_Y) && tag.m_128441_(KEY_HOME_Z)) {
            double x = tag.m_128459_(KEY_HOME_X);
            double y = tag.m_128459_(KEY_HOME_Y);
            double z = tag.m_128459_(KEY_HOME_Z);
            float yaw = tag.m_128457_(KEY_HOME_YAW);
            // Teleports only when the dummy is more than 0.02 blocks from home (0.0004 squared),
            // so tiny drift does not trigger a teleport each call; the yaw is restored every time.
            if (dummy.m_20275_(x, y, z) > 0.02 * 0.02) dummy.m_6021_(x, y, z);
            dummy.m_146922_(yaw);
            dummy.m_5616_(yaw);
            dummy.m_146926_(0.0F);
        }
        // Checked after `applyCombatProfile`, since a config change there can raise max health.
        if (dummy.m_21223_() < dummy.m_21233_()) dummy.m_21153_(dummy.m_21233_());
    }

    /**
     * Tracks this player's hits in the player's persistent data, then sets the dummy's attack stat
     * from that player's current one-minute window. Because the stat belongs to the dummy, the
     * most recent hitter decides it.
     */
    public static void prepareRewardProfile(Husk dummy, ServerPlayer player) {
        if (!isTrainingDummy(dummy)) return;
        long now = player.m_284548_().m_46467_();
        CompoundTag data = player.getPersistentData();
        long start = data.m_128454_("NydoExpansionDummyWindowStart");
        int windowHits = data.m_128451_("NydoExpansionDummyWindowHits");
        // A window lasts 60 × 20 = 1200 ticks, which is one minute at 20 ticks per second. A start
        // of zero or less means no window has been recorded yet.
        if (start <= 0L || now - start > 60L * 20L) {
            start = now;
            windowHits = 0;
        }
        windowHits++;
        data.m_128356_("NydoExpansionDummyWindowStart", start);
        data.m_128405_("NydoExpansionDummyWindowHits", windowHits);
        int lifetime = data.m_128451_("NydoExpansionDummyLifetimeHits") + 1;
        data.m_128405_("NydoExpansionDummyLifetimeHits", lifetime);
        // The flag makes the advancement fire only once, on the 100th lifetime hit.
        if (lifetime >= 100 && !data.m_128471_("NydoExpansionDummyTrainingAwarded")) {
            data.m_128379_("NydoExpansionDummyTrainingAwarded", true);
            AdvancementUtil.award(player, "training_dummy_completed");
        }

        // The 41st hit in a window gives 0.65 and the 81st gives 0.35. For example, an attack of
        // 5.0 becomes 1.75, floored at 0.1. The next `applyCombatProfile` restores the full value.
        double factor = windowHits <= 40 ? 1.0 : windowHits <= 80 ? 0.65 : 0.35;
        setAttribute(dummy, Attributes.f_22281_,
                Math.max(0.1, TrainingDifficulty.attack(TrainingDifficulty.read(dummy.getPersistentData(),
                        TrainingDifficulty.DUMMY_KEY)) * factor));
    }

    public static float clampIncomingDamage(Husk dummy, float damage) {
        // NaN fails the `damage <= 0` test, so it reaches the next line and is turned into 0.
        if (!isTrainingDummy(dummy) || damage <= 0.0F) return damage;
        if (Float.isNaN(damage)) return 0.0F;
        // Limita o dano para manter o boneco vivo durante o treino.
        float safeMaximum = Math.max(0.05F, dummy.m_21223_() - 0.5F);
        return Math.min(damage, safeMaximum);
    }

    public static void reviveFallback(Husk dummy) {
        if (!isTrainingDummy(dummy)) return;
        // Sets health to at least 1, even if max health is lower.
        dummy.m_21153_(Math.max(1.0F, dummy.m_21233_()));
        dummy.m_20256_(Vec3.f_82478_);
        dummy.m_20095_();
    }

    /**
     * Searches within 12 blocks. The sanitized skin is stored even if it is blank, in which case
     * `applySkin` shows "Steve".
     */
    public static boolean setSkinNearest(ServerPlayer player, String skin) {
        Husk dummy = findNearest(player.m_284548_(), player.m_20182_(), 12.0);
        if (dummy == null) return false;
        String clean = sanitizeSkin(skin);
        dummy.getPersistentData().m_128359_(KEY_SKIN, clean);
        applySkin(dummy, clean);
        return true;
    }

    /**
     * Removes at most one dummy, so the result is 0 or 1.
     */
    public static int removeNearest(ServerLevel level, Vec3 origin, double radius) {
        Husk dummy = findNearest(level, origin, radius);
        if (dummy == null) return 0;
        dummy.m_146870_();
        return 1;
    }

    public static int countLoaded(ServerLevel level) {
        int count = 0;
        for (Entity entity : level.m_8583_()) {
            if (entity instanceof Husk dummy && isTrainingDummy(dummy)) count++;
        }
        return count;
    }

    public static int countLoaded(MinecraftServer server) {
        int count = 0;
        for (ServerLevel level : server.m_129785_()) count += countLoaded(level);
        return count;
    }

    public static int removeAll(MinecraftServer server) {
        int removed = 0;
        for (ServerLevel level : server.m_129785_()) {
            List<Husk> found = new ArrayList<>();
            // Matches are collected first and removed afterwards, so the entity collection is not
            // changed while it is being iterated.
            for (Entity entity : level.m_8583_()) {
                if (entity instanceof Husk dummy && isTrainingDummy(dummy)) found.add(dummy);
            }
            for (Husk dummy : found) {
                dummy.m_146870_();
                removed++;
            }
        }
        return removed;
    }

    public static Husk findNearest(ServerLevel level, Vec3 origin, double radius) {
        // The box has sides of 2 × radius centered on the origin. The squared-distance filter then
        // trims it to a sphere, and the closest match wins. Returns null when nothing is in range.
        AABB box = AABB.m_165882_(origin, radius * 2.0, radius * 2.0, radius * 2.0);
        return level.m_6443_(Husk.class, box,
                        d -> isTrainingDummy(d) && d.m_20238_(origin) <= radius * radius)
                .stream().min(Comparator.comparingDouble(d -> d.m_20238_(origin))).orElse(null);
    }

    /**
     * HP shows max health, while AttackStat shows the current value, which `prepareRewardProfile`
     * may have lowered.
     */
    public static Component describe(Husk dummy) {
        CompoundTag tag = dummy.getPersistentData();
        String skinDescription = tag.m_128461_(KEY_SKIN);
        return Component.m_237113_("Dummy " + tag.m_128461_(KEY_ID)
                + " | Dificuldade=" + TrainingDifficulty.name(TrainingDifficulty.read(tag, TrainingDifficulty.DUMMY_KEY))
                + " | HP=" + String.format("%.0f", dummy.m_21233_())
                + " | AttackStat=" + String.format("%.1f", attributeValue(dummy, Attributes.f_22281_))
                + " | Armor=" + String.format("%.1f", attributeValue(dummy, Attributes.f_22284_))
                + " | Skin=" + (skinDescription.isBlank() ? "nenhuma" : skinDescription));
    }

    /**
     * Each call writes a fresh random ID, along with the marker flag, home position, yaw and skin.
     */
    private static void rememberHome(Husk dummy, Vec3 position, float yaw, String skin) {
        CompoundTag tag = dummy.getPersistentData();
        tag.m_128379_(KEY_DUMMY, true);
        tag.m_128359_(KEY_ID, UUID.randomUUID().toString());
        tag.m_128347_(KEY_HOME_X, position.f_82479_);
        tag.m_128347_(KEY_HOME_Y, position.f_82480_);
        tag.m_128347_(KEY_HOME_Z, position.f_82481_);
        tag.m_128350_(KEY_HOME_YAW, yaw);
        tag.m_128359_(KEY_SKIN, skin);
    }

    private static void applyCombatProfile(Husk dummy) {
        int difficulty = TrainingDifficulty.read(dummy.getPersistentData(), TrainingDifficulty.DUMMY_KEY);
        // Writes the normalized difficulty back, so a bad stored value is corrected for later
        // reads.
        dummy.getPersistentData().m_128405_(TrainingDifficulty.DUMMY_KEY, difficulty);
        setAttribute(dummy, Attributes.f_22276_, TrainingDifficulty.health(difficulty));
        setAttribute(dummy, Attributes.f_22281_, TrainingDifficulty.attack(difficulty));
        setAttribute(dummy, Attributes.f_22284_, TrainingDifficulty.armor(difficulty));
        setAttribute(dummy, Attributes.f_22278_, 1.0);
        setAttribute(dummy, Attributes.f_22279_, 0.0);
        setAttribute(dummy, Attributes.f_22277_, 0.0);
    }

    private static void setAttribute(Husk dummy, Attribute attribute, double value) {
        AttributeInstance instance = dummy.m_21051_(attribute);
        // Does nothing when the entity lacks the attribute, and skips the write when the base
        // value already differs by no more than 1e-6.
        if (instance != null && Math.abs(instance.m_22115_() - value) > 0.000001D) instance.m_22100_(value);
    }

    private static double attributeValue(Husk dummy, Attribute attribute) {
        AttributeInstance instance = dummy.m_21051_(attribute);
        // Reports 0 for an attribute the entity does not have.
        return instance == null ? 0.0 : instance.m_22135_();
    }

    private static void applySkin(Husk dummy, String skin) {
        // Clears the head slot before applying the skin. The profile is assigned only when the
        // Husk is a `TrainingActor`.
        dummy.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        if (dummy instanceof TrainingActor actor) {
            String localName = skin == null || skin.isBlank() ? "Steve" : skin;
            ActorProfiles.assign(actor, new GameProfile(null, localName));
        }
    }

    private static String sanitizeSkin(String input) {
        if (input == null) return "";
        String value = input.trim();
        if (value.length() > 32) value = value.substring(0, 32);
        // Trims, cuts to 32 characters, then strips every character that is not a letter, digit or
        // underscore. For example, "  Ab-c!d " becomes "Abcd", so the result can end up shorter
        // than 32. Null becomes "".
        return value.replaceAll("[^A-Za-z0-9_]", "");
    }

    private TrainingDummyService() { }
}
