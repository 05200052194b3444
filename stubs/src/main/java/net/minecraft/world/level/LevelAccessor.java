// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends LevelReader {
    BlockState m_8055_(BlockPos pos);

    boolean m_5776_();

    boolean m_7731_(BlockPos pos, BlockState state, int flags);

    /**
     * Abstract in this stub; Minecraft gives these light and biome queries default bodies.
     */
    int m_45517_(LightLayer layer, BlockPos pos);

    boolean m_45527_(BlockPos pos);

    int m_46803_(BlockPos pos);

    Holder<Biome> m_204166_(BlockPos pos);

    net.minecraft.server.MinecraftServer m_7654_();

    net.minecraft.util.RandomSource m_213780_();
}
