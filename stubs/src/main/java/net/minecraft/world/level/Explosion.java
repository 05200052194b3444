// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;

/** An explosion: where, how strong, who caused it. */
public class Explosion {
    private final Level level;
    @Nullable
    private final Entity source;
    private final double x;
    private final double y;
    private final double z;
    private final float radius;

    public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
    }

    public Level level() { return level; }

    @Nullable
    public Entity source() { return source; }

    public double x() { return x; }

    public double y() { return y; }

    public double z() { return z; }

    public float radius() { return radius; }
}
