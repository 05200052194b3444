/*
 * Carries a list of dimension id strings from server to client and hands it to ClientHandler on
 * the client main thread. The sending constructor copies the list, so later changes to the
 * caller's list do not reach the packet.
 */
package io.github.valtetor.easymobspawncontrol.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Server → client: the ids of the server's dimensions. */
public class DimensionsListPacket {
    public final List<String> dimensions;

    public DimensionsListPacket(List<String> dimensions) {
        this.dimensions = new ArrayList<>(dimensions);
    }

    public DimensionsListPacket(FriendlyByteBuf buf) {
        // Reads the list back in the same element format that encode writes, so the two must
        // change together.
        this.dimensions = buf.m_236845_(FriendlyByteBuf::m_130277_);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_236828_(this.dimensions, FriendlyByteBuf::m_130070_);
    }

    public static void handle(DimensionsListPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // Arriving on the server it is marked unhandled and ignored.
        if (!context.getDirection().getReceptionSide().isClient()) {
            context.setPacketHandled(false);
            return;
        }
        context.enqueueWork(() -> ClientHandler.handle(msg));
        context.setPacketHandled(true);
    }
}
