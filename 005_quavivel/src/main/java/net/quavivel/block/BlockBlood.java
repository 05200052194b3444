/*
 * Holds the blood liquid. BlockCustom passes ModFluids.BLOOD and a property chain with both
 * m_60913_ values at 100 to LiquidBlock. FluidCustom is the fluid type and adds no members here.
 */
package net.quavivel.block;

import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FlowingFluid;
import net.quavivel.init.ModFluids;

/** Blood: a liquid left by blood jutsu. */
public class BlockBlood {
	public static class BlockCustom extends LiquidBlock {
		public BlockCustom() {
			super(ModFluids.BLOOD, BlockBehaviour.Properties.m_284310_().m_60910_().m_60913_(100.0F, 100.0F).m_222994_());
		}
	}

	/** The blood fluid itself. */
	public static class FluidCustom extends FlowingFluid {
	}

	/**
	 * Only the nested classes are meant to be built.
	 */
	private BlockBlood() {
	}
}
