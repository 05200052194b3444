// The start (not part of Minecraft): what the host does for the mods, then the console.
package host;

import java.util.ArrayList;
import java.util.List;

/** The text drawn since it was last taken: GuiGraphics and Font report here. */
public final class Drawn {
    private static final List<String> TEXT = new ArrayList<>();

    public static void text(String s) {
        if (s != null && !s.isBlank()) TEXT.add(s);
    }

    static List<String> take() {
        List<String> out = new ArrayList<>(TEXT);
        TEXT.clear();
        return out;
    }
}
