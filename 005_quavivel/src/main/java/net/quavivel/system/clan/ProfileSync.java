package net.quavivel.system.clan;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Tells the clients about a player's clan profile. */
public final class ProfileSync {
	private ProfileSync() {
	}

	/** No message carries the clan profile to the client in this slice: only the server's copy exists. */
	public static void sync(ServerPlayer player) {
	}

	/** Syncs every online member of the mini clan. */
	public static void syncMiniClanMembers(MinecraftServer server, MiniClan clan) {
		for (UUID member : clan.getMembers()) {
			ServerPlayer player = server.m_6846_().m_11259_(member);
			if (player != null) {
				sync(player);
			}
		}
	}
}
