/*
 * Turns a player's ninja card data into six integer scores: attack, defense, speed and chakra are
 * computed here, followed by the card's taijutsu and technique scores unchanged. Each computed
 * score is a weighted sum of current stats, effect amplifiers, combat-progression multipliers and
 * lifetime counters. soft turns the lifetime counters into a value from 0 up to just below 1, and
 * ratio clamps current/max fractions. Attribute-tree bonuses count only while
 * TreeConfig.attributesEnabled is set. score rounds each sum to a non-negative int.
 */
package com.pritavex.nydoexpansion.progression;

import net.minecraft.server.level.ServerPlayer;
import net.quavivel.combat.progression.NYCombatProgression;
import net.quavivel.ninjacard.NinjaCardData;

public final class ShinobiScores {
    public static int[] build(ServerPlayer player, NinjaCardData data) {
        double combatModifier = NYCombatProgression.modifiers(player, data.combatStyleId()).damageMultiplier();
        double dashModifier = NYCombatProgression.movementDashSpeedMultiplier(player, data.combatStyleId());
        // An amplifier of -1 adds nothing, and 0 adds (0+1)*3*2.2 = 6.6. Taijutsu stops growing at
        // 16 from level 134 up, since 16/0.12 is about 133.3. A combat multiplier of 1.5 adds
        // (1.5-1)*20 = 10.
        double attack = data.baseAttackDamage() * 4.2D + data.weaponAttackDamage() * 2.4D
                + (data.strengthAmplifier() < 0 ? 0.0D : (data.strengthAmplifier() + 1) * 3.0D) * 2.2D
                + Math.min(16.0D, data.taijutsuLevel() * 0.12D)
                + (combatModifier - 1.0D) * 20.0D + soft(data.damageDealt() / 10.0D, 12_000.0D) * 10.0D;
        double attributeResistance = TreeConfig.attributesEnabled.get()
                ? AttributeTree.bonus(AttributeTree.Kind.RESISTANCE, AttributeTree.level(player, AttributeTree.Kind.RESISTANCE))
                : 0.0D;
        double defense = data.armor() * 2.25D + data.armorToughness() * 3.0D
                + player.m_21233_() * 0.9D + (data.resistanceAmplifier() < 0 ? 0 : (data.resistanceAmplifier() + 1) * 8)
                + soft(data.damageTaken() / 10.0D, 16_000.0D) * 8.0D + attributeResistance * 100.0D;
        double attributeAttackSpeed = TreeConfig.attributesEnabled.get()
                ? AttributeTree.bonus(AttributeTree.Kind.ATTACK_SPEED, AttributeTree.level(player, AttributeTree.Kind.ATTACK_SPEED))
                : 0.0D;
        double speed = data.movementSpeed() * 420.0D + (data.speedAmplifier() < 0 ? 0.0D : (data.speedAmplifier() + 1) * 7.5D)
                + Math.max(0.0D, dashModifier - 1.0D) * 18.0D + soft(data.distanceCm() / 100.0D, 120_000.0D) * 10.0D
                + attributeAttackSpeed * 20.0D;
        double chakra = soft(data.maxChakra(), 1_200.0D) * 68.0D + ratio(data.chakra(), data.maxChakra()) * 12.0D
                + soft(data.maxSenjutsu(), 720.0D) * 14.0D + ratio(data.senjutsu(), data.maxSenjutsu()) * 6.0D
                + Math.min(8.0D, data.ninjaLevel() * 0.04D);
        return new int[]{score(attack), score(defense), score(speed), score(chakra), data.taijutsuScore(), data.techniqueScore()};
    }

    private static double soft(double value, double scale) {
        // Computes 1 - e^(-value/scale): negative values give 0, value == scale gives about 0.632,
        // and the result never reaches 1.
        return -Math.expm1(-Math.max(0.0D, value) / scale);
    }

    private static double ratio(double value, double max) {
        // A max of zero or less gives 0 instead of dividing by it, and 150 of 100 clamps to 1.
        return max > 0.0D ? Math.max(0.0D, Math.min(1.0D, value / max)) : 0.0D;
    }

    private static int score(double value) {
        // Math.round maps NaN to 0, and negative sums become 0 before the cast.
        return (int) Math.min(Integer.MAX_VALUE, Math.max(0L, Math.round(value)));
    }

    private ShinobiScores() {}
}
