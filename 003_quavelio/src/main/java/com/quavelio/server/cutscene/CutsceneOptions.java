package com.quavelio.server.cutscene;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Playback options for a cutscene.
 */
public class CutsceneOptions {

    public float speed = 1.0f;
    public boolean hideHud = true;
    public boolean protect = true;

    /** If true, draw cinematic black bars during playback. */
    public boolean bars = false;

    /** If true, player is moved to the last keyframe after the cutscene ends. If false, the player is not moved. */
    public boolean keepPosition = true;

    /** True if bars was explicitly set in the options (don't apply CutsceneData default). */
    private boolean barsExplicit = false;
    /** True if keepPosition was explicitly set in the options. */
    private boolean keepPositionExplicit = false;

    /** Default options. */
    public static CutsceneOptions defaults() {
        return new CutsceneOptions();
    }

    /**
     * Apply defaults from the cutscene data for any fields not explicitly set in the options.
     */
    public void applyDataDefaults(CutsceneData data) {
        // Only bars and keepPosition have per-cutscene defaults; speed, hideHud and protect always
        // come from the options. The explicit flags are set only by fromJson.
        if (!keepPositionExplicit) this.keepPosition = data.keepPosition;
        if (!barsExplicit) this.bars = data.bars;
    }

    /**
     * Parse options from a JSON string. Returns defaults for null/empty/invalid input.
     */
    public static CutsceneOptions fromJson(String json) {
        CutsceneOptions opts = new CutsceneOptions();
        // Null or empty input gives all defaults with nothing marked explicit, so
        // applyDataDefaults fills bars and keepPosition from the cutscene.
        if (json == null || json.isEmpty()) return opts;
        try {
            JsonObject obj = JsonParser.parseString(json).getAsJsonObject();
            // Fields are read in order, so a bad value stops parsing there and earlier fields
            // stay. {"speed":"fast","protect":false} keeps every default, including protect true,
            // and non-object JSON does too.
            if (obj.has("speed")) opts.speed = obj.get("speed").getAsFloat();
            if (obj.has("hideHud")) opts.hideHud = obj.get("hideHud").getAsBoolean();
            if (obj.has("protect")) opts.protect = obj.get("protect").getAsBoolean();
            if (obj.has("bars")) { opts.bars = obj.get("bars").getAsBoolean(); opts.barsExplicit = true; }
            if (obj.has("keepPosition")) { opts.keepPosition = obj.get("keepPosition").getAsBoolean(); opts.keepPositionExplicit = true; }
        } catch (Exception e) {
            // Bad JSON — keep what was parsed so far
        }
        return opts;
    }
}
