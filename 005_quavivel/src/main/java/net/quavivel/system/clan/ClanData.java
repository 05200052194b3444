package net.quavivel.system.clan;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/** The clan of a player, kept in the persisted part of its persistent data (it survives death). */
public final class ClanData {
	private static final String PERSISTED = "PlayerPersisted";
	private static final String CLAN_KEY = "QuavivelClan";

	private ClanData() {
	}

	private static CompoundTag persisted(Player player) {
		CompoundTag data = player.getPersistentData();
		if (!data.m_128425_(PERSISTED, 10)) {
			data.m_128365_(PERSISTED, new CompoundTag());
		}
		return data.m_128469_(PERSISTED);
	}

	/** The clan id, "" when the player has none. */
	public static String getClanId(Player player) {
		return persisted(player).m_128461_(CLAN_KEY);
	}

	public static boolean hasClan(Player player) {
		return !getClanId(player).isEmpty();
	}

	static void setClanId(Player player, String clanId) {
		persisted(player).m_128359_(CLAN_KEY, clanId);
	}

	public static void clearClan(ServerPlayer player) {
		persisted(player).m_128473_(CLAN_KEY);
	}
}
