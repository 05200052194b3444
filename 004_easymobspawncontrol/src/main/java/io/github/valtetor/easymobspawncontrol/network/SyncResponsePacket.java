package io.github.valtetor.easymobspawncontrol.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → requesting client: handshake confirming the stream direction and announcing the
 * {@code transferId} plus what follows. {@code direction} is 0 for fetch and 1 for save;
 * {@code allowed} is false when the server denied the request.
 *
 * <p>For a fetch it is sent before the matching {@link SyncChunkPacket}(s), carrying the chunk
 * count, total size and checksum of the payload.
 */
public class SyncResponsePacket {

    /**
     * A denial carries transferId -1 and zero counts. A save handshake carries zero chunks, bytes
     * and checksum, because the client is the one that sends data.
     */
    private final long transferId;
    private final int direction;
    private final int totalChunks;
    private final int totalBytes;
    private final long checksum;
    private final boolean allowed;

    public SyncResponsePacket(long transferId, int direction, int totalChunks, int totalBytes, long checksum,
                              boolean allowed) {
        this.transferId = transferId;
        this.direction = direction;
        this.totalChunks = totalChunks;
        this.totalBytes = totalBytes;
        this.checksum = checksum;
        this.allowed = allowed;
    }

    public long transferId() {
        return transferId;
    }

    public int direction() {
        return direction;
    }

    public int totalChunks() {
        return totalChunks;
    }

    public int totalBytes() {
        return totalBytes;
    }

    public long checksum() {
        return checksum;
    }

    public boolean allowed() {
        return allowed;
    }

    /**
     * The read order must mirror encode: transferId, direction, totalChunks, totalBytes, checksum,
     * allowed.
     */
    public SyncResponsePacket(FriendlyByteBuf buf) {
        this.transferId = buf.m_130258_();
        this.direction = buf.m_130242_();
        this.totalChunks = buf.m_130242_();
        this.totalBytes = buf.m_130242_();
        this.checksum = buf.m_130258_();
        this.allowed = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130103_(this.transferId);
        buf.m_130130_(this.direction);
        buf.m_130130_(this.totalChunks);
        buf.m_130130_(this.totalBytes);
        buf.m_130103_(this.checksum);
        buf.writeBoolean(this.allowed);
    }

    public static void handle(SyncResponsePacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // Only a client-side receipt is processed; this packet only ever flows from server to
        // client.
        if (!context.getDirection().getReceptionSide().isClient()) {
            context.setPacketHandled(false);
            return;
        }
        context.enqueueWork(() -> ClientHandler.handle(msg));
        context.setPacketHandled(true);
    }
}
