package net.quavivel;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class NinjaDoubleJump {
	/** Either way; no present code sends it, so it carries no payload. */
	public static class RequestMessage {
		public RequestMessage(FriendlyByteBuf buf) {
		}

		public void toBytes(FriendlyByteBuf buf) {
		}

		public void handle(Supplier<NetworkEvent.Context> context) {
			context.get().setPacketHandled(true);
		}
	}

	/** Either way; no present code sends it, so it carries no payload. */
	public static class LearnMessage {
		public LearnMessage(FriendlyByteBuf buf) {
		}

		public void toBytes(FriendlyByteBuf buf) {
		}

		public void handle(Supplier<NetworkEvent.Context> context) {
			context.get().setPacketHandled(true);
		}
	}

	/** Either way; no present code sends it, so it carries no payload. */
	public static class AcceptedMessage {
		public AcceptedMessage(FriendlyByteBuf buf) {
		}

		public void toBytes(FriendlyByteBuf buf) {
		}

		public void handle(Supplier<NetworkEvent.Context> context) {
			context.get().setPacketHandled(true);
		}
	}
}
