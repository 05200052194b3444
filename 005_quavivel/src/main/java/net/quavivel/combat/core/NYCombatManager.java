package net.quavivel.combat.core;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.quavivel.combat.progression.NYCombatProgression;

/** The combat system's runtime state per player and the attack bonus its progression gives. */
public final class NYCombatManager {
	private static final UUID PROGRESSION_DAMAGE = UUID.fromString("6d3b7a52-1f0e-4c1a-9d57-3e2b8c4f9a10");
	private static final Map<UUID, Double> APPLIED_BONUS = new HashMap<>();

	private NYCombatManager() {
	}

	/** Drops everything the combat system remembers about the player. */
	public static void forget(ServerPlayer player) {
		APPLIED_BONUS.remove(player.m_20148_());
	}

	/** Puts the attack bonus of the player's combat progression on its attack damage. */
	public static void refreshProgressionStats(ServerPlayer player) {
		AttributeInstance attack = player.m_21051_(Attributes.f_22281_);
		if (attack == null) {
			return;
		}
		attack.m_22120_(PROGRESSION_DAMAGE);
		double bonus = NYCombatProgression.modifiers(player, "").damageMultiplier() - 1.0D;
		if (bonus > 0.0D) {
			attack.m_22118_(new AttributeModifier(PROGRESSION_DAMAGE, "nycombat.progression", bonus, AttributeModifier.Operation.MULTIPLY_BASE));
		}
		APPLIED_BONUS.put(player.m_20148_(), bonus);
	}

	/** No message carries the combat state to the client in this slice (NYCombatStateSyncMessage has no payload). */
	public static void syncState(ServerPlayer player) {
	}
}
