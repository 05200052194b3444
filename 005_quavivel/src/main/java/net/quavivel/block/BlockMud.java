/*
 * Holds BlockCustom, a plain Block with map colour f_283808_ and both m_60913_ values at 0.5. The
 * private constructor keeps the holder itself from being created.
 */
package net.quavivel.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

/** Mud: soft, sticky earth. */
public class BlockMud {
	public static class BlockCustom extends Block {
		public BlockCustom() {
			super(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283808_).m_60913_(0.5F, 0.5F));
		}
	}

	private BlockMud() {
	}
}
