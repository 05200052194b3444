package net.quavivel.ai;

import java.util.List;

import net.quavivel.combat.attack.CombatAttack;

/** A ninja's fighting kit: its chakra, the jutsu it casts and the taijutsu attacks it knows. */
public record NYDOAINinjaPreset(String id, double chakraCapacity, double chakraRegenPerSecond, List<NYDOAIJutsuDescriptor> jutsu, List<CombatAttack> taijutsu) {
}
