// Stand-in for Waystones (not the real mod): only the classes and members 001 reflects on, and a block to make a waystone.
package net.blay09.mods.waystones;

import net.blay09.mods.waystones.block.WaystoneBlock;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.common.Mod;

@Mod("waystones")
public class Waystones {
    public Waystones() {
        BuiltInRegistries.f_256975_.register(new ResourceLocation("waystones", "waystone"), new WaystoneBlock());
    }
}
