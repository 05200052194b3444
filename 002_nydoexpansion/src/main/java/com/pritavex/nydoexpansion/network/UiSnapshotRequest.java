/*
 * The client asks for a UI snapshot under a session number. The server replies with a
 * UiSnapshotPacket and stores that session so that refresh can push later snapshots unasked. Both
 * maps use weak keys on the player object, so entries go away once that object is no longer
 * referenced elsewhere.
 */
package com.pritavex.nydoexpansion.network;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public record UiSnapshotRequest(long session) {
    /**
     * Time in System.nanoTime units of each player's last accepted request, used for throttling.
     */
    private static final Map<ServerPlayer, Long> LAST_REQUEST = new WeakHashMap<>();
    /**
     * The last session number each player requested under; refresh reuses it.
     */
    private static final Map<ServerPlayer, Long> SESSIONS = new WeakHashMap<>();

    public static void refresh(ServerPlayer player) {
        Long session = SESSIONS.get(player);
        // A player with no accepted request has no session, so refresh sends nothing.
        if (session != null) {
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new UiSnapshotPacket(session, UiSnapshotService.capture(player)));
        }
    }

    public static void encode(UiSnapshotRequest msg, FriendlyByteBuf buf) {
        buf.writeLong(msg.session);
    }

    public static UiSnapshotRequest decode(FriendlyByteBuf buf) {
        return new UiSnapshotRequest(buf.readLong());
    }

    public static void handle(UiSnapshotRequest msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context context = ctxSupplier.get();
        ServerPlayer player = context.getSender();
        if (player != null) {
            context.enqueueWork(() -> {
                long now = System.nanoTime();
                Long previous = LAST_REQUEST.get(player);
                // Ignore requests arriving less than half a second after the previous one
                if (previous != null && now - previous < 500_000_000L) return;
                // Time and session are stored only for accepted requests, so a throttled request
                // leaves the old session. For example, requests at 0 ms, 300 ms and 600 ms: the
                // second is dropped, and the third passes because it is measured from 0 ms.
                LAST_REQUEST.put(player, now);
                SESSIONS.put(player, msg.session);
                ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                        new UiSnapshotPacket(msg.session, UiSnapshotService.capture(player)));
            });
        }
        context.setPacketHandled(true);
    }
}
