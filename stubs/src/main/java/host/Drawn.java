// The start (not part of Minecraft): what the host does for the mods, then the console.
package host;

import java.util.ArrayList;
import java.util.List;

/** The text drawn since it was last taken: GuiGraphics and Font report here. */
public final class Drawn {
    private static final List<String> TEXT = new ArrayList<>();
    private static final List<String> PLACES = new ArrayList<>();
    private static final List<String> SHAPES = new ArrayList<>();

    /** Geometry uploaded to be drawn ("12 quads as eyes[…]"). */
    public static void shape(String s) {
        SHAPES.add(s);
    }

    static List<String> takeShapes() {
        List<String> out = new ArrayList<>(SHAPES);
        SHAPES.clear();
        return out;
    }

    public static void text(String s) {
        text(s, null, 0, 0);
    }

    /** Text drawn at (x, y) under this pose: its place on the screen is kept too. */
    public static void text(String s, org.joml.Matrix4f pose, float x, float y) {
        if (s == null || s.isBlank()) return;
        TEXT.add(s);
        org.joml.Vector4f p = new org.joml.Vector4f(x, y, 0, 1);
        if (pose != null) p.mul(pose);
        PLACES.add(s + " @" + Math.round(p.x) + "," + Math.round(p.y));
    }

    static List<String> take() {
        List<String> out = new ArrayList<>(TEXT);
        TEXT.clear();
        PLACES.clear();
        SHAPES.clear();
        return out;
    }

    /** The text with where it was drawn ("label @x,y"). */
    static List<String> takePlaces() {
        List<String> out = new ArrayList<>(PLACES);
        take();
        return out;
    }
}
