/*
 * Holds one numbered slice of bytes that belongs to a transfer id. The buffer constructor reads
 * the id, the index and the bytes in the order that encode writes them. On the client, handle
 * queues each decoded chunk for ClientSyncStreams.onChunk on the main thread.
 */
package io.github.valtetor.easymobspawncontrol.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → client: one chunk of a fetch transfer. The client assembles chunks keyed by index and
 * checks the whole payload against the checksum announced in {@link SyncResponsePacket}.
 */
public class SyncChunkPacket {

    /**
     * Chunks that share this id belong to one transfer, and index places each chunk within it.
     */
    private final long transferId;
    private final int index;
    private final byte[] data;

    public SyncChunkPacket(long transferId, int index, byte[] data) {
        this.transferId = transferId;
        this.index = index;
        // The array is kept as given, without a copy, and data() returns that same array.
        this.data = data;
    }

    public long transferId() {
        return transferId;
    }

    public int index() {
        return index;
    }

    public byte[] data() {
        return data;
    }

    /**
     * These reads must keep the order and types of the writes in encode. Otherwise every later
     * field is misread.
     */
    public SyncChunkPacket(FriendlyByteBuf buf) {
        this.transferId = buf.m_130258_();
        this.index = buf.m_130242_();
        this.data = buf.m_130052_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130103_(this.transferId);
        buf.m_130130_(this.index);
        buf.m_130087_(this.data);
    }

    public static void handle(SyncChunkPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // Arriving on any side but the client, the chunk is reported unhandled and is not passed
        // on.
        if (!context.getDirection().getReceptionSide().isClient()) {
            context.setPacketHandled(false);
            return;
        }
        context.enqueueWork(() -> ClientSyncStreams.onChunk(msg));
        context.setPacketHandled(true);
    }
}
