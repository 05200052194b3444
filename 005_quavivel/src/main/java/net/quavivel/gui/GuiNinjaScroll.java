package net.quavivel.gui;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class GuiNinjaScroll {
	/** Either way; no present code sends it, so it carries no payload. */
	public static class GUIButtonPressedMessage {
		public GUIButtonPressedMessage(FriendlyByteBuf buf) {
		}

		public void toBytes(FriendlyByteBuf buf) {
		}

		public void handle(Supplier<NetworkEvent.Context> context) {
			context.get().setPacketHandled(true);
		}
	}
}
