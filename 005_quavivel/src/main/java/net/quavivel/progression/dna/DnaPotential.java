package net.quavivel.progression.dna;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

/** The potential a player gained from DNA injections, kept with its persisted data. */
public final class DnaPotential {
	private static final String PERSISTED = "PlayerPersisted";
	private static final String KEY = "quavivel:dnaPotential";

	private DnaPotential() {
	}

	public static void clear(ServerPlayer player) {
		CompoundTag persisted = player.getPersistentData().m_128469_(PERSISTED);
		persisted.m_128473_(KEY);
		player.getPersistentData().m_128365_(PERSISTED, persisted);
	}
}
