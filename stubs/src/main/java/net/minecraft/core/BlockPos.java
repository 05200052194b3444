// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos m_7495_() { return new BlockPos(m_123341_(), m_123342_() - 1, m_123343_()); }

    public BlockPos m_7494_() { return m_121945_(Direction.UP); }

    public BlockPos m_122012_() { return m_121945_(Direction.NORTH); }

    public BlockPos m_122019_() { return m_121945_(Direction.SOUTH); }

    public BlockPos m_122024_() { return m_121945_(Direction.WEST); }

    public BlockPos m_122029_() { return m_121945_(Direction.EAST); }

    public BlockPos m_121945_(Direction d) { return new BlockPos(m_123341_() + d.m_122429_(), m_123342_() + d.m_122430_(), m_123343_() + d.m_122431_()); }

    /**
     * This is always a fresh copy; vanilla's immutable() returns the same object for a plain
     * BlockPos and copies only a mutable one.
     */
    public BlockPos m_7949_() { return new BlockPos(m_123341_(), m_123342_(), m_123343_()); }

    public static BlockPos m_274561_(double x, double y, double z) { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    /** A position that can be moved in place; the level copies it when it keeps one. */
    public static class MutableBlockPos extends BlockPos {
        private int mx;
        private int my;
        private int mz;

        public MutableBlockPos() {
            super(0, 0, 0);
        }

        public BlockPos.MutableBlockPos m_122154_(Vec3i origin, int dx, int dy, int dz) {
            mx = origin.m_123341_() + dx;
            my = origin.m_123342_() + dy;
            mz = origin.m_123343_() + dz;
            return this;
        }

        @Override
        public int m_123341_() { return mx; }

        @Override
        public int m_123342_() { return my; }

        @Override
        public int m_123343_() { return mz; }
    }

    // The packed form: x 26 bits, z 26 bits, y 12 bits
    public long m_121878_() {
        return ((long) m_123341_() & 0x3FFFFFFL) << 38 | ((long) m_123343_() & 0x3FFFFFFL) << 12 | ((long) m_123342_() & 0xFFFL);
    }

    public static BlockPos m_122022_(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    public String m_123344_() { return m_123341_() + ", " + m_123342_() + ", " + m_123343_(); }
}
