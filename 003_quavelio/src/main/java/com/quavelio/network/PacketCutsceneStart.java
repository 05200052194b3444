/*
 * Flattens a CutsceneData into a list of KeyframeEntry values plus playback settings, sends them,
 * and rebuilds the same structure on the receiving side for CutsceneCamera.handleStart. Both
 * public constructors copy the keyframes through toEntries, while decode hands the list it read to
 * the private constructor. On the wire there are five header fields, then a keyframe count, then
 * ten fields per keyframe, and encode and decode must keep this exact order. The short constructor
 * starts at keyframe 0 with offset 0 and startInHold false.
 */
package com.quavelio.network;

import com.quavelio.client.CutsceneCamera;
import com.quavelio.server.cutscene.CutsceneData;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → Client packet that starts a cutscene. Contains all keyframes,
 * playback speed, and whether to show cinematic black bars.
 */
public class PacketCutsceneStart {

    private final List<KeyframeEntry> keyframes;
    private final float speed;
    private final boolean showBars;
    /**
     * startKeyframe, startTickOffset and startInHold are not checked against the keyframe list
     * here; they pass through unchanged to the client.
     */
    private final int startKeyframe;
    private final int startTickOffset;
    private final boolean startInHold;

    public PacketCutsceneStart(CutsceneData data, float speed, boolean showBars) {
        this(toEntries(data), speed, showBars, 0, 0, false);
    }

    public PacketCutsceneStart(CutsceneData data, float speed, boolean showBars,
                               int startKeyframe, int startTickOffset, boolean startInHold) {
        this(toEntries(data), speed, showBars, startKeyframe, startTickOffset, startInHold);
    }

    private PacketCutsceneStart(List<KeyframeEntry> keyframes, float speed, boolean showBars,
                                int startKeyframe, int startTickOffset, boolean startInHold) {
        this.keyframes = keyframes;
        this.speed = speed;
        this.showBars = showBars;
        this.startKeyframe = startKeyframe;
        this.startTickOffset = startTickOffset;
        this.startInHold = startInHold;
    }

    /**
     * Copies each keyframe's ten values in list order. An empty keyframe list gives an empty list
     * here and a count of 0 on the wire. A null easing becomes "smoothstep" through the
     * KeyframeEntry constructor.
     */
    private static List<KeyframeEntry> toEntries(CutsceneData data) {
        List<KeyframeEntry> entries = new ArrayList<>();
        for (CutsceneData.Keyframe kf : data.getKeyframes()) {
            entries.add(new KeyframeEntry(kf.x, kf.y, kf.z, kf.pitch, kf.yaw,
                    kf.travelTicks, kf.holdTicks, kf.transition, kf.fadeTicks, kf.easing));
        }
        return entries;
    }

    public static void encode(PacketCutsceneStart msg, FriendlyByteBuf buf) {
        buf.writeFloat(msg.speed);
        buf.writeBoolean(msg.showBars);
        buf.m_130130_(msg.startKeyframe);
        buf.m_130130_(msg.startTickOffset);
        buf.writeBoolean(msg.startInHold);
        // The count goes before the entries so that decode knows how many ten-field groups to
        // read; for 3 keyframes it writes 3 and then 30 values.
        buf.m_130130_(msg.keyframes.size());
        for (KeyframeEntry kf : msg.keyframes) {
            buf.writeDouble(kf.x);
            buf.writeDouble(kf.y);
            buf.writeDouble(kf.z);
            buf.writeFloat(kf.pitch);
            buf.writeFloat(kf.yaw);
            buf.m_130130_(kf.travelTicks);
            buf.m_130130_(kf.holdTicks);
            // transition and easing are written with the same 32 argument that decode passes when
            // it reads them; keep the two in step.
            buf.m_130072_(kf.transition, 32);
            buf.m_130130_(kf.fadeTicks);
            buf.m_130072_(kf.easing, 32);
        }
    }

    public static PacketCutsceneStart decode(FriendlyByteBuf buf) {
        float speed = buf.readFloat();
        boolean showBars = buf.readBoolean();
        int startKeyframe = buf.m_130242_();
        int startTickOffset = buf.m_130242_();
        boolean startInHold = buf.readBoolean();
        int count = buf.m_130242_();
        // Java evaluates constructor arguments left to right, so these reads consume the buffer in
        // exactly the sequence encode wrote: x, y, z, pitch, yaw, travel, hold, transition, fade,
        // easing.
        List<KeyframeEntry> kfs = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            kfs.add(new KeyframeEntry(
                    buf.readDouble(), buf.readDouble(), buf.readDouble(),
                    buf.readFloat(), buf.readFloat(),
                    buf.m_130242_(), buf.m_130242_(), buf.m_130136_(32),
                    buf.m_130242_(), buf.m_130136_(32)
            ));
        }
        return new PacketCutsceneStart(kfs, speed, showBars, startKeyframe, startTickOffset, startInHold);
    }

    public static void handle(PacketCutsceneStart msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // unsafeRunWhenOn with Dist.CLIENT invokes CutsceneCamera only on the client side, so
            // the camera class is not touched on a dedicated server.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                CutsceneCamera.handleStart(msg);
            });
        });
        ctx.get().setPacketHandled(true);
    }

    // ── Accessors ────────────────────────────────────────────────────
    public List<KeyframeEntry> keyframes() { return keyframes; }
    public float speed()                   { return speed; }
    public boolean showBars()              { return showBars; }
    public int startKeyframe()               { return startKeyframe; }
    public int startTickOffset()             { return startTickOffset; }
    public boolean startInHold()             { return startInHold; }

    /**
     * Holds one keyframe as final values. Both the sending and the receiving side build it, so the
     * easing default is applied on each side.
     */
    public static class KeyframeEntry {
        public final double x, y, z;
        public final float pitch, yaw;
        public final int travelTicks;
        public final int holdTicks;
        public final String transition;
        public final int fadeTicks;
        public final String easing;

        public KeyframeEntry(double x, double y, double z, float pitch, float yaw,
                             int travelTicks, int holdTicks, String transition, int fadeTicks, String easing) {
            this.x = x; this.y = y; this.z = z;
            this.pitch = pitch; this.yaw = yaw;
            this.travelTicks = travelTicks; this.holdTicks = holdTicks;
            this.transition = transition; this.fadeTicks = fadeTicks;
            // Only easing gets a default; a null transition is stored as null and reaches encode
            // unchanged.
            this.easing = easing != null ? easing : "smoothstep";
        }

        // Accessors
        public double x()                  { return x; }
        public double y()                  { return y; }
        public double z()                  { return z; }
        public float pitch()               { return pitch; }
        public float yaw()                 { return yaw; }
        public int travelTicks()           { return travelTicks; }
        public int holdTicks()             { return holdTicks; }
        public String transition()         { return transition; }
        public int fadeTicks()             { return fadeTicks; }
        public String easing()             { return easing; }
    }
}
