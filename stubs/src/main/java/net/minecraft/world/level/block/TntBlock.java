// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class TntBlock extends Block {
    public TntBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** Primes the TNT there: it goes off where it stands (no primed-TNT entity here, so at once, radius 4). */
    public static void m_57433_(Level level, BlockPos pos) {
        if (level.m_5776_()) return;
        level.m_255391_(null, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 4.0F, false, Level.ExplosionInteraction.TNT);
    }
}
