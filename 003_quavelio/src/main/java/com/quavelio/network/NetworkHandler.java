/*
 * Defines the mod's single Forge SimpleChannel, quavelio:main, and registers its six packet types
 * with encode, decode and handle functions. Registration order assigns each packet's
 * discriminator, and sendToPlayer is the server-side shortcut for targeting one player.
 */
package com.quavelio.network;

import com.quavelio.QuaveLio;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {

    /**
     * Client and server must both report exactly this string; a peer with a different version is
     * not accepted on the channel.
     */
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
        .named(ResourceLocation.m_214293_("quavelio", "main"))
        .clientAcceptedVersions(version -> PROTOCOL_VERSION.equals(version))
        .serverAcceptedVersions(version -> PROTOCOL_VERSION.equals(version))
        .networkProtocolVersion(() -> PROTOCOL_VERSION)
        .simpleChannel();

    /**
     * Next free discriminator; each registerMessage call takes the current value and increments
     * it, and nothing resets it.
     */
    private static int index = 0;

    /**
     * Register all packets.
     */
    public static void register() {
        // Order fixes the ids: PacketClientQuery gets 0 and PacketCutsceneStop gets 5. Both sides
        // must register in the same order, since reordering changes which id decodes to which
        // class.
        CHANNEL.registerMessage(index++, PacketClientQuery.class,
            PacketClientQuery::encode,
            PacketClientQuery::decode,
            PacketClientQuery::handle);

        CHANNEL.registerMessage(index++, PacketClientQueryResponse.class,
            PacketClientQueryResponse::encode,
            PacketClientQueryResponse::decode,
            PacketClientQueryResponse::handle);

        CHANNEL.registerMessage(index++, PacketClientScriptAction.class,
            PacketClientScriptAction::encode,
            PacketClientScriptAction::decode,
            PacketClientScriptAction::handle);

        CHANNEL.registerMessage(index++, PacketClientEvent.class,
            PacketClientEvent::encode,
            PacketClientEvent::decode,
            PacketClientEvent::handle);

        CHANNEL.registerMessage(index++, PacketCutsceneStart.class,
            PacketCutsceneStart::encode,
            PacketCutsceneStart::decode,
            PacketCutsceneStart::handle);

        CHANNEL.registerMessage(index++, PacketCutsceneStop.class,
            PacketCutsceneStop::encode,
            PacketCutsceneStop::decode,
            PacketCutsceneStop::handle);

        // After the six registrations above, index is 6, which is the count logged.
        QuaveLio.LOGGER.info("QuaveLio network channel registered ({} packets)", index);
    }

    /**
     * Helper: send a packet to a specific player.
     */
    public static <MSG> void sendToPlayer(ServerPlayer player, MSG message) {
        // The PLAYER distributor delivers the message to this one player's connection only.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }
}
