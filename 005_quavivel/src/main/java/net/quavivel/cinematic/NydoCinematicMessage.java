package net.quavivel.cinematic;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Server to client; no present code sends it, so it carries no payload. */
public class NydoCinematicMessage {
	public NydoCinematicMessage(FriendlyByteBuf buf) {
	}

	public void toBytes(FriendlyByteBuf buf) {
	}

	public void handle(Supplier<NetworkEvent.Context> context) {
		context.get().setPacketHandled(true);
	}
}
