/*
 * Carries a radius and a map of string keys to integer counts from server to client. encode writes
 * the radius and then the map, and the buffer constructor reads them back in that same order.
 * handle accepts the packet only on the client side and passes it to ClientHandler.
 */
package io.github.valtetor.easymobspawncontrol.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class MobCountListPacket {
    public final int radius;
    public final Map<String, Integer> mobCounts;

    public MobCountListPacket(int radius, Map<String, Integer> mobCounts) {
        this.radius = radius;
        // Copies the caller's map, so later changes to that map do not alter the packet.
        this.mobCounts = new HashMap<>(mobCounts);
    }

    public MobCountListPacket(FriendlyByteBuf buf) {
        this.radius = buf.readInt();
        this.mobCounts = buf.m_236847_(FriendlyByteBuf::m_130277_, FriendlyByteBuf::readInt);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(this.radius);
        buf.m_236831_(this.mobCounts, FriendlyByteBuf::m_130070_, FriendlyByteBuf::writeInt);
    }

    public static void handle(MobCountListPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // When received on the server side, the packet is marked unhandled and ClientHandler is
        // never called.
        if (!context.getDirection().getReceptionSide().isClient()) {
            context.setPacketHandled(false);
            return;
        }
        ClientHandler.handle(msg, ctx);
        context.setPacketHandled(true);
    }
}
