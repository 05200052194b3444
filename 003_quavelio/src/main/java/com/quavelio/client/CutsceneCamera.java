/*
 * Plays a client-side camera path built from the keyframe list in a start packet. handleStart
 * loads the list and places the camera at the starting keyframe. clientTick runs once per client
 * tick and moves each keyframe through a small phase machine (travel, hold or fade), counting with
 * ticksInSegment. updateCamera runs at render time with a partial tick and fills in travel
 * positions between ticks using easing, a spline and angle interpolation. All state is static and
 * shared, so only one cutscene runs at a time; handleStop pauses or ends it, and the accessors
 * give position, fade and bar state to rendering code.
 */
package com.quavelio.client;

import com.quavelio.QuaveLio;
import com.quavelio.network.PacketCutsceneStart;
import com.quavelio.network.PacketCutsceneStart.KeyframeEntry;
import com.quavelio.network.PacketCutsceneStop;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class CutsceneCamera {

    // ── Cutscene State ─────────────────────────────────────────────────────
    private static boolean active = false;
    private static boolean paused = false;
    /**
     * Stays null until the first handleStart; clientTick and updateCamera check for null before
     * indexing.
     */
    private static List<PacketCutsceneStart.KeyframeEntry> keyframes;
    /**
     * Divides every tick duration from the keyframes, so at speed 2.0 a travelTicks of 40 plays in
     * 20 ticks.
     */
    private static float speed = 1.0f;
    private static boolean showBars = false;

    // ── Playback State ─────────────────────────────────────────────────────
    private static int currentKeyframe = 0;
    /**
     * Counts ticks since the current phase began and is reset to 0 at every phase change.
     */
    private static int ticksInSegment = 0;
    /**
     * inHold and inFade pick the phase; when both are false the camera is travelling toward
     * currentKeyframe.
     */
    private static boolean inHold = false;
    private static boolean inFade = false;

    // ── Current Camera Position ────────────────────────────────────────────
    private static double camX, camY, camZ;
    /**
     * Written by clientTick when it snaps to a keyframe, and by updateCamera for positions in
     * between.
     */
    private static float camPitch, camYaw;

    // ── Fade ───────────────────────────────────────────────────────────────
    private static float fadeOpacity = 0.0f;

    // ── Saved options ──────────────────────────────────────────────────────
    private static boolean savedBobView = false;

    // ── API: Start ─────────────────────────────────────────────────────────
    public static void handleStart(PacketCutsceneStart packet) {
        keyframes = packet.keyframes();
        speed = packet.speed();
        showBars = packet.showBars();
        currentKeyframe = packet.startKeyframe();
        ticksInSegment = packet.startTickOffset();
        inHold = packet.startInHold();
        inFade = false;
        paused = false;
        fadeOpacity = 0.0f;

        // An empty list returns before the option is saved or changed, so the option keeps its
        // current value.
        if (keyframes.isEmpty()) {
            active = false;
            return;
        }

        // Disable view bobbing for the duration of the cutscene
        Minecraft mc = Minecraft.m_91087_();
        // The current value is read before it is overwritten, so handleStop or the final advance
        // can put it back.
        savedBobView = mc.f_91066_.m_231830_().m_231551_();
        mc.f_91066_.m_231830_().m_231514_(false);

        // Snap to start position
        KeyframeEntry first = keyframes.get(currentKeyframe);
        camX = first.x();
        camY = first.y();
        camZ = first.z();
        camPitch = first.pitch();
        camYaw = first.yaw();

        active = true;
        QuaveLio.LOGGER.info("[Cutscene] Client started — {} keyframes, {}x speed", keyframes.size(), speed);
    }

    // ── API: Stop ──────────────────────────────────────────────────────────
    public static void handleStop(PacketCutsceneStop packet) {
        // A pause keeps every playback field, so clientTick and updateCamera just return until a
        // new start or a full stop arrives; the option stays changed while paused.
        if (packet.isPause()) {
            paused = true;
            QuaveLio.LOGGER.debug("[Cutscene] Client paused");
        } else {
            // A full stop clears only the flags and the fade; the keyframe list and index stay,
            // but the active check halts all further work.
            active = false;
            paused = false;
            fadeOpacity = 0.0f;
            // Restore view bobbing
            Minecraft mc = Minecraft.m_91087_();
            mc.f_91066_.m_231830_().m_231514_(savedBobView);
            QuaveLio.LOGGER.debug("[Cutscene] Client stopped");
        }
    }

    // ── Client Tick (20 TPS) ───────────────────────────────────────────────
    public static void clientTick() {
        if (!active || paused || keyframes == null || keyframes.isEmpty()) return;
        if (currentKeyframe >= keyframes.size()) {
            active = false;
            return;
        }

        KeyframeEntry kf = keyframes.get(currentKeyframe);

        // The counter is incremented before the phase checks, so the first tick of a segment sees
        // 1, not 0.
        ticksInSegment++;

        if (inFade) {
            // Fade transition: fade out → snap → fade in → hold
            int fadeTicks = Math.max(2, Math.round(kf.fadeTicks() / speed));
            int half = fadeTicks / 2;

            if (ticksInSegment == 1) {
                QuaveLio.LOGGER.info("[Cutscene] Fade started — fadeTicks={}, half={}, kf#{}",
                        fadeTicks, half, currentKeyframe);
            }

            if (ticksInSegment <= half) {
                // Fade to black
                fadeOpacity = (float) ticksInSegment / half;
            } else if (ticksInSegment <= fadeTicks) {
                // Snap camera to destination at midpoint, then fade back in
                if (ticksInSegment == half + 1) {
                    camX = kf.x(); camY = kf.y(); camZ = kf.z();
                    camPitch = kf.pitch(); camYaw = kf.yaw();
                }
                fadeOpacity = 1.0f - (float)(ticksInSegment - half) / (fadeTicks - half);
            } else {
                fadeOpacity = 0.0f;
                inFade = false;
                ticksInSegment = 0;
                // A fade keyframe goes straight from fade to hold, so its travelTicks is never
                // used.
                inHold = true; // move to hold phase
            }
        } else if (inHold) {
            // Example: holdTicks 30 at speed 1.5 rounds to 20 ticks.
            int holdTicks = Math.max(0, Math.round(kf.holdTicks() / speed));
            if (ticksInSegment >= holdTicks) {
                advanceToNextKeyframe();
                // advanceToNextKeyframe may set inFade/inHold — if not, chain instant jumps
                while (active && !inFade && !inHold && currentKeyframe < keyframes.size()) {
                    KeyframeEntry next = keyframes.get(currentKeyframe);
                    if (next.travelTicks() == 0) {
                        // Instant transition — snap immediately
                        camX = next.x(); camY = next.y(); camZ = next.z();
                        camPitch = next.pitch(); camYaw = next.yaw();
                        ticksInSegment = 0;
                        if (next.holdTicks() == 0) {
                            // Chain: also instant hold, advance again
                            advanceToNextKeyframe();
                        } else {
                            inHold = true;
                            break;
                        }
                    } else {
                        break; // interpolated travel — exit loop
                    }
                }
            }
        } else {
            // Travel phase: updateCamera interpolates intermediate frames;
            // once travel completes, snap to the target.
            int travelTicks = Math.max(1, Math.round(kf.travelTicks() / speed));
            if (ticksInSegment >= travelTicks) {
                // Snap to target position and start hold
                camX = kf.x(); camY = kf.y(); camZ = kf.z();
                camPitch = kf.pitch(); camYaw = kf.yaw();
                int holdTicks = Math.max(0, Math.round(kf.holdTicks() / speed));
                // Unlike the hold branch, this path does not chain instant keyframes; the next
                // keyframe is handled from the following tick.
                if (holdTicks == 0) {
                    // No hold: go straight to the next keyframe
                    advanceToNextKeyframe();
                } else {
                    ticksInSegment = 0;
                    inHold = true;
                }
            }
        }
    }

    private static void advanceToNextKeyframe() {
        currentKeyframe++;
        ticksInSegment = 0;
        inHold = false;
        inFade = false;

        // Past the last keyframe the cutscene ends here: the fade is cleared and the saved option
        // is restored.
        if (currentKeyframe >= keyframes.size()) {
            // All keyframes done — end cutscene WITHOUT fade
            active = false;
            fadeOpacity = 0.0f;
            Minecraft mc = Minecraft.m_91087_();
            mc.f_91066_.m_231830_().m_231514_(savedBobView);
            QuaveLio.LOGGER.debug("[Cutscene] Client finished (all keyframes played)");
            return;
        }

        KeyframeEntry next = keyframes.get(currentKeyframe);
        QuaveLio.LOGGER.info("[Cutscene] Advanced to kf#{} — transition={}, travel={}, hold={}, easing={}",
            currentKeyframe, next.transition(), next.travelTicks(), next.holdTicks(), next.easing());
        // Calling equals on the literal also handles a null transition, which then counts as
        // travel.
        if ("fade".equals(next.transition())) {
            inFade = true;
        }
    }

    // ── Render-time: Compute interpolated camera position ──────────────────
    public static void updateCamera(float partialTick) {
        // Called once per rendered frame; partialTick is the fraction of a tick since the last
        // clientTick.
        if (!active || paused || keyframes == null) return;

        // In these phases clientTick has already placed the camera at the keyframe, so there is
        // nothing to interpolate.
        if (inFade || inHold) {
            // During fade or hold, camera is already set at a keyframe position
            return;
        }

        if (currentKeyframe >= keyframes.size()) return;
        KeyframeEntry target = keyframes.get(currentKeyframe);
        // Uses the same scaled length as clientTick, so the interpolation reaches 1 on the same
        // tick that clientTick snaps to the target.
        int travelTicks = Math.max(1, Math.round(target.travelTicks() / speed));

        if (target.travelTicks() == 0) {
            // Instant
            camX = target.x(); camY = target.y(); camZ = target.z();
            camPitch = target.pitch(); camYaw = target.yaw();
            return;
        }

        // Example: ticksInSegment 5, partialTick 0.5 and travelTicks 20 give rawT 0.275; the clamp
        // holds it at 1 once travel is over.
        float rawT = Math.min(1f, (ticksInSegment + partialTick) / (float) travelTicks);
        float t = applyEasing(rawT, target.easing());

        // Get previous keyframe (or current as start)
        if (currentKeyframe <= 0) {
            camX = target.x(); camY = target.y(); camZ = target.z();
            camPitch = target.pitch(); camYaw = target.yaw();
            return;
        }

        KeyframeEntry prev = keyframes.get(currentKeyframe - 1);

        // Position: Catmull-Rom for smooth curves
        double[] pos = catmullRomPosition(t, currentKeyframe);
        camX = pos[0];
        camY = pos[1];
        camZ = pos[2];

        // Rotation: shortest-path interpolation
        camPitch = lerpAngle(prev.pitch(), target.pitch(), t);
        camYaw = lerpAngle(prev.yaw(), target.yaw(), t);
    }

    // ── Easing ─────────────────────────────────────────────────────────────
    private static float applyEasing(float t, String easing) {
        // Maps progress from 0 to 1 onto an eased value. A null or unknown name falls back to
        // smoothstep; for example 0.25 becomes 0.15625. Names are matched case-sensitively.
        if (easing == null) {
            // Default: smoothstep
            return t * t * (3f - 2f * t);
        }
        return switch (easing) {
            case "linear" -> t;
            case "easeIn" -> t * t * t;
            case "easeOut" -> 1f - (float) Math.pow(1f - t, 3);
            case "easeInOut" -> {
                // Both halves meet at 0.5: 4·0.125 = 0.5 and 1 − 1/2 = 0.5.
                if (t < 0.5f) yield 4f * t * t * t;
                else yield 1f - (float) Math.pow(-2f * t + 2f, 3) / 2f;
            }
            case "smoothstep" -> t * t * (3f - 2f * t);
            case "sine" -> -((float) Math.cos(Math.PI * t) - 1f) / 2f; // easeInOutSine
            case "expo" -> { // easeInOutExpo
                // The endpoints are set explicitly because the formula gives 2^-10/2 at 0, not
                // exactly 0.
                if (t <= 0f) yield 0f;
                if (t >= 1f) yield 1f;
                if (t < 0.5f) yield (float) Math.pow(2, 20 * t - 10) / 2f;
                yield (2f - (float) Math.pow(2, -20 * t + 10)) / 2f;
            }
            case "circ" -> { // easeInOutCirc
                if (t < 0.5f) yield (1f - (float) Math.sqrt(1 - Math.pow(2 * t, 2))) / 2f;
                yield ((float) Math.sqrt(1 - Math.pow(-2 * t + 2, 2)) + 1f) / 2f;
            }
            // Four parabolic arcs, with the last ending exactly at 1: at t = 1,
            // (0.125/2.75)²·7.5625 = 0.015625 plus 0.984375 gives 1.
            case "bounce" -> {
                // easeOutBounce
                if (t < 1f / 2.75f) yield 7.5625f * t * t;
                else if (t < 2f / 2.75f) { t -= 1.5f / 2.75f; yield 7.5625f * t * t + 0.75f; }
                else if (t < 2.5f / 2.75f) { t -= 2.25f / 2.75f; yield 7.5625f * t * t + 0.9375f; }
                else { t -= 2.625f / 2.75f; yield 7.5625f * t * t + 0.984375f; }
            }
            case "elastic" -> { // easeOutElastic
                // The endpoints are fixed so the curve starts at 0 and ends at 1 exactly.
                if (t <= 0f) yield 0f;
                if (t >= 1f) yield 1f;
                yield (float) (Math.pow(2, -10 * t) * Math.sin((t * 10 - 0.75) * (2 * Math.PI / 3)) + 1);
            }
            case "back" -> { // easeOutBack
                // Gives 0 at t = 0 (1 − 2.70158 + 1.70158) and 1 at t = 1, and rises above 1 in
                // between.
                float c1 = 1.70158f;
                float c3 = c1 + 1;
                yield 1 + c3 * (t - 1) * (t - 1) * (t - 1) + c1 * (t - 1) * (t - 1);
            }
            default -> t * t * (3f - 2f * t); // fallback: smoothstep
        };
    }

    // ── Angle interpolation (handles wrapping) ─────────────────────────────
    private static float lerpAngle(float from, float to, float t) {
        // The difference is wrapped into −180..180 so the turn takes the short way. For example,
        // 170 to −170 turns +20 through 190; the result is not normalized back into range.
        float diff = to - from;
        while (diff > 180f) diff -= 360f;
        while (diff < -180f) diff += 360f;
        return from + diff * t;
    }

    // ── Catmull-Rom spline for smooth position interpolation ───────────────
    private static double[] catmullRomPosition(float t, int targetIdx) {
        // Get 4 control points: p0, p1(=prev), p2(=target), p3
        int prevIdx = Math.max(0, targetIdx - 1);
        KeyframeEntry prev = keyframes.get(prevIdx);
        KeyframeEntry target = keyframes.get(targetIdx);

        // Need at least 3 keyframes for Catmull-Rom; fallback to linear otherwise
        if (keyframes.size() < 3) {
            return new double[]{
                lerp(prev.x(), target.x(), t),
                lerp(prev.y(), target.y(), t),
                lerp(prev.z(), target.z(), t)
            };
        }

        // The outer points are clamped to the list ends. On the first segment p0 equals p1, and on
        // the last segment p3 equals p2. Example with 4 keyframes and targetIdx 3: indices 1, 2,
        // 3, 3.
        int startIdx = Math.max(0, targetIdx - 2);
        int endIdx = Math.min(keyframes.size() - 1, targetIdx + 1);
        KeyframeEntry start = keyframes.get(startIdx);
        KeyframeEntry end = keyframes.get(endIdx);

        double x = catmullRom(t, start.x(), prev.x(), target.x(), end.x());
        double y = catmullRom(t, start.y(), prev.y(), target.y(), end.y());
        double z = catmullRom(t, start.z(), prev.z(), target.z(), end.z());

        return new double[]{x, y, z};
    }

    private static double lerp(double a, double b, float t) {
        return a + (b - a) * t;
    }

    /**
     * A uniform Catmull-Rom segment that returns p1 at t = 0 and p2 at t = 1; the p0, p1 and p3
     * terms cancel at t = 1, so travel meets clientTick's final snap.
     */
    private static double catmullRom(float t, double p0, double p1, double p2, double p3) {
        double t2 = t * t;
        double t3 = t2 * t;
        return 0.5 * ((2 * p1) +
            (-p0 + p2) * t +
            (2 * p0 - 5 * p1 + 4 * p2 - p3) * t2 +
            (-p0 + 3 * p1 - 3 * p2 + p3) * t3);
    }

    // ── Accessors ──────────────────────────────────────────────────────────
    public static boolean isActive() { return active; }
    public static boolean isPaused() { return paused; }
    public static double getCamX() { return camX; }
    public static double getCamY() { return camY; }
    public static double getCamZ() { return camZ; }
    public static float getCamPitch() { return camPitch; }
    public static float getCamYaw() { return camYaw; }
    public static float getFadeOpacity() { return fadeOpacity; }
    /**
     * Bars are reported only while active, so the renderer starts retracting them as soon as the
     * cutscene ends; a pause keeps them shown.
     */
    public static boolean shouldShowBars() { return active && showBars; }
}
