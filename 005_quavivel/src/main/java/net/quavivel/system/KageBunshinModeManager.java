/*
 * Grants TRAIN_HIT_XP (one point) per training hit, only for a jutsu item whose current jutsu
 * exists and is enabled. The updated stack is then handed to persistIfStored.
 */
package net.quavivel.system;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.quavivel.item.ItemJutsu;
import net.quavivel.item.JutsuScrollInventory;

/** Shadow-clone training: a jutsu that hits the player's own training clone trains that jutsu. */
public final class KageBunshinModeManager {
	private static final int TRAIN_HIT_XP = 1;

	private KageBunshinModeManager() {
	}

	public static void onJutsuTrainHit(ServerPlayer player, ItemStack stack) {
		if (!(stack.m_41720_() instanceof ItemJutsu.Base base)) {
			return;
		}
		ItemJutsu.JutsuEnum jutsu = ItemJutsu.getCurrentJutsu(stack);
		if (jutsu == null || !base.isJutsuEnabled(stack, jutsu)) {
			return;
		}
		base.addJutsuXpExternal(stack, jutsu, TRAIN_HIT_XP);
		JutsuScrollInventory.persistIfStored(player, stack);
	}
}
