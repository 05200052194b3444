/*
 * Runs both directions of the server's config transfer, keyed by player UUID. A fetch sends a
 * handshake with the chunk count, byte size and checksum, then queues the serialized snapshot on
 * ChunkSender, which emits chunk packets. A save opens an Incoming window through onSaveRequest
 * and returns the new transfer ID. Chunks carrying that ID are then collected until the last one
 * arrives, when the payload is assembled, checksum-checked, parsed and applied. Windows are
 * removed by completion, by abort, by tick after timeout, or by onPlayerDisconnect.
 */
package io.github.valtetor.easymobspawncontrol.network;

import io.github.valtetor.easymobspawncontrol.sync.ChunkSender;
import io.github.valtetor.easymobspawncontrol.sync.ConfigSnapshot;
import io.github.valtetor.easymobspawncontrol.sync.ConfigSnapshots;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Server-side handler for config-transfer streams. */
public final class SyncServerStreams {

    private static final Logger LOGGER = LoggerFactory.getLogger(SyncServerStreams.class);
    /**
     * A window that is more than 30 seconds old counts as expired, measured from when the save was
     * granted.
     */
    private static final long INCOMING_TIMEOUT_MS = 30_000L;

    /**
     * IDs start at 1 and only grow, so the -1 sent with a denial never matches an issued ID.
     */
    private static final AtomicLong TRANSFER_IDS = new AtomicLong(1L);
    /** Incoming save transfers keyed by player UUID. */
    private static final Map<UUID, Incoming> INCOMING = new HashMap<>();

    private SyncServerStreams() {
    }

