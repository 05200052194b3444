// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

/** A world's game rules, each at its default until changed. */
public class GameRules {
    public static final GameRules.Key<GameRules.BooleanValue> f_46131_ = new Key<>("doFireTick", true);
    public static final GameRules.Key<GameRules.BooleanValue> f_46132_ = new Key<>("mobGriefing", true);
    public static final GameRules.Key<GameRules.BooleanValue> f_46133_ = new Key<>("keepInventory", false);
    private final Map<Key<?>, Boolean> booleans = new HashMap<>();

    public boolean m_46207_(GameRules.Key<GameRules.BooleanValue> key) { return booleans.getOrDefault(key, key.defaultValue); }

    public void set(GameRules.Key<GameRules.BooleanValue> key, boolean value) { booleans.put(key, value); }

    public static final class Key<T> {
        private final String id;
        private final boolean defaultValue;

        Key(String id, boolean defaultValue) {
            this.id = id;
            this.defaultValue = defaultValue;
        }

        public String m_46328_() { return id; }
    }

    public static class BooleanValue {
    }
}
