package net.quavivel.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** A block of water shaped by a water jutsu. */
public class BlockWaterBlock {
	public static class BlockCustom extends Block {
		public BlockCustom() {
			super(BlockBehaviour.Properties.m_284310_().m_60910_().m_60955_().m_60913_(100.0F, 100.0F).m_222994_());
		}
	}

	private BlockWaterBlock() {
	}
}
