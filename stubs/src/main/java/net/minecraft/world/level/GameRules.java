// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

/** A world's game rules, each at its default until changed. */
public class GameRules {
    private static final Map<String, Key<BooleanValue>> BY_ID = new HashMap<>();
    public static final GameRules.Key<GameRules.BooleanValue> f_46131_ = new Key<>("doFireTick", true);
    public static final GameRules.Key<GameRules.BooleanValue> f_46132_ = new Key<>("mobGriefing", true);
    public static final GameRules.Key<GameRules.BooleanValue> f_46133_ = new Key<>("keepInventory", false);
    public static final GameRules.Key<GameRules.BooleanValue> f_46134_ = new Key<>("doMobSpawning", true);
    private final Map<Key<?>, Boolean> booleans = new HashMap<>();

    public boolean m_46207_(GameRules.Key<GameRules.BooleanValue> key) { return booleans.getOrDefault(key, key.defaultValue); }

    public void set(GameRules.Key<GameRules.BooleanValue> key, boolean value) { booleans.put(key, value); }

    public static final class Key<T> {
        private final String id;
        private final boolean defaultValue;

        @SuppressWarnings("unchecked")
        Key(String id, boolean defaultValue) {
            this.id = id;
            this.defaultValue = defaultValue;
            BY_ID.put(id, (Key<BooleanValue>) this);
        }

        /** The rule of this name, for /gamerule. */
        public static Key<BooleanValue> byId(String id) { return BY_ID.get(id); }
    }

    public static class BooleanValue {
    }
}
