/*
 * Routes server packets to whatever client screen is open. Each screen handler checks the current
 * screen's type, and for drops also the mob id, and updates it only on a match, so a reply
 * arriving after the player has switched or closed screens is dropped. Sync handshakes go to
 * ClientSyncStreams, and an open request goes to ModClient.tryOpenControlGui.
 */
package io.github.valtetor.easymobspawncontrol.network;

import io.github.valtetor.easymobspawncontrol.ModClient;
import io.github.valtetor.easymobspawncontrol.gui.screens.DimensionBanSelectScreen;
import io.github.valtetor.easymobspawncontrol.gui.screens.MobCapScreen;
import io.github.valtetor.easymobspawncontrol.gui.screens.MobDropScreen;
import io.github.valtetor.easymobspawncontrol.gui.screens.SpawnControlScreen;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

/** Client-side handling of the server's packets. */
@OnlyIn(Dist.CLIENT)
public class ClientHandler {

    public static void handle(SyncResponsePacket msg) {
        ClientSyncStreams.onResponse(msg);
    }

    public static void handle(MobCountListPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Queued on the client main thread because it touches the live screen; the counts are
        // stored before the list is rebuilt from them.
        ctx.get().enqueueWork(() -> {
            if (Minecraft.m_91087_().f_91080_ instanceof SpawnControlScreen screen) {
                screen.getMobListManager().setMobCounts(msg.radius, msg.mobCounts);
                screen.refreshMobList();
            }
        });
    }

    /**
     * Only the dimension ban-select and mob-cap screens take the list; on any other screen it is
     * discarded.
     */
    public static void handle(DimensionsListPacket msg) {
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen instanceof DimensionBanSelectScreen dimensionBanScreen) {
            dimensionBanScreen.setAvailableDimensions(msg.dimensions);
        } else if (screen instanceof MobCapScreen mobCapScreen) {
            mobCapScreen.setAvailableDimensions(msg.dimensions);
        }
    }

    public static void handle(LootTableResponsePacket msg) {
        // The id check discards defaults meant for a different mob, such as a reply to an earlier
        // request after the player moved to another mob's drop screen.
        if (Minecraft.m_91087_().f_91080_ instanceof MobDropScreen dropScreen && dropScreen.mobId.equals(msg.mobId)) {
            dropScreen.setDefaultDrops(msg.itemIds);
        }
    }

    public static void handle(OpenScreenPacket msg) {
        // The packet's fields are not read; its arrival alone triggers the open.
        ModClient.tryOpenControlGui(true);
    }
}
