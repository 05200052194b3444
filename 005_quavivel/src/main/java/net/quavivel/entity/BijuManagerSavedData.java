package net.quavivel.entity;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** The tailed beasts' managers (vessel, sealed state, cloak XP, stored entity), saved as <world>/data/quavivel_biju_managers.dat. */
@Mod.EventBusSubscriber(modid = "quavivel")
public class BijuManagerSavedData extends SavedData {
	private static final String NAME = "quavivel_biju_managers";
	@Nullable
	private static BijuManagerSavedData current;

	// As the server starts, every manager takes back what the world kept of it (nothing, in a world without the file).
	@SubscribeEvent
	public static void onServerStarting(ServerStartingEvent event) {
		current = event.getServer().m_129783_().m_8895_().m_164861_(BijuManagerSavedData::load, () -> load(new CompoundTag()), NAME);
	}

	@SubscribeEvent
	public static void onServerStopped(ServerStoppedEvent event) {
		current = null;
	}

	// A manager marked dirty marks the running world's data, written with every manager's state when the world saves.
	static void markManagerDirty() {
		if (current != null)
			current.m_77762_();
	}

	private static BijuManagerSavedData load(CompoundTag tag) {
		EntityBijuManager.loadAll(tag.m_128437_("Managers", 10));
		return new BijuManagerSavedData();
	}

	@Override
	public CompoundTag m_7176_(CompoundTag tag) {
		tag.m_128365_("Managers", EntityBijuManager.saveAll());
		return tag;
	}
}
