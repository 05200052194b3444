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

    /** Runs the task now on this thread, or queues it and waits for it. */
    public void m_18709_(Runnable task) {
        if (m_18695_() || thread == null) task.run();
        else execute(task);
    }

    public void runAllTasks() {
        Runnable r;
        while ((r = pending.poll()) != null) r.run();
    }

    /** Queues the task for later, even on this thread. */
    public void m_6937_(R task) { pending.add(task); }
}
