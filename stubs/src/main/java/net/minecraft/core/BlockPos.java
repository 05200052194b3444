// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }
}
