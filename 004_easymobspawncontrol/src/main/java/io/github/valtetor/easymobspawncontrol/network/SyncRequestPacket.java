/*
 * Asks the server to open a config stream, either fetching the server's config or saving one to
 * it. The direction is a single int written by encode and read back by the decoding constructor.
 * On the server, handle checks the sender's permissions first. A denied request gets a chat
 * message plus a denied handshake, while an allowed one is routed to SyncServerStreams.
 */
package io.github.valtetor.easymobspawncontrol.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → server: request to start a fetch or save stream. Permission-gated server-side.
 *
 * <p>Direction is a plain int (0 = fetch, 1 = save), encoded as one varint.
 */
public class SyncRequestPacket {

    public static final int FETCH = 0;
    /**
     * Any value other than FETCH is handled as a save request by the server handler.
     */
    public static final int SAVE = 1;

    private final int direction;

    public SyncRequestPacket(int direction) {
        this.direction = direction;
    }

    public int direction() {
        return direction;
    }

    public SyncRequestPacket(FriendlyByteBuf buf) {
        this.direction = buf.m_130242_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(this.direction);
    }

    public static void handle(SyncRequestPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        if (!context.getDirection().getReceptionSide().isServer()) {
            context.setPacketHandled(false);
            return;
        }
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            MinecraftServer server = sender == null ? null : sender.m_20194_();
            // A task without a live sender or server does nothing and sends no response.
            if (sender == null || server == null) return;
            if (PermissionUtil.hasNoPermissions(sender, server)) {
                sender.m_213846_(Component.m_237115_("easy_mob_spawn_control.sys_msg.no_permission"));
                // The client gets the denied handshake as well as the chat message, and the
                // handshake echoes the requested direction.
                SyncServerStreams.respondDenied(sender, msg.direction());
                return;
            }
            // Only an exact 0 starts a fetch. A 1, or any other number, goes to onSaveRequest.
            if (msg.direction() == FETCH) {
                SyncServerStreams.onFetchRequest(sender, server);
            } else {
                SyncServerStreams.onSaveRequest(sender);
            }
        });
        context.setPacketHandled(true);
    }
}
