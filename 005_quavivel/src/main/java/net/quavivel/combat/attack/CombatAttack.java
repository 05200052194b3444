package net.quavivel.combat.attack;

/** A taijutsu attack of the combat system, known by its id (e.g. "basic_taijutsu_heavy_uppercut"). */
public record CombatAttack(String id, float damage, int cooldownTicks) {
}
