// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.util.thread;

import java.util.ArrayDeque;
import java.util.Queue;

/** The server's and the client's task queue; both run on the start's one thread, which drains it every tick. */
public abstract class BlockableEventLoop<R extends Runnable> implements java.util.concurrent.Executor {
    private final Thread thread = Thread.currentThread();
    private final Queue<Runnable> pending = new ArrayDeque<>();

    public boolean m_18695_() { return Thread.currentThread() == thread; }

    @Override
    public void execute(Runnable task) { pending.add(task); }

    public void runAllTasks() {
        Runnable r;
        while ((r = pending.poll()) != null) r.run();
    }
}
