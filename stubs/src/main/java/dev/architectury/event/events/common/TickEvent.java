// Stand-in for Architectury API 9 (not the real class): only what the project calls.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import net.minecraft.server.MinecraftServer;

public interface TickEvent<T> {
    Event<Server> SERVER_POST = new Event<>();
    Event<Player> PLAYER_POST = new Event<>();

    void tick(T instance);

    interface Server extends TickEvent<MinecraftServer> {
    }

    interface Player extends TickEvent<net.minecraft.world.entity.player.Player> {
    }
}
