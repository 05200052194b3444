// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {
    public final int f_45578_;
    public final int f_45579_;

    public ChunkPos(int x, int z) {
        this.f_45578_ = x;
        this.f_45579_ = z;
    }

    public ChunkPos(BlockPos pos) { this(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }

    public ChunkPos(long packed) { this((int) packed, (int) (packed >> 32)); }

    /** Packed into one long: x in the low half, z in the high half. */
    public long m_45588_() { return f_45578_ & 0xFFFFFFFFL | (f_45579_ & 0xFFFFFFFFL) << 32; }

    public int m_151390_() { return f_45578_ << 4; }

    public int m_151393_() { return f_45579_ << 4; }
}
