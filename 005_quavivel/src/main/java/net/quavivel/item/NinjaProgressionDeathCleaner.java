package net.quavivel.item;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.quavivel.system.clan.ClanSavedData;
import net.quavivel.system.clan.MiniClan;
import net.quavivel.system.clan.ProfileSync;

/**
 * What a death does to a ninja's progression. At death the dojutsu tab is noted (and cleared unless the world keeps
 * inventories); on the respawn copy it comes back when the world keeps inventories, otherwise the tab is cleared and
 * the player leaves its mini clan.
 */
public class NinjaProgressionDeathCleaner {
	private static final Map<UUID, CompoundTag> DEATH_SNAPSHOTS = new HashMap<>();

	/** Jutsu items and eyes are progression: a non-kept death does not leave them behind. */
	public static boolean isProgressionStack(ItemStack stack) {
		return !stack.m_41619_() && (stack.m_41720_() instanceof ItemJutsu.Base || DojutsuSlotInventory.isAllowedDojutsu(stack));
	}

	static void clearClanAndProfileOnNonKeptDeath(ServerPlayer player) {
		ClanSavedData clans = ClanSavedData.get(player.f_8924_);
		MiniClan clan = clans.getMiniClanOf(player.m_20148_());
		if (clans.salir(player.m_20148_()) && clan != null) {
			ProfileSync.syncMiniClanMembers(player.f_8924_, clan);
		}
		ProfileSync.sync(player);
	}

	@SubscribeEvent
	public void onPlayerDeath(LivingDeathEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			DEATH_SNAPSHOTS.put(player.m_20148_(), DojutsuSlotInventory.getData(player).m_6426_());
			// The dead body keeps no eyes: what the respawn copy gets is the tab after the death
			if (!player.m_9236_().m_46469_().m_46207_(GameRules.f_46133_))
				DojutsuSlotInventory.clearForNonKeptDeath(player);
		}
	}

	@SubscribeEvent
	public void onPlayerClone(PlayerEvent.Clone event) {
		if (!event.isWasDeath() || !(event.getEntity() instanceof ServerPlayer player)) {
			return;
		}
		CompoundTag snapshot = DEATH_SNAPSHOTS.remove(player.m_20148_());
		if (player.m_9236_().m_46469_().m_46207_(GameRules.f_46133_)) {
			if (snapshot != null) {
				DojutsuSlotInventory.replaceData(player, snapshot);
			}
			return;
		}
		DojutsuSlotInventory.clearForNonKeptDeath(player);
		clearClanAndProfileOnNonKeptDeath(player);
	}
}
