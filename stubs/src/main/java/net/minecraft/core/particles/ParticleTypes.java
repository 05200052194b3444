// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType f_123760_ = new SimpleParticleType();
    public static final SimpleParticleType f_123796_ = new SimpleParticleType();
    public static final SimpleParticleType f_123810_ = new SimpleParticleType();
}
