package net.quavivel;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class Particles {
	public static class ParticleRenderer {
		/** Either way; no present code sends it, so it carries no payload. */
		public static class Message {
			public Message(FriendlyByteBuf buf) {
			}

			public void toBytes(FriendlyByteBuf buf) {
			}

			public void handle(Supplier<NetworkEvent.Context> context) {
				context.get().setPacketHandled(true);
			}
		}
	}
}
