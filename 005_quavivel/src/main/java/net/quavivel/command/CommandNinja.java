package net.quavivel.command;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.quavivel.item.JutsuScrollInventory;

/** The ninja command's jutsu edits. */
public class CommandNinja {
	/** Keeps a change the command made to a jutsu stack: in the jutsu pack when the row shows it, in the inventory otherwise. */
	public static void persistJutsuMutation(ServerPlayer player, ItemStack stack) {
		if (!JutsuScrollInventory.commitActiveQuickStack(player, stack)) {
			JutsuScrollInventory.persistIfStored(player, stack);
		}
		player.m_150109_().m_6596_();
	}
}
