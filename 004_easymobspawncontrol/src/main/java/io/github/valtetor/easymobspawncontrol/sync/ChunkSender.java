package io.github.valtetor.easymobspawncontrol.sync;

import java.util.HashMap;
import java.util.Map;

/**
 * Throttles outbound chunked-sync streams. Streams to clients and streams to the
 * server are kept in separate maps; each key can have at most one active stream.
 *
 * Usage: call enqueue*() to start a stream, then call tick*() every server/client
 * tick to send one chunk per active stream every SEND_INTERVAL_TICKS ticks.
 */
public final class ChunkSender {
    /** Bytes per chunk packet. */
    public static final int CHUNK_SIZE = 16_000;

    /** Send a chunk packet every N ticks (per active stream). */
    public static final int SEND_INTERVAL_TICKS = 2;

    /** The per-format packet send callback: (transferId, chunkIndex, isLast, data). */
    public interface ChunkSink {
        /**
         * isLast is true only for index totalChunks - 1. A zero-length payload still produces one
         * empty chunk with isLast true.
         */
        void send(long transferId, int chunkIndex, boolean isLast, byte[] data);
    }

    private static final class Outgoing {
        final long transferId;
        final byte[] payload;
        final int totalChunks;
        final ChunkSink chunkSender;
        int nextIndex = 0;

        Outgoing(long transferId, byte[] payload, ChunkSink chunkSender) {
            this.transferId = transferId;
            this.payload = payload;
            // Fixed at construction; nextIndex counts from 0 up to this value.
            this.totalChunks = chunkCount(payload.length);
            this.chunkSender = chunkSender;
        }
    }

    /**
     * The key's equals/hashCode decides the one-stream-per-key rule. Each direction has its own
     * map, so the same key can be streaming both ways at once.
     */
    private static final Map<Object, Outgoing> TO_CLIENT = new HashMap<>();
    private static final Map<Object, Outgoing> TO_SERVER = new HashMap<>();

    /**
     * Separate counters let each side throttle on its own tick loop.
     */
    private static long clientTickCounter = 0;
    private static long serverTickCounter = 0;

    private ChunkSender() {}

    /** Number of chunks a payload of totalBytes breaks into (at least one). */
    public static int chunkCount(int totalBytes) {
        // Ceiling division with a floor of one: 0 bytes gives 1, 16000 gives 1, 16001 gives 2,
        // 40000 gives 3.
        return Math.max(1, (totalBytes + CHUNK_SIZE - 1) / CHUNK_SIZE);
    }

    // ---- server -> client ----

    /** Start streaming a payload to one player. Returns false if a stream to that player is already active. */
    public static boolean enqueueToClient(Object playerKey, long transferId, byte[] payload, ChunkSink chunkSender) {
        // The first chunk goes out synchronously. False also means that send threw.
        return enqueue(TO_CLIENT, playerKey, transferId, payload, chunkSender);
    }

    /** True while a stream to this player is still draining. */
    public static boolean isStreamingToClient(Object playerKey) {
        return TO_CLIENT.containsKey(playerKey);
    }

    /** Cancel any stream under this key, in both directions. */
    public static void cancelKey(Object key) {
        // The sink is not told; chunks already sent stay sent.
        TO_CLIENT.remove(key);
        TO_SERVER.remove(key);
    }

    // ---- client -> server ----

    /** Start streaming a payload to the server. Returns false if a stream under that key is already active. */
    public static boolean enqueueToServer(Object serverKey, long transferId, byte[] payload, ChunkSink chunkSender) {
        return enqueue(TO_SERVER, serverKey, transferId, payload, chunkSender);
    }

    // ---- tick drivers ----

    /** Call every server tick. Pops chunks to all clients N ticks apart. */
    public static void tickClients() {
        clientTickCounter++;
        // With an interval of 2, flushes run on ticks 2, 4, 6 and so on. A 40000-byte payload
        // sends chunk 0 at enqueue and chunks 1 and 2 on the next two flushes.
        if (clientTickCounter % SEND_INTERVAL_TICKS != 0) return;
        flush(TO_CLIENT);
    }

    /** Call every client tick. Pops chunks to the server N ticks apart. */
    public static void tickServers() {
        serverTickCounter++;
        if (serverTickCounter % SEND_INTERVAL_TICKS != 0) return;
        flush(TO_SERVER);
    }

    // ---- shared helpers ----

    private static boolean enqueue(Map<Object, Outgoing> map, Object key, long transferId, byte[] payload, ChunkSink chunkSender) {
        // An active stream is left untouched. Callers must cancel it or wait until it drains.
        Outgoing existing = map.get(key);
        if (existing != null) {
            // Only one stream at a time per key.
            return false;
        }
        final Outgoing out = new Outgoing(transferId, payload, chunkSender);
        // The entry is stored before the first send so that a failing send removes exactly this
        // entry.
        map.put(key, out);
        // Send the first chunk immediately.
        return sendNext(map, out, key);
    }

    private static void flush(Map<Object, Outgoing> map) {
        // The loop walks a copy of the entries, because sendNext and the removal below change the
        // map while it runs.
        for (Map.Entry<Object, Outgoing> e : map.entrySet().toArray(new Map.Entry[0])) {
            if (!sendNext(map, e.getValue(), e.getKey())) {
                // Two-argument remove only drops the entry if the key still maps to this stream,
                // so a newer stream under the same key survives.
                map.remove(e.getKey(), e.getValue());
            }
        }
    }

    /** Sends one chunk. Returns false when the stream is finished or sending failed. */
    private static boolean sendNext(Map<Object, Outgoing> map, Outgoing out, Object key) {
        // After the isLast chunk the stream stays in the map until the next flush reaches this
        // check. isStreamingToClient therefore stays true for one more interval.
        if (out.nextIndex >= out.totalChunks) {
            map.remove(key, out);
            return false;
        }
        final int offset = out.nextIndex * CHUNK_SIZE;
        // Only the last chunk is shorter. For 40000 bytes, index 2 gives offset 32000 and length
        // 8000.
        final int length = Math.min(CHUNK_SIZE, out.payload.length - offset);
        final byte[] data = new byte[length];
        System.arraycopy(out.payload, offset, data, 0, length);
        final boolean isLast = (out.nextIndex == out.totalChunks - 1);
        // Only Exception is caught; an Error still propagates out of the tick. nextIndex is not
        // advanced on failure.
        try {
            out.chunkSender.send(out.transferId, out.nextIndex, isLast, data);
        } catch (Exception t) {
            // Drop the failed stream.
            map.remove(key, out);
            return false;
        }
        // The index advances only after a successful send.
        out.nextIndex++;
        return true;
    }
}
