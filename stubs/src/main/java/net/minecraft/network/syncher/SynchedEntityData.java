// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;

/** An entity's synced values by id; ids are numbered per class, following on from the superclass's, as vanilla does. */
public class SynchedEntityData {
    private static final Map<Class<? extends Entity>, Integer> ID_POOL = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, Object> values = new HashMap<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> cls, EntityDataSerializer<T> serializer) {
        int id;
        if (ID_POOL.containsKey(cls)) {
            id = ID_POOL.get(cls) + 1;
        } else {
            int parent = 0;
            for (Class<?> c = cls; c != Entity.class; ) {
                c = c.getSuperclass();
                if (ID_POOL.containsKey(c)) {
                    parent = ID_POOL.get(c) + 1;
                    break;
                }
            }
            id = parent;
        }
        if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        ID_POOL.put(cls, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.containsKey(key.m_135015_())) throw new IllegalArgumentException("Duplicate id value for " + key.m_135015_() + "!");
        values.put(key.m_135015_(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.m_135015_())) throw new IllegalArgumentException("Could not find data item for " + entity.getClass() + ": " + key.m_135015_());
        return (T) values.get(key.m_135015_());
    }

    /**
     * Stores the value and nothing more; the game's set also marks the item dirty and calls the
     * entity's onSyncedDataUpdated when the value changes, and no such callback runs here.
     */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        if (!values.containsKey(key.m_135015_())) throw new IllegalArgumentException("Could not find data item for " + entity.getClass() + ": " + key.m_135015_());
        values.put(key.m_135015_(), value);
    }
}
