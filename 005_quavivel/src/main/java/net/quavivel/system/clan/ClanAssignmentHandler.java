package net.quavivel.system.clan;

public class ClanAssignmentHandler {
	/** A player without a clan is given one, rolled by the clans' weights. */
	public static void auditPlayer(net.minecraft.server.level.ServerPlayer player) {
		if (ClanData.hasClan(player)) {
			return;
		}
		int total = 0;
		for (ClanDefinition clan : ClanRegistry.get().all()) {
			total += Math.max(0, clan.rarezaPeso());
		}
		if (total <= 0) {
			return;
		}
		int ticket = player.m_217043_().m_188503_(total);
		for (ClanDefinition clan : ClanRegistry.get().all()) {
			ticket -= Math.max(0, clan.rarezaPeso());
			if (ticket < 0) {
				ClanTransitionService.change(player, clan);
				ProfileSync.sync(player);
				return;
			}
		}
	}

	/** Registered on the Forge event bus when the mod is constructed: a player is audited when it logs in. */
	public static class Hooks {
		@net.minecraftforge.eventbus.api.SubscribeEvent
		public void onPlayerLoggedIn(net.minecraftforge.event.entity.player.PlayerEvent.PlayerLoggedInEvent event) {
			if (event.getEntity() instanceof net.minecraft.server.level.ServerPlayer player)
				auditPlayer(player);
		}
	}
}
