package net.quavivel.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Bars of the Nine-Tails' cage in the mindscape: cannot be broken. */
public class BlockNineTailsCage {
	public static class BlockCustom extends Block {
		public BlockCustom() {
			super(BlockBehaviour.Properties.m_284310_().m_60913_(-1.0F, 3600000.0F).m_60955_().m_222994_());
		}
	}

	private BlockNineTailsCage() {
	}
}
