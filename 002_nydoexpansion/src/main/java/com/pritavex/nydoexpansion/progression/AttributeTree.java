/*
 * Keeps per-player levels for seven attribute kinds in the "NydoExpansionAttributes" compound from
 * TreeProgress and turns each level into a bonus using per-point values from TreeConfig. Health,
 * damage and attack-speed bonuses go onto the player as additive modifiers with fixed ids, while
 * the chakra bonus is read on demand through chakraBonus. upgrade spends available points, adds
 * them to a spent counter and then calls apply. reset clears the levels and reapplies them, and
 * snapshot exports levels and bonuses for display. upgrade, apply and snapshot first fold the
 * retired INTELLIGENCE level into CHAKRA.
 */
package com.pritavex.nydoexpansion.progression;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.quavivel.Chakra;

public final class AttributeTree {
    /**
     * label is display text and key is the tag name that holds the level. The ordinal of the first
     * four constants also indexes TreeConfig.perPoint, so reordering them changes which config
     * value each kind uses.
     */
    public enum Kind {
        HEALTH("Vida", "HealthLevel"), RESISTANCE("Resistência", "ResistanceLevel"),
        DAMAGE("Força", "DamageLevel"), ATTACK_SPEED("Velocidade de ataque", "AttackSpeedLevel"),
        INTELLIGENCE("Inteligência", "IntelligenceLevel"), CHAKRA("Chakra", "ChakraLevel"),
        HEALTH_REGEN("Regeneração de Vida", "HealthRegenLevel");
        public final String label, key;
        Kind(String l, String k) { label = l; key = k; }
    }
    /**
     * Modifier ids, in order, for health, damage and attack speed. Because the ids are stable,
     * applyOne can find and replace its own earlier modifier instead of stacking a new one.
     */
    private static final UUID[] IDS = {
            UUID.fromString("d1847460-e5c6-4d22-9f80-3b7a10ff3001"),
            UUID.fromString("d1847460-e5c6-4d22-9f80-3b7a10ff3002"),
            UUID.fromString("d1847460-e5c6-4d22-9f80-3b7a10ff3003") };

    /**
     * There is no cap. Callers guard the arithmetic near this bound: upgrade subtracts the level
     * from it, and snapshot avoids computing lvl + 1 when the level is at it.
     */
    public static int maximum(Kind kind) { return Integer.MAX_VALUE; }

    /**
     * A negative stored value reads as level 0.
     */
    public static int level(Player player, Kind kind) {
        return Math.max(0, TreeProgress.data(player, "NydoExpansionAttributes").m_128451_(kind.key));
    }

    public static double bonus(Kind kind, int level) {
        if (kind == Kind.INTELLIGENCE) return 0.0D;
        // Gives HEALTH 0, RESISTANCE 1, DAMAGE 2, ATTACK_SPEED 3, CHAKRA 4 and HEALTH_REGEN 5.
        // HEALTH_REGEN's ordinal is 6 and INTELLIGENCE already returned 0, so both need the
        // explicit mapping.
        int configIndex = kind == Kind.CHAKRA ? 4 : kind == Kind.HEALTH_REGEN ? 5 : kind.ordinal();
        double result = Math.max(0, level) * TreeConfig.perPoint[configIndex].get();
        // Resistance has diminishing returns. A raw 1.0 gives 0.5 and a raw 3.0 gives 0.75, so the
        // result stays below 1 for any non-negative raw value.
        return kind == Kind.RESISTANCE ? result / (1.0 + result) : result;
    }

    /** Chakra bonus from the tree; zero on the client side or when attributes are disabled. */
    public static double chakraBonus(Player player) {
        return player.m_9236_().f_46443_ || !TreeConfig.attributesEnabled.get() ? 0
                : bonus(Kind.CHAKRA, level(player, Kind.CHAKRA));
    }

    /**
     * Adds a positive intelligence level to chakra, summed as a long and capped at
     * Integer.MAX_VALUE (5 + 7 gives 12). The intelligence key is then removed either way, so a
     * second call changes nothing.
     */
    private static void migrateIntelligence(ServerPlayer player) {
        CompoundTag attr = TreeProgress.data(player, "NydoExpansionAttributes");
        int intelligence = Math.max(0, attr.m_128451_(Kind.INTELLIGENCE.key));
        if (intelligence > 0) {
            attr.m_128405_(Kind.CHAKRA.key,
                    (int) Math.min(Integer.MAX_VALUE,
                            (long) intelligence + Math.max(0, attr.m_128451_(Kind.CHAKRA.key))));
        }
        attr.m_128473_(Kind.INTELLIGENCE.key);
    }

