// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speed;

    public float m_267731_() { return speed; }

    public void m_267771_(float speed) { this.speed = speed; }
}
