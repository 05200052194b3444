/*
 * Registers the blood fluid under quavivel as two entries, the still form "blood" and the flowing
 * form "flowing_blood", each built by its BlockBlood class; BlockBlood's shared properties point
 * back to these same two holders.
 */
package net.quavivel.init;

import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.quavivel.block.BlockBlood;

public class ModFluids {
	public static final DeferredRegister<Fluid> REGISTRY = DeferredRegister.create(ForgeRegistries.FLUIDS, "quavivel");

	public static final RegistryObject<FlowingFluid> BLOOD = REGISTRY.register("blood", BlockBlood.FluidCustom::new);
	public static final RegistryObject<FlowingFluid> FLOWING_BLOOD = REGISTRY.register("flowing_blood", BlockBlood.FluidFlowing::new);
}
