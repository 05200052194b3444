// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.util.random;

public class Weight {
    private final int value;

    private Weight(int value) { this.value = value; }

    public static Weight of(int value) { return new Weight(value); }

    public int m_146281_() { return value; }
}
