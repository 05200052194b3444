/*
 * Gates tree actions behind a one-use nonce per player and a minimum interval. `perform` needs the
 * current nonce, at least 150 ms since the last accepted action or invalidation, and a living,
 * non-spectator player who is still the list's entry. It rotates the nonce before dispatching, so
 * a nonce can never be used twice. The weak map drops a session with its player object.
 */
package com.pritavex.nydoexpansion.progression;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;

public final class TreeActions {
    private static final Map<ServerPlayer, Session> SESSIONS = new WeakHashMap<>();
    private record Session(UUID nonce, long last) { }
    public static UUID nonce(ServerPlayer p) { return SESSIONS.computeIfAbsent(p, k -> new Session(UUID.randomUUID(), 0L)).nonce; }
    public static void invalidate(ServerPlayer p) { SESSIONS.put(p, new Session(UUID.randomUUID(), System.nanoTime())); }
    public static boolean perform(ServerPlayer p, String action, String id, UUID nonce) {
        Session s = SESSIONS.get(p); long now = System.nanoTime();
        if (s == null || !s.nonce.equals(nonce) || now - s.last < 150_000_000L || !p.isAlive()
                || p.isSpectator() || p.server.getPlayerList().getPlayer(p.getUUID()) != p) return false;
        SESSIONS.put(p, new Session(UUID.randomUUID(), now));
        boolean ok = switch (action) {
            case "attribute" -> AttributeTree.upgrade(p, id);
            case "skill" -> SkillTree.learn(p, id);
            default -> false; };
        if (ok) p.server.getPlayerList().saveAll();
        return ok;
    }
    private TreeActions() { }
}
