/*
 * Carries a single flag that tells the client whether to pause or stop the active cutscene; the
 * no-argument constructor means stop. encode writes the flag as one boolean and decode reads it
 * back. handle queues CutsceneCamera.handleStop, which runs only on the client, and then marks the
 * packet handled.
 */
package com.quavelio.network;

import com.quavelio.client.CutsceneCamera;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → Client packet that stops or pauses the active cutscene.
 */
public class PacketCutsceneStop {

    private final boolean isPause;

    public PacketCutsceneStop() {
        this(false);
    }

    public PacketCutsceneStop(boolean isPause) {
        this.isPause = isPause;
    }

    public static void encode(PacketCutsceneStop msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.isPause);
    }

    public static PacketCutsceneStop decode(FriendlyByteBuf buf) {
        return new PacketCutsceneStop(buf.readBoolean());
    }

    public static void handle(PacketCutsceneStop msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // With Dist.CLIENT, the client-only camera code never runs on a dedicated server; on
            // that side the queued task does nothing.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                CutsceneCamera.handleStop(msg);
            });
        });
        ctx.get().setPacketHandled(true);
    }

    public boolean isPause() {
        return isPause;
    }
}
