// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class BuiltInRegistries {
    public static final DefaultedRegistry<Item> f_257033_ = new DefaultedRegistry<>(Registries.ITEM, new ResourceLocation("air"));
}
