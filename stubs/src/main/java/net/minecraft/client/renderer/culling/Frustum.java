// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;
import org.joml.FrustumIntersection;
import org.joml.Matrix4f;

/** The camera's view volume: the projection times the view, tested from the camera's position. */
public class Frustum {
    private final FrustumIntersection intersection;
    private final double camX, camY, camZ;

    public Frustum(Matrix4f view, Matrix4f projection, double camX, double camY, double camZ) {
        this.intersection = new FrustumIntersection(new Matrix4f(projection).mul(view));
        this.camX = camX;
        this.camY = camY;
        this.camZ = camZ;
    }

    public boolean m_113029_(AABB box) {
        return intersection.testAab((float) (box.f_82288_ - camX), (float) (box.f_82289_ - camY), (float) (box.f_82290_ - camZ), (float) (box.f_82291_ - camX), (float) (box.f_82292_ - camY), (float) (box.f_82293_ - camZ));
    }
}
