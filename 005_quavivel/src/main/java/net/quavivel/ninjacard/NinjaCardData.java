package net.quavivel.ninjacard;

import java.util.List;

/** What a player's ninja card shows: rank, mode, combat style, chakra and senjutsu, jutsu counts, fighting stats, record and natures. */
public record NinjaCardData(String rankKey, String activeModeKey, String combatStyleId, double chakra, double maxChakra, double senjutsu,
		double maxSenjutsu, double ninjaLevel, int taijutsuLevel, int learnedJutsus, int masteredJutsus, int mobKills, int deaths,
		int playTimeTicks, String subClanName, String kekkeiGenkai, List<String> chakraNatures, double baseAttackDamage,
		double weaponAttackDamage, int strengthAmplifier, double damageDealt, double armor, double armorToughness, int resistanceAmplifier,
		double damageTaken, double movementSpeed, int speedAmplifier, double distanceCm, int taijutsuScore, int techniqueScore) {
}
