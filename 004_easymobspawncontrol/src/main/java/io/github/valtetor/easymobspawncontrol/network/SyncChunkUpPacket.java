/*
 * Carries one piece of a client-to-server config save, tagged with its transfer ID, its position
 * and a flag for the final piece. The server reassembles the pieces by index once the final one
 * arrives. The decoding constructor must read the fields in exactly the order that encode writes
 * them. On the server side, handle passes each packet to SyncServerStreams.onSaveChunk.
 */
package io.github.valtetor.easymobspawncontrol.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → server: one chunk of a save transfer. The server assembles chunks keyed by index. The
 * {@code checksum} of the last chunk is checked against the whole assembled payload.
 */
public class SyncChunkUpPacket {

    private final long transferId;
    private final int index;
    private final byte[] data;
    private final boolean last;
    private final long checksum;

    public SyncChunkUpPacket(long transferId, int index, byte[] data, boolean last, long checksum) {
        this.transferId = transferId;
        this.index = index;
        // The array is stored as given, so the caller should not change it after building the
        // packet.
        this.data = data;
        this.last = last;
        this.checksum = checksum;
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

    public boolean last() {
        return last;
    }

    public long checksum() {
        return checksum;
    }

    /**
     * The read order (transfer ID, index, data, last flag, checksum) mirrors encode; reordering
     * either side would misread every field after the change.
     */
    public SyncChunkUpPacket(FriendlyByteBuf buf) {
        this.transferId = buf.m_130258_();
        this.index = buf.m_130242_();
        this.data = buf.m_130052_();
        this.last = buf.readBoolean();
        this.checksum = buf.m_130258_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130103_(this.transferId);
        buf.m_130130_(this.index);
        buf.m_130087_(this.data);
        buf.writeBoolean(this.last);
        buf.m_130103_(this.checksum);
    }

    public static void handle(SyncChunkUpPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // A packet that arrives on the client is marked unhandled and dropped before any of its
        // data is used.
        if (!context.getDirection().getReceptionSide().isServer()) {
            context.setPacketHandled(false);
            return;
        }
        // The work runs later on the server's main thread. The sender is read inside the task, and
        // onSaveChunk returns early when it is null.
        context.enqueueWork(() -> SyncServerStreams.onSaveChunk(context.getSender(), msg));
        context.setPacketHandled(true);
    }
}
