package net.quavivel.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** The floor slab of the Nine-Tails' cage: cannot be broken. */
public class BlockNineTailsCageSlab {
	public static class BlockCustom extends Block {
		public BlockCustom() {
			super(BlockBehaviour.Properties.m_284310_().m_60913_(-1.0F, 3600000.0F).m_222994_());
		}
	}

	private BlockNineTailsCageSlab() {
	}
}
