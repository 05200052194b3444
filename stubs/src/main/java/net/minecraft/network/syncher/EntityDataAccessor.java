// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.network.syncher;

/**
 * Compared by identity, unlike the game's accessor, which equals any other with the same id.
 */
public class EntityDataAccessor<T> {
    private final int id;
    private final EntityDataSerializer<T> serializer;

    public EntityDataAccessor(int id, EntityDataSerializer<T> serializer) {
        this.id = id;
        this.serializer = serializer;
    }

    public int m_135015_() { return id; }
}
