package net.quavivel.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** A steel shield raised around the user: cannot be broken. */
public class BlockSteelShield {
	public static class BlockCustom extends Block {
		public BlockCustom() {
			super(BlockBehaviour.Properties.m_284310_().m_60913_(-1.0F, 3600000.0F).m_222994_());
		}
	}

	private BlockSteelShield() {
	}
}
