package com.quavelio.server;

import com.quavelio.QuaveLio;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

/**
 * Manages pending asynchronous queries.
 * Each query has a UUID, a callback, and a timestamp.
 * When the response arrives, the callback is invoked and the entry is removed.
 * Queries time out after {@value #TIMEOUT_MS}ms.
 */
public class PendingQueryManager {

    /**
     * Expiry only happens when cleanup() runs; a query older than this still completes normally if
     * its response arrives before the next cleanup.
     */
    private static final long TIMEOUT_MS = 10_000;
    private static final Map<UUID, PendingQuery> pending = new ConcurrentHashMap<>();

    private static class PendingQuery {
        final Consumer<CompoundTag> callback;
        final long timestamp;

        PendingQuery(Consumer<CompoundTag> callback, long timestamp) {
            this.callback = callback;
            this.timestamp = timestamp;
        }
    }

    /**
     * Register a pending query with its callback.
     */
    public static void registerQuery(UUID queryId, Consumer<CompoundTag> callback) {
        // A repeated queryId replaces the earlier entry, whose callback is then never invoked.
        pending.put(queryId, new PendingQuery(callback, System.currentTimeMillis()));
    }

    /**
     * Complete a query — invoke the callback and remove from pending.
     */
    public static void completeQuery(UUID queryId, CompoundTag response, ServerPlayer sender) {
        // Removing before invoking means a duplicate response finds nothing and only logs a
        // warning, so each callback runs at most once.
        PendingQuery query = pending.remove(queryId);
        if (query != null) {
            try {
                query.callback.accept(response);
            } catch (Exception e) {
                QuaveLio.LOGGER.error("Error in query callback for {}", queryId, e);
            }
        } else {
            QuaveLio.LOGGER.warn("Received response for unknown/expired query: {}", queryId);
        }
    }

    /**
     * Clean up timed-out queries.
     */
    public static void cleanup() {
        long now = System.currentTimeMillis();
        pending.entrySet().removeIf(entry -> {
            // Expired entries are dropped without calling their callback, and a later response
            // logs the warning in completeQuery. E.g. registered at 1000 ms, dropped by a cleanup
            // at 11001 ms or later.
            if (now - entry.getValue().timestamp > TIMEOUT_MS) {
                QuaveLio.LOGGER.debug("Query {} timed out", entry.getKey());
                return true;
            }
            return false;
        });
    }
}
