/*
 * Keeps sealed entries as NBT compounds keyed by a seal UUID and round-trips them through a
 * "Seals" list in world saved data. get returns the stored instance, loading it with load or
 * creating an empty one the first time.
 */
package net.quavivel.susanoo;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/** Everything sealed by a Totsuka sword, by seal id, with who sealed it; saved as <world>/data/quavivel_totsuka_seals.dat. */
public class TotsukaSealSavedData extends SavedData {
	private static final String NAME = "quavivel_totsuka_seals";
	private final Map<UUID, CompoundTag> seals = new LinkedHashMap<>();

	public static TotsukaSealSavedData get(MinecraftServer server) {
		return server.m_129783_().m_8895_().m_164861_(TotsukaSealSavedData::load, TotsukaSealSavedData::new, NAME);
	}

	private static TotsukaSealSavedData load(CompoundTag tag) {
		TotsukaSealSavedData data = new TotsukaSealSavedData();
		// Entries without a SealId are dropped. The rest are copied, so the map shares no tags
		// with the list being read.
		ListTag list = tag.m_128437_("Seals", 10);
		for (int i = 0; i < list.size(); i++) {
			CompoundTag seal = list.m_128728_(i);
			if (seal.m_128403_("SealId")) {
				data.seals.put(seal.m_128342_("SealId"), seal.m_6426_());
			}
		}
		return data;
	}

	@Override
	public CompoundTag m_7176_(CompoundTag tag) {
		ListTag list = new ListTag();
		for (Map.Entry<UUID, CompoundTag> entry : seals.entrySet()) {
			// The map key is written back as SealId on a copy, so saving never alters the stored
			// tags.
			CompoundTag seal = entry.getValue().m_6426_();
			seal.m_128362_("SealId", entry.getKey());
			list.add(seal);
		}
		tag.m_128365_("Seals", list);
		return tag;
	}
}
