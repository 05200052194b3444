// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.level.block.state;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState extends StateHolder<Block, BlockState> {
    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        super(block, values);
    }

    public Block m_60734_() { return f_61112_; }

    public boolean m_60713_(Block block) { return f_61112_ == block; }

    public boolean m_60795_() { return f_61112_.isAir(); }

    public boolean m_280296_() { return f_61112_.isSturdy(this); }

    /**
     * The face and position are ignored: the game tests the block's support shape against that one
     * face, while here a sturdy block counts as sturdy on all six.
     */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) { return f_61112_.isSturdy(this); }

    /** The block can stand here (a placed block is only set where it can). */
    public boolean m_60710_(net.minecraft.world.level.LevelReader level, BlockPos pos) { return f_61112_.m_7898_(this, level, pos); }

    /** A block being placed may take this one's place. */
    public boolean m_60629_(net.minecraft.world.item.context.BlockPlaceContext context) { return f_61112_.m_6864_(this, context); }

    public FluidState m_60819_() { return f_61112_.m_5888_(this); }

    public VoxelShape m_60808_(BlockGetter level, BlockPos pos) { return f_61112_.m_5940_(this, level, pos, CollisionContext.m_82749_()); }

    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return f_61112_.m_5939_(this, level, pos, CollisionContext.m_82749_()); }

    public int getFireSpreadSpeed(BlockGetter level, BlockPos pos, Direction face) { return f_61112_.getFireSpreadSpeed(this, level, pos, face); }

    @Override
    public String toString() {
        String values = valuesString();
        return f_61112_ + (values.isEmpty() ? "" : "[" + values + "]");
    }
}
