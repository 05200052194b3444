// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.level.levelgen.structure;

public record BoundingBox(int m_162395_, int m_162396_, int m_162398_, int m_162399_, int m_162400_, int m_162401_) {
    public int m_71056_() { return m_162399_ - m_162395_ + 1; }

    public int m_71058_() { return m_162401_ - m_162398_ + 1; }
}
