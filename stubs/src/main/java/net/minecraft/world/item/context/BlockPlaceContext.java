// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

/**
 * Where a held block goes: against the clicked face (the clicked block's place if that block can be replaced),
 * with the player, the stack and the face clicked.
 */
public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    private final boolean replaceClicked;

    public BlockPlaceContext(UseOnContext context) {
        super(context.m_43725_(), context.m_43723_(), context.m_43724_(), context.m_43722_(), context.hitResult);
        this.relativePos = super.m_8083_().m_121945_(m_43719_());
        this.replaceClicked = m_43725_().m_8055_(super.m_8083_()).m_60629_(this);
    }

    @Override
    public BlockPos m_8083_() { return replaceClicked ? super.m_8083_() : relativePos; }

    /** The place can take the block: the block there can be replaced. */
    public boolean m_7059_() { return replaceClicked || m_43725_().m_8055_(m_8083_()).m_60629_(this); }
}
