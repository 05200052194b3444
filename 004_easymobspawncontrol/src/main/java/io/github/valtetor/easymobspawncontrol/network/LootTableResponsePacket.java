/*
 * Carries a mob id and its list of item ids from the server to a client. The buffer constructor
 * reads the id and then the list, in the same order that encode writes them. On the client, handle
 * passes the decoded packet to ClientHandler on the main thread.
 */
package io.github.valtetor.easymobspawncontrol.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Server → client: the item ids of a mob's default loot table. */
public class LootTableResponsePacket {
    public final String mobId;
    public final List<String> itemIds;

    public LootTableResponsePacket(String mobId, List<String> itemIds) {
        this.mobId = mobId;
        // The list is copied, so later changes to the caller's list do not alter the packet.
        this.itemIds = new ArrayList<>(itemIds);
    }

    public LootTableResponsePacket(FriendlyByteBuf buf) {
        this.mobId = buf.m_130277_();
        this.itemIds = buf.m_236845_(FriendlyByteBuf::m_130277_);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(this.mobId);
        buf.m_236828_(this.itemIds, FriendlyByteBuf::m_130070_);
    }

    public static void handle(LootTableResponsePacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // On any side but the client, the packet is reported unhandled and dropped.
        if (!context.getDirection().getReceptionSide().isClient()) {
            context.setPacketHandled(false);
            return;
        }
        context.enqueueWork(() -> ClientHandler.handle(msg));
        context.setPacketHandled(true);
    }
}
