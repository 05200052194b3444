/*
 * Counts how many skill-grant scopes are open on the current thread. The constructor increments a
 * thread-local depth, close gives it back once, and active reports whether any scope is open.
 */
package com.pritavex.nydoexpansion.progression;

public final class SkillGrantScope implements AutoCloseable {
    private static final ThreadLocal<Integer> DEPTH = ThreadLocal.withInitial(() -> 0);
    private boolean closed;

    public SkillGrantScope() {
        DEPTH.set(DEPTH.get() + 1);
    }
    public static boolean active() {
        return DEPTH.get() > 0;
    }

    @Override
    public void close() {
        // The closed flag turns a second close into a no-op, so one scope cannot lower the depth
        // twice.
        if (closed) {
            return;
        }
        closed = true;
        int depth = DEPTH.get() - 1;
        if (depth <= 0) {
            DEPTH.remove();
        } else {
            DEPTH.set(depth);
        }
    }
}
