// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;

public class LevelRenderer {
    /** The packed light at a position: sky light << 20 | block light << 4 (the block's own emission counts). */
    public static int m_109541_(Level level, BlockPos pos) {
        net.minecraft.world.level.block.state.BlockState state = level.m_8055_(pos);
        // Unlike Minecraft, emissive-drawn blocks get no forced full light here.
        int block = Math.max(level.m_45517_(LightLayer.BLOCK, pos), state.m_60734_().properties().lightEmission(state));
        return level.m_45517_(LightLayer.SKY, pos) << 20 | block << 4;
    }
}
