// Stand-in for Forge 47 (not the real class): only what the project calls.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    /** Where a message arrived: its direction, its sender on the server side, and the thread of that side. */
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;
        private final Executor thread;
        private boolean handled;

        public Context(NetworkDirection direction, ServerPlayer sender, Executor thread) {
            this.direction = direction;
            this.sender = sender;
            this.thread = thread;
        }

        public NetworkDirection getDirection() { return direction; }

        public ServerPlayer getSender() { return sender; }

        /** Runs the work on the side's thread; an exception is logged there, as the game's task queue does. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            return CompletableFuture.runAsync(() -> {
                try {
                    work.run();
                } catch (RuntimeException | LinkageError e) {
                    System.err.println("[Host] Error executing task: " + e);
                    e.printStackTrace();
                    throw e;
                }
            }, thread);
        }

        public void setPacketHandled(boolean handled) { this.handled = handled; }

        public boolean getPacketHandled() { return handled; }
    }
}
