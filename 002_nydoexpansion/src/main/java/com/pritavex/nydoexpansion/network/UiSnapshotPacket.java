/*
 * Server-to-client UI state: a session number plus a compound of data, handed to ClientUiSnapshot
 * on the client's main thread.
 */
package com.pritavex.nydoexpansion.network;

import com.pritavex.nydoexpansion.client.ClientUiSnapshot;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record UiSnapshotPacket(long session, CompoundTag data) {
    public static void encode(UiSnapshotPacket msg, FriendlyByteBuf buf) {
        buf.writeLong(msg.session);
        buf.m_130079_(msg.data);
    }

    public static UiSnapshotPacket decode(FriendlyByteBuf buf) {
        long session = buf.readLong();
        CompoundTag data = buf.m_130260_();
        // A null compound read from the buffer becomes an empty one, so ClientUiSnapshot.accept
        // never receives null data.
        return new UiSnapshotPacket(session, data == null ? new CompoundTag() : data);
    }

    public static void handle(UiSnapshotPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context context = ctxSupplier.get();
        // DistExecutor runs the client-only call only on the client distribution, so a dedicated
        // server never touches ClientUiSnapshot.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientUiSnapshot.accept(msg)));
        context.setPacketHandled(true);
    }
}
