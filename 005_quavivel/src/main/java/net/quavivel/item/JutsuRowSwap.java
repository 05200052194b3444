package net.quavivel.item;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/** The jutsu row: the main hand shows the jutsu of the active quick slot of the jutsu pack. */
public final class JutsuRowSwap {
	private JutsuRowSwap() {
	}

	/** Stops a held (charging) use of the item in hand. */
	public static void cancelHeldUse(ServerPlayer player) {
		player.m_5810_();
	}

	/** Shows the active quick slot's jutsu in the main hand again, as the pack now holds it. */
	public static void refreshMainHandView(ServerPlayer player) {
		if (!JutsuScrollInventory.isRowActive(player)) {
			return;
		}
		ItemStack stack = JutsuScrollInventory.getStack(player, JutsuScrollInventory.activeRowSlot(player));
		player.m_8061_(EquipmentSlot.MAINHAND, stack);
	}
}
