/*
 * Adjusts a player's point total with one Custom NPCs faction, doing nothing when that faction is
 * unknown. The exiled flag wins over welcome, and the player data is saved and flagged for client
 * update only when the total actually changes.
 */
package com.pritavex.nydoexpansion.compat.customnpcs;

import net.minecraft.server.level.ServerPlayer;

import noppes.npcs.controllers.FactionController;
import noppes.npcs.controllers.data.Faction;
import noppes.npcs.controllers.data.PlayerData;

public final class CustomNpcReputationBridge {
	public static boolean exists(int id) {
		return FactionController.instance != null && FactionController.instance.getFaction(id) != null;
	}

	// Exiled players drop below the neutral/friendly threshold; welcomed ones rise to at least friendly.
	public static void align(ServerPlayer player, int id, boolean exiled, boolean welcome) {
		if (!exists(id)) return;
		Faction faction = FactionController.instance.getFaction(id);
		PlayerData data = PlayerData.get(player);
		int current = data.factionData.getFactionPoints(player, id);
		// Example: with neutral 500 and friendly 1500, an exile's cap is 499, so 800 becomes 499
		// and 200 stays. The long subtraction keeps the minus one from wrapping past
		// Integer.MIN_VALUE.
		int next = exiled ? Math.min(current, (int)Math.max(Integer.MIN_VALUE, Math.min(faction.neutralPoints, faction.friendlyPoints) - 1L))
			: welcome ? Math.max(current, Math.max(faction.friendlyPoints, faction.neutralPoints)) : current;
		if (next != current) {
			data.factionData.factionData.put(id, next);
			data.updateClient = true;
			data.save(true);
		}
	}

	private CustomNpcReputationBridge() {
	}
}
