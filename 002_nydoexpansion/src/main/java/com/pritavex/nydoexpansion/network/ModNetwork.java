/*
 * Builds the mod's one SimpleChannel and assigns message ids to its four packet types. register
 * must run before any of them is sent. Three packet types go from client to server, and the
 * snapshot reply goes from server to client.
 */
package com.pritavex.nydoexpansion.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetwork {
    /**
     * Both sides accept only an exact match of this string, so a client and a server holding
     * different values refuse the channel.
     */
    private static final String PROTOCOL = "11";
    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
            .named(new ResourceLocation("nydoexpansion", "main"))
            .networkProtocolVersion(() -> PROTOCOL)
            .clientAcceptedVersions(PROTOCOL::equals)
            .serverAcceptedVersions(PROTOCOL::equals)
            .simpleChannel();

    /**
     * Each registration takes the current value and then increments it, so ids follow call order:
     * tree action 0, training 1, snapshot request 2, snapshot 3. Reordering the calls changes the
     * ids on the wire, and both sides must agree on them.
     */
    private static int id;

    public static void register() {
        CHANNEL.registerMessage(id++, TreeActionPacket.class,
                TreeActionPacket::encode,
                TreeActionPacket::decode,
                TreeActionPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        CHANNEL.registerMessage(id++, TrainingActionPacket.class,
                TrainingActionPacket::encode,
                TrainingActionPacket::decode,
                TrainingActionPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        CHANNEL.registerMessage(id++, UiSnapshotRequest.class,
                UiSnapshotRequest::encode,
                UiSnapshotRequest::decode,
                UiSnapshotRequest::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        CHANNEL.registerMessage(id++, UiSnapshotPacket.class,
                UiSnapshotPacket::encode,
                UiSnapshotPacket::decode,
                UiSnapshotPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    /**
     * Has no instances; the class holds only static members.
     */
    private ModNetwork() {
    }
}
