// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final UUID uuid;
    private Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private boolean removed;
    public int f_19797_;

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    protected Entity(Level level) {
        this(level, UUID.randomUUID());
    }

    public UUID m_20148_() { return uuid; }

    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    public final double m_20185_() { return x; }

    public final double m_20186_() { return y; }

    public final double m_20189_() { return z; }

    public float m_146908_() { return yRot; }

    public float m_146909_() { return xRot; }

    public float m_5675_(float partialTick) { return yRot; }

    public Level m_9236_() { return level; }

    public boolean m_20310_(int level) { return false; }

    public void m_213846_(Component message) {
    }

    public Component m_7755_() { return Component.m_237113_(getClass().getSimpleName()); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void setLevel(Level level) { this.level = level; }

    public boolean isRemoved() { return removed; }

    public void discard() { removed = true; }

    public void tick() {
        f_19797_++;
    }
}
