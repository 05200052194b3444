// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.entity;

/** An entity's width and height; fixed ones do not grow with the entity's scale. */
public class EntityDimensions {
    private final float width;
    private final float height;
    private final boolean fixed;

    public EntityDimensions(float width, float height, boolean fixed) {
        this.width = width;
        this.height = height;
        this.fixed = fixed;
    }

    public static EntityDimensions m_20395_(float width, float height) { return new EntityDimensions(width, height, false); }

    public static EntityDimensions m_20398_(float width, float height) { return new EntityDimensions(width, height, true); }
}
