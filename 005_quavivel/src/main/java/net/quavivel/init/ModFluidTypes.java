/*
 * Registers the blood fluid type under the quavivel namespace, built from default properties;
 * BLOOD is the holder the blood fluids' shared properties name as their type.
 */
package net.quavivel.init;

import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModFluidTypes {
	public static final DeferredRegister<FluidType> REGISTRY = DeferredRegister.create(ForgeRegistries.Keys.FLUID_TYPES, "quavivel");

	public static final RegistryObject<FluidType> BLOOD = REGISTRY.register("blood", () -> new FluidType(FluidType.Properties.create()));
}
