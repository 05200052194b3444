/*
 * Client-to-server reply to a PacketClientQuery, carrying the query's UUID and the gathered
 * CompoundTag. handle runs on the server thread and passes both, together with the sending player,
 * to PendingQueryManager.completeQuery.
 */
package com.quavelio.network;

import com.quavelio.server.PendingQueryManager;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server: response to a PacketClientQuery.
 */
public class PacketClientQueryResponse {

    private final UUID queryId;
    private final CompoundTag responseData;

    public PacketClientQueryResponse(UUID queryId, CompoundTag responseData) {
        this.queryId = queryId;
        this.responseData = responseData;
    }

    public static void encode(PacketClientQueryResponse msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.queryId);
        buf.m_130079_(msg.responseData);
    }

    public static PacketClientQueryResponse decode(FriendlyByteBuf buf) {
        UUID id = buf.m_130259_();
        CompoundTag tag = buf.m_130260_();
        // A null payload becomes an empty tag, so completeQuery never receives null data.
        return new PacketClientQueryResponse(id, tag != null ? tag : new CompoundTag());
    }

    public static void handle(PacketClientQueryResponse msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            // Runs on server: complete the pending query
            ServerPlayer sender = ctx.getSender();
            // A packet without a sender player is dropped, and no query is completed from it.
            if (sender != null) {
                PendingQueryManager.completeQuery(msg.queryId, msg.responseData, sender);
            }
        });
        // The packet is marked handled immediately; the completion itself runs later on the server
        // thread.
        ctx.setPacketHandled(true);
    }

    public UUID getQueryId() { return queryId; }
    public CompoundTag getResponseData() { return responseData; }
}
