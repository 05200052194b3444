// Stand-in for Forge 47 (not the real class): only what the project calls.
package net.minecraftforge.fluids;

import java.util.function.Supplier;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FlowingFluid;

/** A fluid made from its properties: its type, its still and flowing forms and its block. Nothing flows in the stand-in, so none is read. */
public abstract class ForgeFlowingFluid extends FlowingFluid {
    protected ForgeFlowingFluid(Properties properties) {
    }

    public static class Properties {
        public Properties(Supplier<? extends FluidType> fluidType, Supplier<? extends Fluid> still, Supplier<? extends Fluid> flowing) {
        }

        public Properties block(Supplier<? extends LiquidBlock> block) {
            return this;
        }
    }

    public static class Source extends ForgeFlowingFluid {
        public Source(Properties properties) {
            super(properties);
        }
    }

    public static class Flowing extends ForgeFlowingFluid {
        public Flowing(Properties properties) {
            super(properties);
        }
    }
}
