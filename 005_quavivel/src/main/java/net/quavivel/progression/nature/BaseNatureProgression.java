package net.quavivel.progression.nature;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.quavivel.item.JutsuPouchInventory;

/** A player's chakra natures: it has the affinity of each nature whose jutsu item it carries (inventory or jutsu pack). */
public final class BaseNatureProgression {
	private static final String PERSISTED = "PlayerPersisted";
	private static final String PROGRESS_KEY = "quavivel:natureProgress";
	private static final String[] BASIC = {"katon", "suiton", "doton", "futon", "raiton"};

	private BaseNatureProgression() {
	}

	public static boolean hasAffinity(Player player, Item natureItem) {
		return !JutsuPouchInventory.findAll(player, natureItem).isEmpty();
	}

	/** How many of the five basic natures the player has. */
	public static int ownedBasicAffinityCount(Player player) {
		int count = 0;
		for (String id : BASIC) {
			NatureItems.Entry entry = NatureItems.of(id);
			if (entry != null && hasAffinity(player, entry.item().get())) {
				count++;
			}
		}
		return count;
	}

	/** A new ninja life trains its natures from nothing. */
	public static void clearForNewNinjaLife(ServerPlayer player) {
		CompoundTag persisted = player.getPersistentData().m_128469_(PERSISTED);
		persisted.m_128473_(PROGRESS_KEY);
		player.getPersistentData().m_128365_(PERSISTED, persisted);
	}
}
