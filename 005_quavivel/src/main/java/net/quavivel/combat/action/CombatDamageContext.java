package net.quavivel.combat.action;

import java.util.UUID;

/** A blow of the combat system being dealt: who strikes whom, with which attack. */
public record CombatDamageContext(UUID attackerId, UUID targetId, String attackId) {
}
