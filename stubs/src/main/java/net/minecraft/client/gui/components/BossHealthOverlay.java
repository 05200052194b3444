// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client.gui.components;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** The boss bars shown on the client; a mixin may expose its field. */
public class BossHealthOverlay {
    private final Map<UUID, LerpingBossEvent> f_93699_ = new LinkedHashMap<>();

    /** The server's boss event packet: the bar is shown (added) or taken away (removed). */
    public void update(UUID id, boolean shown) {
        if (shown) f_93699_.put(id, new LerpingBossEvent());
        else f_93699_.remove(id);
    }
}
