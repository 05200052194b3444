/*
 * Each thread gets its own ArrayDeque, so levels pushed on one thread are invisible to others.
 * Callers push before their work and pop after, in nested order; getCurrentLevel returns the most
 * recently pushed level, and popping an empty stack is ignored.
 */
package io.github.valtetor.easymobspawncontrol;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.server.level.ServerLevel;

import org.jetbrains.annotations.Nullable;

/**
 * Thread-local stack of the server levels currently being processed.
 */
public class MobCapContext {
    private static final ThreadLocal<Deque<ServerLevel>> LEVEL_STACK =
        ThreadLocal.withInitial(ArrayDeque::new);

    public static void pushLevel(ServerLevel level) {
        LEVEL_STACK.get().push(level);
    }

    public static void popLevel() {
        Deque<ServerLevel> stack = LEVEL_STACK.get();
        if (!stack.isEmpty()) {
            stack.pop();
        }
    }

    @Nullable
    public static ServerLevel getCurrentLevel() {
        Deque<ServerLevel> stack = LEVEL_STACK.get();
        return stack.isEmpty() ? null : stack.peek();
    }
}
