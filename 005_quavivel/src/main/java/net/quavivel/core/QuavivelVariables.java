package net.quavivel.core;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class QuavivelVariables {
	/** Registered on the Forge event bus when the mod is constructed; none of its handlers is in this slice. */
	public static class EventBusSubscriber {
	}

	/** Either way; no present code sends it, so it carries no payload. */
	public static class WorldSavedDataSyncMessage {
		public WorldSavedDataSyncMessage(FriendlyByteBuf buf) {
		}

		public void toBytes(FriendlyByteBuf buf) {
		}

		public void handle(Supplier<NetworkEvent.Context> context) {
			context.get().setPacketHandled(true);
		}
	}
}
