/*
 * Server-to-client request asking the client to gather state of a given QueryType. encode and
 * decode carry the id, type and params, and handle passes them to ClientQueryHandler, which
 * replies with a PacketClientQueryResponse carrying the same queryId.
 */
package com.quavelio.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → Client: request the client to collect state and respond.
 * All fields written in encode() MUST be read in decode() in the same order.
 */
public class PacketClientQuery {

    /**
     * Correlation id, echoed unchanged in the client's response so the server can find the
     * matching pending query.
     */
    private final UUID queryId;
    private final QueryType queryType;
    private final CompoundTag params;

    public PacketClientQuery(UUID queryId, QueryType queryType, CompoundTag params) {
        this.queryId = queryId;
        this.queryType = queryType;
        this.params = params;
    }

    public static void encode(PacketClientQuery msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.queryId);
        buf.m_130068_(msg.queryType);
        buf.m_130079_(msg.params);
    }

    public static PacketClientQuery decode(FriendlyByteBuf buf) {
        UUID id = buf.m_130259_();
        QueryType type = buf.m_130066_(QueryType.class);
        CompoundTag tag = buf.m_130260_();
        // A null params tag becomes an empty tag, so query handlers never receive null.
        return new PacketClientQuery(id, type, tag != null ? tag : new CompoundTag());
    }

    public static void handle(PacketClientQuery msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // enqueueWork defers the gathering to the client game thread, which ClientQueryHandler
        // requires; setPacketHandled runs right away, before that work executes.
        ctx.enqueueWork(() -> ClientQueryHandler.handleQuery(msg.queryId, msg.queryType, msg.params));
        ctx.setPacketHandled(true);
    }

    public UUID getQueryId() { return queryId; }
    public QueryType getQueryType() { return queryType; }
    public CompoundTag getParams() { return params; }

    public enum QueryType {
        VIDEO_SETTINGS,
        KEYBINDS,
        SOUND_SETTINGS,
        PLAYER_STATE,
        RESOURCE_PACKS,
        MOD_CONFIG
    }
}
