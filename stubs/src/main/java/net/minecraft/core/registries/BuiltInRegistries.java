// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class BuiltInRegistries {
    /**
     * These start empty and gain entries only through register, while the game's registries hold
     * every vanilla entry after bootstrap.
     */
    public static final DefaultedRegistry<Block> f_256975_ = new DefaultedRegistry<>(Registries.BLOCK, new ResourceLocation("air"));
    public static final DefaultedRegistry<net.minecraft.world.entity.EntityType<?>> f_256780_ = new DefaultedRegistry<>(Registries.ENTITY_TYPE, new ResourceLocation("pig"));
    public static final net.minecraft.core.MappedRegistry<net.minecraft.world.entity.ai.attributes.Attribute> f_256951_ = new net.minecraft.core.MappedRegistry<>(Registries.ATTRIBUTE);
    public static final DefaultedRegistry<Item> f_257033_ = new DefaultedRegistry<>(Registries.ITEM, new ResourceLocation("air"));
}
