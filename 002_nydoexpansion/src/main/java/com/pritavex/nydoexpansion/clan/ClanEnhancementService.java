/*
 * Keeps a player's attribute modifiers in step with the clan profile found in ClanProfileRegistry,
 * and supplies per-type XP multipliers from the same profile. tick does its work on one counter
 * value in every 40. It strips every clan modifier when the feature is disabled or no profile
 * matches, and otherwise sets one modifier per stat. Each modifier is found again by a UUID
 * derived from a fixed key, so repeated passes replace modifiers rather than stack them. After any
 * change, current health is clamped to the maximum.
 */
package com.pritavex.nydoexpansion.clan;

import com.pritavex.nydoexpansion.config.NydoExpansionConfig;
import com.pritavex.nydoexpansion.quest.NydoXpType;
import com.pritavex.nydoexpansion.util.AdvancementUtil;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.quavivel.system.clan.ClanData;

/** Applies the attribute bonuses and XP multipliers of the player's clan profile. */
public final class ClanEnhancementService {
    /**
     * ATTRIBUTES and KEYS list the same five stats in the same order, and removeAll tries every
     * key on every attribute.
     */
    private static final Attribute[] ATTRIBUTES = {
            Attributes.f_22276_, Attributes.f_22284_, Attributes.f_22281_,
            Attributes.f_22279_, Attributes.f_22283_};
    private static final String[] KEYS = {"health", "armor", "damage", "speed", "aspeed"};

    public static void tick(ServerPlayer player) {
        // Only counter values such as 0, 40 and 80 get past this check; all others return at once.
        if (player.f_19797_ % 40 != 0) {
            return;
        }
        if (!NydoExpansionConfig.CLAN_ENHANCEMENTS_ENABLED.get()) {
            removeAll(player);
            // Removing a health multiplier can leave the current value above the lowered maximum,
            // so it is clamped down.
            if (player.m_21223_() > player.m_21233_()) {
                player.m_21153_(player.m_21233_());
            }
            return;
        }
        String clan = ClanData.getClanId(player);
        // The persistent flag is set before the award, so clan_selected is granted at most once
        // per player data and not on every pass.
        if (clan != null && !clan.isBlank() && !player.getPersistentData().m_128471_("NydoExpansionClanSeen")) {
            player.getPersistentData().m_128379_("NydoExpansionClanSeen", true);
            AdvancementUtil.award(player, "clan_selected");
        }
        ClanProfileRegistry.Profile profile = ClanProfileRegistry.get(clan);
        // A null, blank or unregistered clan id gives no profile, and that is handled like the
        // disabled case.
        if (profile == null) {
            removeAll(player);
            if (player.m_21223_() > player.m_21233_()) {
                player.m_21153_(player.m_21233_());
            }
            return;
        }
        // Health, damage, speed and attack speed scale the base value, so 0.2 adds 20% of base;
        // armor adds a flat amount.
        apply(player, Attributes.f_22276_, "health", profile.health(), AttributeModifier.Operation.MULTIPLY_BASE);
        apply(player, Attributes.f_22284_, "armor", profile.armor(), AttributeModifier.Operation.ADDITION);
        apply(player, Attributes.f_22281_, "damage", profile.damage(), AttributeModifier.Operation.MULTIPLY_BASE);
        apply(player, Attributes.f_22279_, "speed", profile.speed(), AttributeModifier.Operation.MULTIPLY_BASE);
        apply(player, Attributes.f_22283_, "aspeed", profile.attackSpeed(), AttributeModifier.Operation.MULTIPLY_BASE);
        // The clamp is needed here too, because a smaller health multiplier shrinks the maximum.
        if (player.m_21223_() > player.m_21233_()) {
            player.m_21153_(player.m_21233_());
        }
    }

    /**
     * Returns 1.0, meaning no change, when the feature is off or the player's clan has no profile;
     * the switch covers each NydoXpType constant.
     */
    public static double xpMultiplier(ServerPlayer player, NydoXpType type) {
        if (!NydoExpansionConfig.CLAN_ENHANCEMENTS_ENABLED.get()) {
            return 1.0;
        }
        ClanProfileRegistry.Profile profile =
                ClanProfileRegistry.get(ClanData.getClanId(player));
        if (profile == null) {
            return 1.0;
        }
        return switch (type) {
            case NINJA -> profile.ninjaXp();
            case TAIJUTSU -> profile.taijutsuXp();
            case JUTSU -> profile.jutsuXp();
            case BIJUU -> profile.bijuuXp();
            case SHARINGAN -> profile.sharinganXp();
            case SUSANOO -> profile.susanooXp();
        };
    }

    /**
     * Leaves the attribute alone when the modifier under this key already has the same amount and
     * operation. Otherwise it removes the old one and adds a new one unless amount is 0.0, so a
     * zero profile value leaves no modifier.
     */
    private static void apply(ServerPlayer player, Attribute attribute, String key,
                              double amount, AttributeModifier.Operation op) {
        AttributeInstance instance = player.m_21051_(attribute);
        if (instance == null) {
            return;
        }
        UUID id = uuid(key);
        AttributeModifier current = instance.m_22111_(id);
        if (current != null && current.m_22218_() == amount && current.m_22217_() == op) {
            return;
        }
        if (current != null) {
            instance.m_22120_(id);
        }
        if (amount != 0.0) {
            instance.m_22118_(new AttributeModifier(id, "Nydo Expansion Clan", amount, op));
        }
    }

    /**
     * Strips every clan modifier without clamping health; accept calls it before moving a player
     * to a different clan.
     */
    public static void clearForReset(ServerPlayer player) {
        removeAll(player);
    }

    private static void removeAll(ServerPlayer player) {
        for (Attribute attribute : ATTRIBUTES) {
            AttributeInstance instance = player.m_21051_(attribute);
            if (instance == null) {
                continue;
            }
            for (String key : KEYS) {
                AttributeModifier modifier = instance.m_22111_(uuid(key));
                if (modifier != null) {
                    instance.m_22130_(modifier);
                }
            }
        }
    }

    /**
     * The UUID is name-based, so the same key yields the same id on every pass and across
     * restarts; this is what lets apply and removeAll find earlier modifiers.
     */
    private static UUID uuid(String key) {
        return UUID.nameUUIDFromBytes(("nydoexpansion:clan:" + key).getBytes(StandardCharsets.UTF_8));
    }

    private ClanEnhancementService() {}
}
