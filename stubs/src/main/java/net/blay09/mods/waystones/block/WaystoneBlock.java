// Stand-in for Waystones (not the real mod): only the classes and members 001 reflects on, and a block to make a waystone.
package net.blay09.mods.waystones.block;

import net.blay09.mods.waystones.core.WaystoneManager;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Placing it makes a waystone there; removing it removes the waystone. */
public class WaystoneBlock extends Block {
    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        WaystoneManager.add(level.m_46472_(), pos);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        WaystoneManager.remove(level.m_46472_(), pos);
    }
}
