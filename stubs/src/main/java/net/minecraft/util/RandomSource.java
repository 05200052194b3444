// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** A new source over java.util.Random (the host's; vanilla's is a LegacyRandomSource). */
    static RandomSource create() {
        Random random = new Random();
        return new RandomSource() {
            public boolean m_188499_() { return random.nextBoolean(); }

            public double m_188500_() { return random.nextDouble(); }

            public float m_188501_() { return random.nextFloat(); }

            public int m_188503_(int bound) { return random.nextInt(bound); }

            public long m_188505_() { return random.nextLong(); }
        };
    }

    static RandomSource m_216327_() { return create(); }

    boolean m_188499_();

    double m_188500_();

    float m_188501_();

    int m_188503_(int bound);

    long m_188505_();
}
