/*
 * Has no payload: encode writes nothing and the buffer constructor reads nothing, so the packet's
 * arrival is the whole message. On the client, handle queues ClientHandler.handle for the main
 * thread. On any other side it reports the packet unhandled and does nothing.
 */
package io.github.valtetor.easymobspawncontrol.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Server → client: opens the control screen (sent by the /easymsc command). */
public class OpenScreenPacket {

    public OpenScreenPacket() {
    }

    public OpenScreenPacket(FriendlyByteBuf buf) {
    }

    public void encode(FriendlyByteBuf buf) {
    }

    public static void handle(OpenScreenPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        if (!context.getDirection().getReceptionSide().isClient()) {
            context.setPacketHandled(false);
            return;
        }
        context.enqueueWork(() -> ClientHandler.handle(msg));
        context.setPacketHandled(true);
    }
}
