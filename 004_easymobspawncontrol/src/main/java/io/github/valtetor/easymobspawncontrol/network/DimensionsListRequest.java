/*
 * An empty client request. The server answers only the sender, and only if that sender passes
 * PermissionUtil's check, with a DimensionsListPacket holding the id of each dimension the running
 * server has.
 */
package io.github.valtetor.easymobspawncontrol.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/** Client → server: asks for the ids of the server's dimensions. */
public class DimensionsListRequest {

    public DimensionsListRequest() {
    }

    /**
     * The packet has no fields, so decoding and encoding read and write nothing.
     */
    public DimensionsListRequest(FriendlyByteBuf buf) {
    }

    public void encode(FriendlyByteBuf buf) {
    }

    public static void handle(DimensionsListRequest msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // Arriving on the client it is marked unhandled and ignored.
        if (!context.getDirection().getReceptionSide().isServer()) {
            context.setPacketHandled(false);
            return;
        }

        // Runs on the server main thread, where reading the server's dimension keys belongs.
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            // Without a sender there is nobody to reply to.
            if (sender == null) {
                return;
            }

            // A player without permission gets no reply at all, not an error packet.
            if (PermissionUtil.hasNoPermissions(sender, sender.f_8924_)) {
                return;
            }

            List<String> dimensions = new ArrayList<>();
            for (ResourceKey<Level> dimKey : sender.f_8924_.m_129784_()) {
                dimensions.add(dimKey.m_135782_().toString());
            }
            // Sent only to the requesting player, not broadcast.
            NetworkHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> sender), new DimensionsListPacket(dimensions));
        });

        context.setPacketHandled(true);
    }
}
