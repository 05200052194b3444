/*
 * Holds one named cutscene as an ordered list of camera keyframes plus two playback flags, and
 * converts it to and from Gson JSON objects. Each keyframe carries a position, pitch and yaw,
 * travel and hold durations in ticks, a transition name, a fade length and an easing name. The
 * reader fills any missing field with a default, so partly written JSON still loads.
 * totalDurationTicks adds up the timing of every keyframe.
 */
package com.quavelio.server.cutscene;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Data class for a cutscene: a list of keyframes (camera positions + travel/hold durations).
 * Serializable to JSON for disk persistence.
 */
public class CutsceneData {

    private String name;
    /**
     * Playback order is list order. getKeyframes returns this list itself, so callers add and edit
     * keyframes in place.
     */
    private final List<Keyframe> keyframes = new ArrayList<>();

    /** If true, player is moved to the last keyframe after the cutscene ends. If false, the player is not moved. */
    public boolean keepPosition = true;

    /** If true, draw cinematic black bars during this cutscene. */
    public boolean bars = false;

    /**
     * A single camera keyframe: position, rotation, timing, transition, and easing.
     */
    public static class Keyframe {
        public double x, y, z;
        public float pitch, yaw;
        public int travelTicks;  // ticks to travel from previous position to this keyframe
        public int holdTicks;    // ticks to hold at this keyframe before moving to next
        /** "travel" (default) or "fade". */
        public String transition = "travel";
        /** Fade duration in ticks (only used when transition is "fade"). Default 20 (1 second). */
        public int fadeTicks = 20;
        /** Easing for travel, "smoothstep" by default. */
        public String easing = "smoothstep";

        /**
         * Leaves transition, fadeTicks and easing at their field defaults; fromJson uses it and
         * then assigns every field.
         */
        public Keyframe() {}

        public Keyframe(double x, double y, double z, float pitch, float yaw,
                        int travelTicks, int holdTicks, String transition, int fadeTicks) {
            // Same as the full constructor with easing set to "smoothstep".
            this(x, y, z, pitch, yaw, travelTicks, holdTicks, transition, fadeTicks, "smoothstep");
        }

        public Keyframe(double x, double y, double z, float pitch, float yaw,
                        int travelTicks, int holdTicks, String transition, int fadeTicks, String easing) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.pitch = pitch;
            this.yaw = yaw;
            this.travelTicks = travelTicks;
            this.holdTicks = holdTicks;
            // This constructor replaces null names with defaults and any fadeTicks of zero or
            // below with 20, so -5 becomes 20; fromJson assigns fields directly and keeps values
            // as read.
            this.transition = transition != null ? transition : "travel";
            this.fadeTicks = fadeTicks > 0 ? fadeTicks : 20;
            this.easing = easing != null ? easing : "smoothstep";
        }

        public JsonObject toJson() {
            JsonObject obj = new JsonObject();
            obj.addProperty("x", x);
            obj.addProperty("y", y);
            obj.addProperty("z", z);
            obj.addProperty("pitch", pitch);
            obj.addProperty("yaw", yaw);
            obj.addProperty("travelTicks", travelTicks);
            obj.addProperty("holdTicks", holdTicks);
            obj.addProperty("transition", transition);
            // fadeTicks is written only for "fade" transitions; reading such JSON back gives the
            // default 20.
            if ("fade".equals(transition)) {
                obj.addProperty("fadeTicks", fadeTicks);
            }
            // A null easing is written as "smoothstep", so the file always has the field.
            obj.addProperty("easing", easing != null ? easing : "smoothstep");
            return obj;
        }

        public static Keyframe fromJson(JsonObject obj) {
            Keyframe kf = new Keyframe();
            kf.x = obj.has("x") ? obj.get("x").getAsDouble() : 0;
            kf.y = obj.has("y") ? obj.get("y").getAsDouble() : 0;
            kf.z = obj.has("z") ? obj.get("z").getAsDouble() : 0;
            kf.pitch = obj.has("pitch") ? obj.get("pitch").getAsFloat() : 0.0f;
            kf.yaw = obj.has("yaw") ? obj.get("yaw").getAsFloat() : 0.0f;
            // A missing travelTicks reads as 40 ticks, while a missing holdTicks reads as 0.
            kf.travelTicks = obj.has("travelTicks") ? obj.get("travelTicks").getAsInt() : 40;
            kf.holdTicks = obj.has("holdTicks") ? obj.get("holdTicks").getAsInt() : 0;
            kf.transition = obj.has("transition") ? obj.get("transition").getAsString() : "travel";
            kf.fadeTicks = obj.has("fadeTicks") ? obj.get("fadeTicks").getAsInt() : 20;
            kf.easing = obj.has("easing") ? obj.get("easing").getAsString() : "smoothstep";
            return kf;
        }
    }

    public CutsceneData(String name) {
        this.name = name;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public List<Keyframe> getKeyframes() { return keyframes; }

    /**
     * Sums raw tick counts with no speed scaling. Example: keyframe A with travel 40 and hold 20,
     * and keyframe B with travel 10, hold 0 and a 20-tick fade, give 60 + 10 + 20 = 90.
     */
    public int totalDurationTicks() {
        int total = 0;
        for (Keyframe kf : keyframes) {
            total += kf.travelTicks + kf.holdTicks;
            if ("fade".equals(kf.transition)) total += kf.fadeTicks;
        }
        return total;
    }

    public JsonObject toJson() {
        JsonObject obj = new JsonObject();
        obj.addProperty("name", name);
        JsonArray arr = new JsonArray();
        for (Keyframe kf : keyframes) {
            arr.add(kf.toJson());
        }
        obj.add("keyframes", arr);
        obj.addProperty("keepPosition", keepPosition);
        obj.addProperty("bars", bars);
        return obj;
    }

    public static CutsceneData fromJson(JsonObject obj) {
        // A missing name becomes "unnamed".
        String name = obj.has("name") ? obj.get("name").getAsString() : "unnamed";
        CutsceneData data = new CutsceneData(name);
        // An absent or non-array "keyframes" gives an empty list. Each element must be a JSON
        // object, or getAsJsonObject throws and the whole read fails.
        if (obj.has("keyframes") && obj.get("keyframes").isJsonArray()) {
            for (JsonElement el : obj.getAsJsonArray("keyframes")) {
                data.keyframes.add(Keyframe.fromJson(el.getAsJsonObject()));
            }
        }
        // Absent flags keep their field defaults, true for keepPosition and false for bars.
        if (obj.has("keepPosition")) data.keepPosition = obj.get("keepPosition").getAsBoolean();
        if (obj.has("bars")) data.bars = obj.get("bars").getAsBoolean();
        return data;
    }
}
