// Stand-in for Architectury API 9 (not the real class): only what the project calls.
package dev.architectury.networking;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/** Custom packets between the client and the server of this one process, always copied through their bytes. */
public final class NetworkManager {
    private static final Map<ResourceLocation, NetworkReceiver> C2S = new HashMap<>();
    private static final Map<ResourceLocation, NetworkReceiver> S2C = new HashMap<>();

    public static Side s2c() { return Side.S2C; }

    public static Side c2s() { return Side.C2S; }

    public static void registerReceiver(Side side, ResourceLocation id, NetworkReceiver receiver) {
        (side == Side.C2S ? C2S : S2C).put(id, receiver);
    }

    public static void sendToServer(ResourceLocation id, FriendlyByteBuf buf) {
        ServerPlayer sender = host.Host.serverPlayer();
        byte[] bytes = copy(buf);
        host.Loopback.toServer(() -> receive(C2S, id, bytes, sender, sender.f_8924_));
    }

    /**
     * Architectury sends to any player's connection, but this stub drops the packet without a
     * message for every player except Host.serverPlayer().
     */
    public static void sendToPlayer(ServerPlayer player, ResourceLocation id, FriendlyByteBuf buf) {
        if (player != host.Host.serverPlayer()) return; // only the first player has a client
        byte[] bytes = copy(buf);
        host.Loopback.toClient(() -> receive(S2C, id, bytes, Minecraft.m_91087_().f_91074_, Minecraft.m_91087_()));
    }

    private static byte[] copy(FriendlyByteBuf buf) {
        byte[] bytes = new byte[buf.readableBytes()];
        buf.getBytes(buf.readerIndex(), bytes);
        return bytes;
    }

    private static void receive(Map<ResourceLocation, NetworkReceiver> receivers, ResourceLocation id, byte[] bytes, Player player, java.util.concurrent.Executor thread) {
        NetworkReceiver receiver = receivers.get(id);
        if (receiver == null) {
            System.out.println("[Network] no receiver for " + id);
            return;
        }
        receiver.receive(new FriendlyByteBuf(io.netty.buffer.Unpooled.wrappedBuffer(bytes)), new PacketContext() {
            @Override
            public Player getPlayer() { return player; }

            @Override
            public void queue(Runnable runnable) { thread.execute(runnable); }
        });
    }

    public enum Side {
        S2C, C2S
    }

    @FunctionalInterface
    public interface NetworkReceiver {
        void receive(FriendlyByteBuf buf, PacketContext context);
    }

    public interface PacketContext {
        Player getPlayer();

        void queue(Runnable runnable);
    }
}
