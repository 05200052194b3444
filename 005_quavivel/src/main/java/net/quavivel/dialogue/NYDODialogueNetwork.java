package net.quavivel.dialogue;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class NYDODialogueNetwork {
	/** Server to client; no present code sends it, so it carries no payload. */
	public static class OpenMessage {
		public OpenMessage(FriendlyByteBuf buf) {
		}

		public void toBytes(FriendlyByteBuf buf) {
		}

		public void handle(Supplier<NetworkEvent.Context> context) {
			context.get().setPacketHandled(true);
		}
	}

	/** Client to server; no present code sends it, so it carries no payload. */
	public static class ChoiceMessage {
		public ChoiceMessage(FriendlyByteBuf buf) {
		}

		public void toBytes(FriendlyByteBuf buf) {
		}

		public void handle(Supplier<NetworkEvent.Context> context) {
			context.get().setPacketHandled(true);
		}
	}

	/** Server to client; no present code sends it, so it carries no payload. */
	public static class CloseMessage {
		public CloseMessage(FriendlyByteBuf buf) {
		}

		public void toBytes(FriendlyByteBuf buf) {
		}

		public void handle(Supplier<NetworkEvent.Context> context) {
			context.get().setPacketHandled(true);
		}
	}
}
