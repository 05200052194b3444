// Stand-in for Forge 47 (not the real class): only what the project calls.
package net.minecraftforge.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;

public class NetworkHooks {
    /** The packet that makes a modded entity appear on clients: its type, id, uuid and place (one process here, so nothing is sent). */
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        // Sends no rotation, motion or additional spawn data, unlike Forge's packet.
        return new SpawnEntity(entity.m_6095_(), entity.m_19879_(), entity.m_20148_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
    }

    /**
     * Opens the provider's menu on the server, then sends the client its type, id, title and the extra data:
     * there the type makes the client's menu from the data and the screen registered for it opens.
     */
    public static void openScreen(net.minecraft.server.level.ServerPlayer player, net.minecraft.world.MenuProvider provider, java.util.function.Consumer<net.minecraft.network.FriendlyByteBuf> extraData) {
        // The extra data is written first, as Forge does, before the menu is made and opened.
        net.minecraft.network.FriendlyByteBuf buf = new net.minecraft.network.FriendlyByteBuf(io.netty.buffer.Unpooled.buffer());
        extraData.accept(buf);
        java.util.OptionalInt id = player.m_5893_(provider);
        if (id.isEmpty()) return;
        // Any size is accepted here; Forge throws IllegalArgumentException when the data with its
        // length prefix passes 32600 bytes.
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        if (player != host.Host.serverPlayer()) return; // a player with no client: its menu is open on the server only
        net.minecraft.world.inventory.MenuType<?> type = player.f_36096_.m_6772_();
        net.minecraft.network.chat.Component title = provider.m_5446_();
        host.Loopback.toClient(() -> {
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
            net.minecraft.world.entity.player.Inventory inventory = mc.f_91074_.m_150109_();
            net.minecraft.world.inventory.AbstractContainerMenu menu = type.create(id.getAsInt(), inventory, new net.minecraft.network.FriendlyByteBuf(io.netty.buffer.Unpooled.wrappedBuffer(bytes)));
            net.minecraft.client.gui.screens.Screen screen = net.minecraft.client.gui.screens.MenuScreens.create(type, menu, inventory, title);
            if (screen == null) return;
            mc.f_91074_.f_36096_ = menu;
            mc.m_91152_(screen);
        });
        player.sendMenuContents();
    }

    public record SpawnEntity(net.minecraft.world.entity.EntityType<?> type, int id, java.util.UUID uuid, double x, double y, double z) implements Packet<ClientGamePacketListener> {
    }
}
