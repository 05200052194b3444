/*
 * Defines the blood liquid block and the blood fluid in two forms, a source and a flowing one,
 * which take one shared property set. That set passes the registry holders from ModFluidTypes,
 * ModFluids and ModBlocks rather than their values, tying both forms to the same fluid type, fluid
 * pair and block.
 */
package net.quavivel.block;

import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.fluids.ForgeFlowingFluid;
import net.quavivel.init.ModBlocks;
import net.quavivel.init.ModFluidTypes;
import net.quavivel.init.ModFluids;

/** Blood: a liquid left by blood jutsu. */
public class BlockBlood {
	public static class BlockCustom extends LiquidBlock {
		public BlockCustom() {
			super(ModFluids.BLOOD, BlockBehaviour.Properties.m_284310_().m_60910_().m_60913_(100.0F, 100.0F).m_222994_());
		}
	}

	/** The blood fluid itself: its source, and the blood flowing from it. */
	public static class FluidCustom extends ForgeFlowingFluid.Source {
		/**
		 * Static, so it is built once when FluidCustom loads, and FluidFlowing reuses it so both
		 * forms agree.
		 */
		static final ForgeFlowingFluid.Properties PROPERTIES = new ForgeFlowingFluid.Properties(ModFluidTypes.BLOOD, ModFluids.BLOOD, ModFluids.FLOWING_BLOOD).block(ModBlocks.BLOOD);

		public FluidCustom() {
			super(PROPERTIES);
		}
	}

	public static class FluidFlowing extends ForgeFlowingFluid.Flowing {
		public FluidFlowing() {
			super(FluidCustom.PROPERTIES);
		}
	}

	private BlockBlood() {
	}
}
