// Stand-in for Architectury API 9 (not the real class): only what the project calls.
package dev.architectury.event.events.client;

import dev.architectury.event.Event;
import net.minecraft.client.player.LocalPlayer;

public interface ClientPlayerEvent {
    Event<ClientPlayerJoin> CLIENT_PLAYER_JOIN = new Event<>();
    Event<ClientPlayerQuit> CLIENT_PLAYER_QUIT = new Event<>();

    interface ClientPlayerJoin {
        void join(LocalPlayer player);
    }

    interface ClientPlayerQuit {
        void quit(LocalPlayer player);
    }
}
