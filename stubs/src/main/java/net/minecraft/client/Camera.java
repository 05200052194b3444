// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

/** The camera at the eyes of the entity it follows. */
public class Camera {
    private Vec3 position = Vec3.ZERO;
    private float xRot;
    private float yRot;
    private boolean initialized;

    public void setup(Entity entity) {
        m_90575_(entity.m_9236_(), entity, false, false, 1.0F);
    }

    /** Sets up the camera for a frame: first person at the entity's eyes. */
    public void m_90575_(BlockGetter level, Entity entity, boolean detached, boolean mirrored, float partialTick) {
        initialized = true;
        m_90572_(entity.m_146908_(), entity.m_146909_());
        m_90584_(entity.m_20185_(), entity.m_20186_() + entity.m_20236_(entity.m_20089_()), entity.m_20189_());
    }

    protected void m_90584_(double x, double y, double z) { position = new Vec3(x, y, z); }

    protected void m_90572_(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public Vec3 m_90583_() { return position; }

    public float m_90589_() { return xRot; }

    public float m_90590_() { return yRot; }

    public boolean m_90593_() { return initialized; }

    /** The camera's rotation: yaw, then pitch. */
    public org.joml.Quaternionf m_253121_() {
        return new org.joml.Quaternionf().rotationYXZ(-yRot * ((float) Math.PI / 180F), xRot * ((float) Math.PI / 180F), 0.0F);
    }
}
