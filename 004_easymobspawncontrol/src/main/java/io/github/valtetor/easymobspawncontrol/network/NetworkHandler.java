/*
 * Creates the mod's single SimpleChannel and registers each packet type on it with its encoder,
 * decoder, handler and allowed direction. Each message takes its discriminator from the static
 * counter in registration order. Client and server must therefore register the same types in the
 * same order. MobCountListRequest sends its reply through NetworkHandler.INSTANCE.
 */
package io.github.valtetor.easymobspawncontrol.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {
    private static final String PROTOCOL_VERSION = "2";
    /**
     * Both version predicates return true for any value, so the protocol string "2" never causes a
     * peer to be refused by this check.
     */
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("easy_mob_spawn_control", "main"),
            () -> PROTOCOL_VERSION,
            acceptedVersion -> true,
            serverVersion -> true
    );

    /**
     * This is the next free discriminator and it is never reset. Each registerMessage call takes
     * the value left by the previous one, giving ids 0 to 12 for the thirteen messages below.
     */
    private static int id = 0;

    /**
     * The ids are positional, so moving or inserting a line renumbers every message after it. For
     * example, a new packet registered first would give MobCountListRequest id 1 instead of 0.
     */
    public static void register(FMLCommonSetupEvent event) {
        // client -> server
        INSTANCE.registerMessage(id++, MobCountListRequest.class, MobCountListRequest::encode, MobCountListRequest::new, MobCountListRequest::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Each Optional direction limits which side may receive the message. The handlers shown
        // here also check the reception side themselves.
        INSTANCE.registerMessage(id++, SyncRequestPacket.class, SyncRequestPacket::encode, SyncRequestPacket::new, SyncRequestPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        INSTANCE.registerMessage(id++, SyncChunkUpPacket.class, SyncChunkUpPacket::encode, SyncChunkUpPacket::new, SyncChunkUpPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        INSTANCE.registerMessage(id++, ResetConfigPacket.class, ResetConfigPacket::encode, ResetConfigPacket::new, ResetConfigPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        INSTANCE.registerMessage(id++, RemoveEntitiesPacket.class, RemoveEntitiesPacket::encode, RemoveEntitiesPacket::new, RemoveEntitiesPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        INSTANCE.registerMessage(id++, DimensionsListRequest.class, DimensionsListRequest::encode, DimensionsListRequest::new, DimensionsListRequest::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // server -> client
        INSTANCE.registerMessage(id++, SyncResponsePacket.class, SyncResponsePacket::encode, SyncResponsePacket::new, SyncResponsePacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        INSTANCE.registerMessage(id++, SyncChunkPacket.class, SyncChunkPacket::encode, SyncChunkPacket::new, SyncChunkPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        INSTANCE.registerMessage(id++, MobCountListPacket.class, MobCountListPacket::encode, MobCountListPacket::new, MobCountListPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        INSTANCE.registerMessage(id++, DimensionsListPacket.class, DimensionsListPacket::encode, DimensionsListPacket::new, DimensionsListPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // These three follow the server-to-client block but keep their own directions: the loot
        // table request goes to the server, and its response and OpenScreenPacket go to the
        // client. They take ids 10 to 12.
        INSTANCE.registerMessage(id++, LootTableRequestPacket.class, LootTableRequestPacket::encode, LootTableRequestPacket::new,LootTableRequestPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        INSTANCE.registerMessage(id++, LootTableResponsePacket.class, LootTableResponsePacket::encode, LootTableResponsePacket::new, LootTableResponsePacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        INSTANCE.registerMessage(id++, OpenScreenPacket.class, OpenScreenPacket::encode, OpenScreenPacket::new, OpenScreenPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));

    }
}
