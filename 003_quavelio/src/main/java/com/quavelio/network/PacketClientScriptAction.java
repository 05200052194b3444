/*
 * Carries one client action from the network to ClientActionHandler: an ActionType that selects
 * what to do, plus a CompoundTag of arguments. encode writes the type and then the tag, and decode
 * reads them back in that same order. decode substitutes an empty tag when no tag is read, so a
 * decoded packet never holds null data. handle queues the dispatch on the context's work queue
 * instead of running it inline, then marks the packet handled.
 */
package com.quavelio.network;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class PacketClientScriptAction {
    
    public enum ActionType {
        OPEN_HTML_GUI,
        CLOSE_HTML_GUI,
        SEND_TO_BROWSER,
        RUN_CLIENT_SCRIPT,
        SEND_TO_CLIENT,
        OPEN_OVERLAY,
        UPDATE_OVERLAY,
        CLOSE_OVERLAY,
        HIDE_OVERLAY,
        SHOW_OVERLAY,
        SET_OVERLAY_INTERACTIVE,
        CLOSE_ALL_OVERLAYS,
        HIDE_HUD_ELEMENT,
        SHOW_HUD_ELEMENT,
        SYNC_SCRIPTS_PATH,
        SET_GUI_ESCAPABLE
    }
    
    private final ActionType actionType;
    private final CompoundTag data;
    
    public PacketClientScriptAction(ActionType actionType, CompoundTag data) {
        this.actionType = actionType;
        this.data = data;
    }
    
    public static void encode(PacketClientScriptAction msg, FriendlyByteBuf buf) {
        buf.m_130068_(msg.actionType);
        buf.m_130079_(msg.data);
    }
    
    public static PacketClientScriptAction decode(FriendlyByteBuf buf) {
        ActionType actionType = buf.m_130066_(ActionType.class);
        CompoundTag data = buf.m_130260_();
        return new PacketClientScriptAction(actionType, data != null ? data : new CompoundTag());
    }
    
    public static void handle(PacketClientScriptAction msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The handler runs later on the queued work thread, so msg.data is read there and not
        // while the packet is being processed.
        context.enqueueWork(() -> {
            ClientActionHandler.handleAction(msg.actionType, msg.data);
        });
        context.setPacketHandled(true);
    }
    
    public ActionType getActionType() {
        return actionType;
    }
    
    public CompoundTag getData() {
        return data;
    }
}
