/*
 * Stores the world's mini clans by id and writes them as a "MiniClans" list in saved data. get
 * returns the one stored instance, loading or creating it. Membership lookups scan every clan.
 * salir is the one change shown here, and it marks the data dirty so it gets written again.
 */
package net.quavivel.system.clan;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/** The mini clans of the world, saved as <world>/data/quavivel_clans.dat. */
public class ClanSavedData extends SavedData {
	private static final String NAME = "quavivel_clans";
	private final Map<UUID, MiniClan> clans = new LinkedHashMap<>();

	public static ClanSavedData get(MinecraftServer server) {
		return server.m_129783_().m_8895_().m_164861_(ClanSavedData::load, ClanSavedData::new, NAME);
	}

	private static ClanSavedData load(CompoundTag tag) {
		ClanSavedData data = new ClanSavedData();
		ListTag list = tag.m_128437_("MiniClans", 10);
		for (int i = 0; i < list.size(); i++) {
			MiniClan clan = MiniClan.load(list.m_128728_(i));
			// A later clan with the same id replaces an earlier one.
			data.clans.put(clan.getId(), clan);
		}
		return data;
	}

	@Override
	public CompoundTag m_7176_(CompoundTag tag) {
		ListTag list = new ListTag();
		for (MiniClan clan : clans.values()) {
			list.add(clan.save());
		}
		tag.m_128365_("MiniClans", list);
		return tag;
	}

	@Nullable
	public MiniClan getMiniClanOf(UUID member) {
		for (MiniClan clan : clans.values()) {
			// The first clan in insertion order that lists the member wins.
			if (clan.getMembers().contains(member)) {
				return clan;
			}
		}
		return null;
	}

	/** Leaves the member's mini clan; an emptied clan is dissolved. False when the player was in none. */
	public boolean salir(UUID member) {
		MiniClan clan = getMiniClanOf(member);
		if (clan == null || !clan.remove(member)) {
			return false;
		}
		// The clan that lost its last member is removed from the map, so an emptied clan is not
		// kept.
		if (clan.getMembers().isEmpty()) {
			clans.remove(clan.getId());
		}
		// This is reached only when a member actually left, so an unchanged store is not flagged
		// for saving.
		m_77762_();
		return true;
	}
}
