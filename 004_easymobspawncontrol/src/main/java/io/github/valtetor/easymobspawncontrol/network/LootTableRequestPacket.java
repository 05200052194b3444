/*
 * Answers a client's request for a mob's loot items. handle runs only on the server and queues its
 * work for the main thread. That work checks the sender and its permissions, then resolves the mob
 * id to an entity type. It replies to that sender alone with a LootTableResponsePacket holding the
 * cached item ids. Any failed check ends the work and sends no reply.
 */
package io.github.valtetor.easymobspawncontrol.network;

import io.github.valtetor.easymobspawncontrol.ServerEventsHandler;

import java.util.ArrayList;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

/** Client → server: asks for the item ids of a mob's default loot table. */
public class LootTableRequestPacket {
    public final String mobId;

    public LootTableRequestPacket(String mobId) {
        this.mobId = mobId;
    }

    public LootTableRequestPacket(FriendlyByteBuf buf) {
        this.mobId = buf.m_130277_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(this.mobId);
    }

    public static void handle(LootTableRequestPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // Arriving on any side but the server, the packet is reported unhandled and nothing is
        // queued.
        if (!context.getDirection().getReceptionSide().isServer()) {
            context.setPacketHandled(false);
            return;
        }

        // The checks and the reply run later, on the main thread, so the packet is marked handled
        // below before they have run.
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if (sender == null) {
                return;
            }

            if (PermissionUtil.hasNoPermissions(sender, sender.f_8924_)) {
                return;
            }

            // An id that resolves to no entity type produces no reply, rather than an empty list.
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.m_135820_(msg.mobId));
            if (type == null) {
                return;
            }
            // The cached items are copied into a fresh list before they go into the reply.
            ArrayList<String> itemIds = new ArrayList<>(ServerEventsHandler.getCachedLoot(type.m_20677_()));
            // The reply goes only to the requesting player and carries the requested id back with
            // the items.
            NetworkHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> sender), new LootTableResponsePacket(msg.mobId, itemIds));
        });

        context.setPacketHandled(true);
    }
}