    public static boolean upgrade(ServerPlayer player, String id) {
        // An id such as "HEALTH:10" asks for ten points. The suffix is stripped before the enum
        // lookup, and an unknown name returns false before any data is touched.
        int requestedCount = id.endsWith(":10") ? 10 : 1;
        if (requestedCount == 10) id = id.substring(0, id.length() - 3);
        Kind kind; try { kind = Kind.valueOf(id); } catch (IllegalArgumentException e) { return false; }
        // Migration runs before the checks, so old intelligence data is converted even when the
        // upgrade is refused.
        migrateIntelligence(player);
        if (kind == Kind.INTELLIGENCE || !TreeConfig.attributesEnabled.get()
                || TreeProgress.available(player, false) < 1
                || level(player, kind) >= maximum(kind)) return false;
        // Spends the smallest of the request, the available points and the room left below
        // maximum. Asking for 10 with 3 available spends 3, and the room term keeps level + spent
        // from passing Integer.MAX_VALUE.
        int spent = Math.min(requestedCount,
                Math.min(TreeProgress.available(player, false), maximum(kind) - level(player, kind)));
        CompoundTag attr = TreeProgress.data(player, "NydoExpansionAttributes");
        attr.m_128405_(kind.key, level(player, kind) + spent);
        attr.m_128356_("SpentAttributePoints",
                Math.min(Long.MAX_VALUE - spent, Math.max(0L, attr.m_128454_("SpentAttributePoints"))) + spent);
        apply(player);
        return true;
    }

    public static void apply(ServerPlayer player) {
        migrateIntelligence(player);
        // Current health and maximum are captured before any modifier changes so that health can
        // be rescaled afterwards.
        float oldHealth = player.m_21223_(); double oldMax = player.m_21233_();
        boolean enabled = TreeConfig.attributesEnabled.get();
        // With attributes disabled, each amount is 0, which removes that modifier in applyOne.
        applyOne(player, Attributes.f_22276_, IDS[0],
                enabled ? bonus(Kind.HEALTH, level(player, Kind.HEALTH)) : 0);
        applyOne(player, Attributes.f_22281_, IDS[1],
                enabled ? bonus(Kind.DAMAGE, level(player, Kind.DAMAGE)) : 0);
        applyOne(player, Attributes.f_22283_, IDS[2],
                enabled ? bonus(Kind.ATTACK_SPEED, level(player, Kind.ATTACK_SPEED)) : 0);
        Chakra.forceSyncToClient(player);
        // Keeps the same health fraction: 10 of 20 becomes 15 of 30 when the maximum rises to 30.
        // This is skipped when health or the old maximum is 0, which also avoids dividing by zero.
        if (oldHealth > 0 && oldMax > 0)
            player.m_21153_((float) Math.min(player.m_21233_(), oldHealth * player.m_21233_() / oldMax));
    }

    private static void applyOne(ServerPlayer player, Attribute attr, UUID id, double amount) {
        AttributeInstance inst = player.m_21051_(attr);
        if (inst == null) return;
        AttributeModifier old = inst.m_22111_(id);
        // An unchanged amount returns early. Otherwise the old modifier is removed, and a new one
        // is added only for a positive amount, so a zero bonus leaves no modifier.
        if (old != null && Double.compare(old.m_22218_(), amount) == 0) return;
        inst.m_22120_(id);
        if (amount > 0) inst.m_22118_(new AttributeModifier(id, "Nydo Expansion Attribute Tree",
                amount, AttributeModifier.Operation.ADDITION));
    }

    public static void reset(ServerPlayer player, boolean full) {
        CompoundTag attr = TreeProgress.data(player, "NydoExpansionAttributes");
        // Removes every kind key, INTELLIGENCE included, and zeroes the spent counter. A full
        // reset also zeroes BonusAttributePoints, and apply then brings the modifiers in line.
        for (Kind kind : Kind.values()) attr.m_128473_(kind.key);
        attr.m_128405_("SpentAttributePoints", 0);
        if (full) attr.m_128405_("BonusAttributePoints", 0);
        apply(player); TreeActions.invalidate(player);
    }

    public static void snapshot(ServerPlayer player, CompoundTag out) {
        migrateIntelligence(player);
        CompoundTag attr = TreeProgress.data(player, "NydoExpansionAttributes"), a = new CompoundTag();
        a.m_128405_("available", TreeProgress.available(player, false));
        a.m_128356_("spent", attr.m_128454_("SpentAttributePoints"));
        a.m_128405_("bonus", attr.m_128451_("BonusAttributePoints"));
        a.m_128379_("enabled", TreeConfig.attributesEnabled.get());
        for (Kind kind : Kind.values()) {
            // INTELLIGENCE is left out of the export because upgrade refuses it.
            if (kind == Kind.INTELLIGENCE) continue;
            CompoundTag e = new CompoundTag(); int lvl = level(player, kind);
            e.m_128359_("name", kind.label); e.m_128405_("level", lvl); e.m_128405_("max", maximum(kind));
            e.m_128347_("bonus", bonus(kind, lvl));
            // At Integer.MAX_VALUE, "next" repeats the current bonus instead of overflowing lvl +
            // 1.
            e.m_128347_("next", bonus(kind, lvl == Integer.MAX_VALUE ? lvl : lvl + 1));
            a.m_128365_(kind.name(), e);
        }
        out.m_128365_("attributes", a);
    }
    private AttributeTree() {}
}
