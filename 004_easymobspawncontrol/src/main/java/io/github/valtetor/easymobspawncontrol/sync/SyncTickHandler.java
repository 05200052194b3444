/*
 * Hooks Forge events to pump outbound sync traffic. On the server, the END phase of each tick
 * advances ChunkSender's client-bound streams and then SyncServerStreams, and a logout passes the
 * player's m_20148_() value to SyncServerStreams. On the client, the END phase of each tick
 * advances the server-bound streams and then ClientSyncStreams.
 */
package io.github.valtetor.easymobspawncontrol.sync;

import io.github.valtetor.easymobspawncontrol.network.ClientSyncStreams;
import io.github.valtetor.easymobspawncontrol.network.SyncServerStreams;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Drives ChunkSender and the sync streams at the end of every server/client tick.
 */
public final class SyncTickHandler {
    private SyncTickHandler() {}

    @Mod.EventBusSubscriber(modid = "easy_mob_spawn_control", bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static final class Server {
        @SubscribeEvent
        public static void onServerTick(TickEvent.ServerTickEvent event) {
            // Tick events fire for both START and END. Acting only on END counts each tick once,
            // so with SEND_INTERVAL_TICKS at 2 a chunk goes out every second tick rather than
            // every tick.
            if (event.phase != TickEvent.Phase.END) return;
            ChunkSender.tickClients();
            SyncServerStreams.tick();
        }

        @SubscribeEvent
        public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
            if (event.getEntity() instanceof ServerPlayer player) {
                SyncServerStreams.onPlayerDisconnect(player.m_20148_());
            }
        }
    }

    /**
     * Dist.CLIENT makes Forge register this class only on the physical client, so a dedicated
     * server never loads it.
     */
    @Mod.EventBusSubscriber(modid = "easy_mob_spawn_control", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static final class Client {
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            if (event.phase != TickEvent.Phase.END) return;
            ChunkSender.tickServers();
            ClientSyncStreams.tick();
        }
    }
}