    /** Stream the server's current config to {@code player}. */
    public static void onFetchRequest(ServerPlayer player, MinecraftServer server) {
        UUID key = player.m_20148_();
        // Ignore a repeated request while a stream to this player is still active.
        if (ChunkSender.isStreamingToClient(key)) {
            LOGGER.debug("EasyMSC: ignoring fetch request from {}, stream already active", player.m_36316_().getName());
            return;
        }

        // The handshake describes this exact byte array, so chunk count, length and checksum must
        // all come from the same payload.
        byte[] payload = ConfigSnapshots.toBytes(ConfigSnapshots.latestFromServer());
        long transferId = TRANSFER_IDS.getAndIncrement();
        NetworkHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> player),
                new SyncResponsePacket(transferId, 0, ChunkSender.chunkCount(payload.length),
                        payload.length, ConfigSnapshots.checksum(payload), true));

        // The callback ignores ChunkSender's last flag, and every chunk goes out as a plain
        // SyncChunkPacket.
        boolean queued = ChunkSender.enqueueToClient(key, transferId, payload, (tid, i, lastFlag, chunk) ->
                NetworkHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> player),
                        new SyncChunkPacket(tid, i, chunk)));
        // By this point the handshake has already been sent, so a failed queue is only logged.
        if (!queued) {
            LOGGER.warn("EasyMSC: failed to queue fetch stream for {}", player.m_36316_().getName());
        }
    }

    /** Permission passed; grant the handshake and open the receive window. */
    public static void onSaveRequest(ServerPlayer player) {
        UUID key = player.m_20148_();
        Incoming existing = INCOMING.get(key);
        // A window that is still open blocks a second save from the same player until it finishes
        // or passes 30 seconds.
        if (existing != null && !existing.isExpired()) {
            player.m_213846_(Component.m_237113_("EasyMSC: another config transfer is already in progress."));
            return;
        }
        if (existing != null) INCOMING.remove(key, existing);  // drop a timed-out stale transfer
        long transferId = TRANSFER_IDS.getAndIncrement();
        // The new window starts empty. Only chunks carrying this transfer ID are accepted into it.
        INCOMING.put(key, new Incoming(transferId, player.f_8924_));
        NetworkHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> player),
                new SyncResponsePacket(transferId, 1, 0, 0, 0L, true));
    }

    /** Permission denied (from {@link SyncRequestPacket}). */
    public static void respondDenied(ServerPlayer player, int direction) {
        NetworkHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> player),
                new SyncResponsePacket(-1L, direction, 0, 0, 0L, false));
    }

    /** A save chunk arrived from the client; assemble, validate, apply. */
    public static void onSaveChunk(ServerPlayer sender, SyncChunkUpPacket packet) {
        if (sender == null) return;
        UUID key = sender.m_20148_();
        Incoming incoming = INCOMING.get(key);
        // Chunks with no open window, or from an older transfer ID, are silently discarded.
        if (incoming == null || incoming.transferId != packet.transferId()) {
            LOGGER.debug("EasyMSC: dropping unsolicited save chunk from {}", sender.m_36316_().getName());
            return;
        }
        // Once 4096 chunks are stored, any further non-final chunk aborts the transfer, though a
        // final chunk is still accepted. A repeated index replaces its entry without raising the
        // count.
        if (incoming.chunks.size() >= 4096 && !packet.last()) {
            sender.m_213846_(Component.m_237113_("EasyMSC: config transfer aborted (too many chunks)."));
            INCOMING.remove(key, incoming);
            return;
        }
        incoming.chunks.put(packet.index(), packet.data());

        if (packet.last()) {
            // The window is removed before validation, so a failed save cannot be retried without
            // a new save request.
            INCOMING.remove(key, incoming);
            finishSave(sender, incoming, packet.checksum());
        }
    }

    private static void finishSave(ServerPlayer sender, Incoming incoming, long expectedChecksum) {
        // Assembly needs indices 0..n-1 with no gaps. A gap aborts before the checksum is
        // computed.
        byte[] payload = assemble(incoming.chunks);
        if (payload == null) {
            sender.m_213846_(Component.m_237113_("EasyMSC: config transfer aborted (missing chunks)."));
            return;
        }
        // The checksum from the final packet is compared against the whole reassembled payload,
        // not just the last chunk.
        if (ConfigSnapshots.checksum(payload) != expectedChecksum) {
            sender.m_213846_(Component.m_237113_("EasyMSC: config transfer aborted (checksum mismatch)."));
            LOGGER.warn("EasyMSC: save stream checksum mismatch from {}", sender.m_36316_().getName());
            return;
        }
        ConfigSnapshot snapshot = ConfigSnapshots.fromJson(new String(payload, StandardCharsets.UTF_8));
        // A null result means the UTF-8 text did not parse into a snapshot.
        if (snapshot == null) {
            sender.m_213846_(Component.m_237113_("EasyMSC: config transfer aborted (invalid data)."));
            return;
        }
        if (ConfigSnapshots.applyToServer(snapshot, sender.f_8924_)) {
            sender.m_213846_(Component.m_237115_("easy_mob_spawn_control.sys_msg.server_config_updated"));
        } else {
            sender.m_213846_(Component.m_237113_("EasyMSC: config transfer aborted (invalid data)."));
        }
    }

    private static byte[] assemble(Map<Integer, byte[]> chunks) {
        int total = 0;
        int expected = 0;
        // The loop counts consecutive indices from 0 and sums their lengths. For example, with 10
        // bytes at 0 and 5 bytes at 1, it ends at expected=2 with total=15.
        while (chunks.containsKey(expected)) {
            total += chunks.get(expected).length;
            expected++;
        }
        // Any key outside the run from 0 also fails this check. For example, keys {0,1,3} stop the
        // loop at 2 while size is 3, so the method returns null.
        if (expected != chunks.size()) return null;   // missing middle chunk
        byte[] out = new byte[total];
        int offset = 0;
        // The copy runs in index order, which places each chunk right after the previous one in
        // the output.
        for (int i = 0; i < expected; i++) {
            byte[] part = chunks.get(i);
            System.arraycopy(part, 0, out, offset, part.length);
            offset += part.length;
        }
        return out;
    }

    /** Periodic tick; drops timed-out incoming transfers. */
    public static void tick() {
        // A save that is still arriving when its 30 seconds run out is dropped here, and the
        // client gets no message.
        INCOMING.entrySet().removeIf(e -> {
            if (e.getValue().isExpired()) {
                LOGGER.warn("EasyMSC: incoming save transfer from {} timed out", e.getKey());
                return true;
            }
            return false;
        });
    }

    public static void onPlayerDisconnect(UUID player) {
        // Clears both a pending save and any fetch stream queued for the departing player.
        INCOMING.remove(player);
        ChunkSender.cancelKey(player);
    }

    private static final class Incoming {
        final long transferId;
        /**
         * The time is set once when the window is created and never refreshed by arriving chunks,
         * so the whole upload must finish within the timeout.
         */
        final long createdAt = System.currentTimeMillis();
        final MinecraftServer server;
        final Map<Integer, byte[]> chunks = new HashMap<>();

        Incoming(long transferId, MinecraftServer server) {
            this.transferId = transferId;
            this.server = server;
        }

        boolean isExpired() {
            return System.currentTimeMillis() - createdAt > INCOMING_TIMEOUT_MS;
        }
    }
}
