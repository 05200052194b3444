package net.quavivel;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class Chakra {
	/** Registered on the Forge event bus when the mod is constructed; none of its handlers is in this slice. */
	public static class ChakraHook {
	}

	/** Server to client; no present code sends it, so it carries no payload. */
	public static class ServerMessage {
		public ServerMessage(FriendlyByteBuf buf) {
		}

		public void toBytes(FriendlyByteBuf buf) {
		}

		public void handle(Supplier<NetworkEvent.Context> context) {
			context.get().setPacketHandled(true);
		}
	}

	/** Client to server; no present code sends it, so it carries no payload. */
	public static class ConsumeMessage {
		public ConsumeMessage(FriendlyByteBuf buf) {
		}

		public void toBytes(FriendlyByteBuf buf) {
		}

		public void handle(Supplier<NetworkEvent.Context> context) {
			context.get().setPacketHandled(true);
		}
	}
}
