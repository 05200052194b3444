package net.quavivel.system.clan;

import net.minecraft.server.level.ServerPlayer;

/** Moves a player into another clan: the old bloodline progression does not carry over. */
public final class ClanTransitionService {
	private ClanTransitionService() {
	}

	public static void change(ServerPlayer player, ClanDefinition clan) {
		if (!clan.id().equals(ClanData.getClanId(player))) {
			ClanBloodlineProgression.clearForNewNinjaLife(player);
		}
		ClanData.setClanId(player, clan.id());
	}
}
