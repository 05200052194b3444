/*
 * A client request to apply a progression-tree action to an id, guarded by a per-player nonce. A
 * request is processed only if its nonce matches the player's current one, so a repeated or
 * out-of-date request does nothing.
 */
package com.pritavex.nydoexpansion.network;

import com.pritavex.nydoexpansion.progression.TreeActions;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record TreeActionPacket(String action, String id, UUID nonce) {
    public static void encode(TreeActionPacket msg, FriendlyByteBuf buf) {
        buf.m_130072_(msg.action, 16);
        buf.m_130072_(msg.id, 128);
        buf.m_130077_(msg.nonce);
    }

    public static TreeActionPacket decode(FriendlyByteBuf buf) {
        return new TreeActionPacket(buf.m_130136_(16), buf.m_130136_(128), buf.m_130259_());
    }

    public static void handle(TreeActionPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ServerPlayer player = ctx.getSender();
        if (player != null) {
            ctx.enqueueWork(() -> {
                UUID before = TreeActions.nonce(player);
                // A mismatched nonce is dropped silently, with no message and no refresh.
                if (!before.equals(msg.nonce)) return;
                boolean success = TreeActions.perform(player, msg.action, msg.id, msg.nonce);
                // Replies only when perform changed the nonce. If it also returned false, the
                // player gets the failure text. In either case a new snapshot is pushed when a UI
                // session is on record.
                if (!TreeActions.nonce(player).equals(before)) {
                    if (!success) player.m_213846_(Component.m_237113_("Melhoria não concluída. Confira os pontos, itens e requisitos atualizados."));
                    UiSnapshotRequest.refresh(player);
                }
            });
        }
        ctx.setPacketHandled(true);
    }
}
