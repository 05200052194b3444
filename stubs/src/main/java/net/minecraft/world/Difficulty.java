// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD;

    public int m_19028_() { return ordinal(); }
}
