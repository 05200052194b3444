// Stand-in for Architectury API 9 (not the real class): only what the project calls.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import net.minecraft.server.MinecraftServer;

public interface LifecycleEvent {
    Event<ServerState> SERVER_STARTING = new Event<>();
    Event<ServerState> SERVER_STOPPING = new Event<>();

    interface ServerState {
        void stateChanged(MinecraftServer server);
    }
}
