package net.quavivel.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Client to server; no present code sends it, so it carries no payload. */
public class JutsuPackOpenMessage {
	public JutsuPackOpenMessage() {
	}

	public JutsuPackOpenMessage(FriendlyByteBuf buf) {
	}

	public void toBytes(FriendlyByteBuf buf) {
	}

	public void handle(Supplier<NetworkEvent.Context> context) {
		context.get().setPacketHandled(true);
	}
}
