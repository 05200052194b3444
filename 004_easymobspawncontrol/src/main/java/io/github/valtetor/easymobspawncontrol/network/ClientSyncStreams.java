/*
 * Runs the client end of chunked config transfers with the server. A fetch sends a request, gets a
 * handshake with transfer id, chunk count, byte count and checksum, then collects chunks by index;
 * when all have arrived they are joined, checked, decoded and shown in SpawnControlScreen. A save
 * keeps the payload, waits for the server's handshake, then queues it through ChunkSender. All
 * state is static, so there is at most one fetch and one pending save at a time, and tick must be
 * called for a stalled fetch to be dropped.
 */
package io.github.valtetor.easymobspawncontrol.network;

import io.github.valtetor.easymobspawncontrol.gui.PreviewDataManager;
import io.github.valtetor.easymobspawncontrol.gui.screens.SpawnControlScreen;
import io.github.valtetor.easymobspawncontrol.sync.ChunkSender;
import io.github.valtetor.easymobspawncontrol.sync.ConfigSnapshot;
import io.github.valtetor.easymobspawncontrol.sync.ConfigSnapshots;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Client-side handler for config-transfer streams; the mirror of {@link SyncServerStreams}. */
public final class ClientSyncStreams {

    private static final Logger LOGGER = LoggerFactory.getLogger(ClientSyncStreams.class);
    /**
     * A fetch counts as expired 30 seconds after its handshake arrived, both for tick and for
     * letting a new requestFetch through.
     */
    private static final long INCOMING_TIMEOUT_MS = 30_000L;
    /** Key of the one outgoing stream to the server. */
    private static final Object SERVER_KEY = "server";

    /** The fetch being received, if any. */
    private static Incoming incoming;
    /** Payload waiting for the server's save handshake. */
    private static byte[] pendingSave;
    /**
     * True between sending a fetch request and receiving its handshake, so repeated calls do not
     * send duplicate requests.
     */
    private static boolean fetchRequested;

    private ClientSyncStreams() {
    }

    /** Ask the server for its current config; the control screen opens when it has arrived. */
    public static void requestFetch() {
        // A live transfer blocks a new request, but an expired one does not, even before tick has
        // cleared it.
        if (fetchRequested || (incoming != null && !incoming.isExpired())) return;
        fetchRequested = true;
        NetworkHandler.INSTANCE.sendToServer(new SyncRequestPacket(SyncRequestPacket.FETCH));
    }

    /** Keep the payload and ask the server to open a receive window for it. */
    public static void requestSave(byte[] payload) {
        // A second call before the handshake replaces the first payload, so only the latest one is
        // sent.
        pendingSave = payload;
        NetworkHandler.INSTANCE.sendToServer(new SyncRequestPacket(SyncRequestPacket.SAVE));
    }

    /** The server's handshake for a fetch or a save. */
    public static void onResponse(SyncResponsePacket msg) {
        // Any direction other than FETCH is handled as a save handshake.
        if (msg.direction() == SyncRequestPacket.FETCH) {
            fetchRequested = false;
            if (!msg.allowed()) {
                // A refusal also drops any fetch transfer already in progress.
                incoming = null;
                return;
            }
            // Replaces any earlier transfer, so late chunks carrying the old id are dropped in
            // onChunk.
            incoming = new Incoming(msg.transferId(), msg.totalChunks(), msg.totalBytes(), msg.checksum());
            return;
        }

        byte[] payload = pendingSave;
        // Cleared before the checks so a refused or repeated handshake cannot send the same
        // payload again.
        pendingSave = null;
        if (!msg.allowed() || payload == null) return;
        // Each chunk goes out with its index; only the last one carries the checksum of the whole
        // payload, and the others send 0.
        boolean queued = ChunkSender.enqueueToServer(SERVER_KEY, msg.transferId(), payload, (tid, i, last, data) ->
                NetworkHandler.INSTANCE.sendToServer(new SyncChunkUpPacket(tid, i, data, last,
                        last ? ConfigSnapshots.checksum(payload) : 0L)));
        if (!queued) {
            LOGGER.warn("EasyMSC: failed to queue save stream");
        }
    }

