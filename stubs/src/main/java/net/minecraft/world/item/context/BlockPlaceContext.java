// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

/** Where a block is being placed: the level, the position, and the face clicked. */
public class BlockPlaceContext {
    private final Level level;
    private final BlockPos pos;
    private final Direction clickedFace;

    public BlockPlaceContext(Level level, BlockPos pos, Direction clickedFace) {
        this.level = level;
        this.pos = pos;
        this.clickedFace = clickedFace;
    }

    public Level m_43725_() { return level; }

    public BlockPos m_8083_() { return pos; }

    public Direction m_43719_() { return clickedFace; }
}
