package net.quavivel.system.clan;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

/** The progression a player gains through its clan's bloodline, kept with the persisted player data. */
public final class ClanBloodlineProgression {
	private static final String PERSISTED = "PlayerPersisted";
	private static final String KEY = "QuavivelClanBloodline";

	private ClanBloodlineProgression() {
	}

	/** A new ninja life (a new clan, a full reset) starts its bloodline from nothing. */
	public static void clearForNewNinjaLife(ServerPlayer player) {
		CompoundTag persisted = player.getPersistentData().m_128469_(PERSISTED);
		persisted.m_128473_(KEY);
		player.getPersistentData().m_128365_(PERSISTED, persisted);
	}
}