    /** A fetch chunk arrived; assemble, validate, open the control screen. */
    public static void onChunk(SyncChunkPacket msg) {
        Incoming in = incoming;
        // Chunks with no fetch in progress or with another transfer id are ignored.
        if (in == null || in.transferId != msg.transferId()) {
            LOGGER.debug("EasyMSC: dropping unsolicited fetch chunk");
            return;
        }
        // Keyed by index, so a repeated index overwrites the earlier data and is not counted
        // twice; completion depends on distinct indices.
        in.chunks.put(msg.index(), msg.data());
        if (in.chunks.size() < in.totalChunks) return;
        // Cleared before validation, so a failed transfer ends here and a new fetch must be
        // requested.
        incoming = null;

        byte[] payload = assemble(in);
        Minecraft mc = Minecraft.m_91087_();
        // Three failures share one message: an index from 0 to totalChunks-1 missing (assemble
        // returns null), a length different from the handshake's totalBytes, or a checksum
        // mismatch.
        if (payload == null || payload.length != in.totalBytes || ConfigSnapshots.checksum(payload) != in.checksum) {
            // With no local player the failure is silent.
            if (mc.f_91074_ != null)
                mc.f_91074_.m_213846_(Component.m_237113_("EasyMSC: config transfer aborted (checksum mismatch)."));
            return;
        }
        ConfigSnapshot s;
        try {
            s = ConfigSnapshots.fromBytes(payload);
        } catch (Exception e) {
            ConfigSnapshots.logDecodeError(e, null);
            return;
        }
        // A null snapshot is dropped without telling the player.
        if (s == null) return;
        // Null collections become empty mutable ones, except dimensionSpawnCaps and misc, which
        // are passed through as they are.
        PreviewDataManager previewData = new PreviewDataManager(
                orEmpty(s.spawnRates), s.bannedMobs == null ? new java.util.ArrayList<>() : s.bannedMobs,
                orEmpty(s.spawnCaps), s.dimensionSpawnCaps, orEmpty(s.dimensionBannedMobs),
                orEmpty(s.disabledMobSpawnTypes), orEmpty(s.biomeSpawns), orEmpty(s.biomeBannedMobs),
                orEmpty(s.spawnRules), orEmpty(s.biomeSpawnAssignments), orEmpty(s.spawnRuleAssignments),
                orEmpty(s.structureSpawns), orEmpty(s.structureSpawnAssignments), orEmpty(s.discardChances),
                orEmpty(s.attributes), orEmpty(s.equipment), orEmpty(s.drops),
                s.disabledVanillaDrops == null ? new java.util.HashSet<>() : s.disabledVanillaDrops,
                orEmpty(s.spawnData), orEmpty(s.despawn), orEmpty(s.customMobCaps), orEmpty(s.dimensionCustomMobCaps),
                s.misc);
        if (mc.f_91074_ != null) mc.m_91152_(new SpawnControlScreen(previewData, true));
    }

    private static <K, V> Map<K, V> orEmpty(Map<K, V> map) {
        // A non-null map is returned itself, not a copy.
        return map == null ? new HashMap<>() : map;
    }

    private static byte[] assemble(Incoming in) {
        int total = 0;
        // First pass sizes the output and returns null if any index is missing; chunks of 3, 3 and
        // 2 bytes give a total of 8.
        for (int i = 0; i < in.totalChunks; i++) {
            byte[] part = in.chunks.get(i);
            if (part == null) return null;
            total += part.length;
        }
        byte[] out = new byte[total];
        int offset = 0;
        // Second pass copies in index order, so the result does not depend on the order in which
        // chunks arrived.
        for (int i = 0; i < in.totalChunks; i++) {
            byte[] part = in.chunks.get(i);
            System.arraycopy(part, 0, out, offset, part.length);
            offset += part.length;
        }
        return out;
    }

    /** Periodic tick; drops a timed-out fetch. */
    public static void tick() {
        if (incoming != null && incoming.isExpired()) {
            LOGGER.warn("EasyMSC: incoming fetch transfer timed out");
            incoming = null;
        }
    }

    private static final class Incoming {
        final long transferId;
        final int totalChunks;
        final int totalBytes;
        final long checksum;
        /**
         * Set when the handshake arrives, so the timeout covers the whole transfer and not just
         * the gap between chunks.
         */
        final long createdAt = System.currentTimeMillis();
        final Map<Integer, byte[]> chunks = new HashMap<>();

        Incoming(long transferId, int totalChunks, int totalBytes, long checksum) {
            this.transferId = transferId;
            this.totalChunks = totalChunks;
            this.totalBytes = totalBytes;
            this.checksum = checksum;
        }

        boolean isExpired() {
            return System.currentTimeMillis() - createdAt > INCOMING_TIMEOUT_MS;
        }
    }
}
