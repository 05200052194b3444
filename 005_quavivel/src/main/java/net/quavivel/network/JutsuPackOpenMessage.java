/*
 * Carries no data; the server-side handler opens the jutsu pack screen for the sending player.
 * Work is queued onto the main thread, the packet is marked handled at once, and a null sender is
 * ignored.
 */
package net.quavivel.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;
import net.quavivel.gui.JutsuPackMenu;

/** Client to server: the player opens their jutsu pack; it carries no payload. */
public class JutsuPackOpenMessage {
	public JutsuPackOpenMessage() {
	}

	public JutsuPackOpenMessage(FriendlyByteBuf buf) {
	}

	public void toBytes(FriendlyByteBuf buf) {
	}

	public void handle(Supplier<NetworkEvent.Context> context) {
		context.get().enqueueWork(() -> {
			ServerPlayer player = context.get().getSender();
			// The extra-data writer is empty, so the client menu is built with no extra data.
			if (player != null)
				NetworkHooks.openScreen(player, new SimpleMenuProvider((id, inventory, p) -> new JutsuPackMenu(id, inventory), Component.m_237113_("Jutsu Pack")), buf -> {
				});
		});
		context.get().setPacketHandled(true);
	}
}
