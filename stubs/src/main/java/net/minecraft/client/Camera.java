// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** The camera at the eyes of the entity it follows. */
public class Camera {
    private Vec3 position = Vec3.ZERO;
    private float xRot;
    private float yRot;

    public void setup(Entity entity) {
        position = new Vec3(entity.m_20185_(), entity.m_20186_() + 1.62, entity.m_20189_());
        xRot = entity.m_146909_();
        yRot = entity.m_146908_();
    }

    public Vec3 m_90583_() { return position; }

    public float m_90589_() { return xRot; }

    public float m_90590_() { return yRot; }
}
