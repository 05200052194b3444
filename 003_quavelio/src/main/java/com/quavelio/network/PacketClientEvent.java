package com.quavelio.network;

import com.quavelio.server.ServerEventDispatcher;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server: a named event raised on the client, dispatched on the server for the sending player.
 * The data CompoundTag can contain arbitrary event-specific payload.
 */
public class PacketClientEvent {

    private final String eventType;
    private final CompoundTag data;

    public PacketClientEvent(String eventType, CompoundTag data) {
        this.eventType = eventType;
        this.data = data;
    }

    public static void encode(PacketClientEvent msg, FriendlyByteBuf buf) {
        // The 256-character limit must match the one in decode, or longer event types will fail to
        // decode.
        buf.m_130072_(msg.eventType, 256);
        buf.m_130079_(msg.data);
    }

    public static PacketClientEvent decode(FriendlyByteBuf buf) {
        String type = buf.m_130136_(256);
        CompoundTag tag = buf.m_130260_();
        // A null tag is replaced with an empty one, so dispatchers never receive null data.
        return new PacketClientEvent(type, tag != null ? tag : new CompoundTag());
    }

    public static void handle(PacketClientEvent msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // enqueueWork runs the lambda on the main thread. The packet is still marked handled at
        // once, without waiting for it.
        ctx.enqueueWork(() -> {
            // Runs on server: dispatch the event for the sending player
            ServerPlayer sender = ctx.getSender();
            // A packet with no sending player is dropped.
            if (sender != null) {
                ServerEventDispatcher.dispatchClientEvent(sender, msg.eventType, msg.data);
            }
        });
        ctx.setPacketHandled(true);
    }

    public String getEventType() { return eventType; }
    public CompoundTag getData() { return data; }
}
