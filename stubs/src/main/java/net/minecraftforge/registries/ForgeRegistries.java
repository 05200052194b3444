// Stand-in for Forge 47 (not the real class): only what the project calls.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidType;

/** Forge's registries, listed in the order their RegisterEvents are posted (vanilla's creation order, then Forge's own). */
public class ForgeRegistries {
    private static final List<ForgeRegistry<?>> ORDER = new ArrayList<>();

    /**
     * Passing null gives these registries a fresh, empty MappedRegistry. Forge instead backs sound
     * events, fluids, mob effects, particle, block entity and menu types with vanilla's built-in
     * registries, so vanilla's own entries are missing from these here.
     */
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = add(Keys.SOUND_EVENTS, null);
    public static final IForgeRegistry<Fluid> FLUIDS = add(Keys.FLUIDS, null);
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = add(Keys.MOB_EFFECTS, null);
    public static final IForgeRegistry<Block> BLOCKS = add(Registries.BLOCK, BuiltInRegistries.f_256975_);
    public static final IForgeRegistry<net.minecraft.world.entity.EntityType<?>> ENTITY_TYPES = add(Registries.ENTITY_TYPE, BuiltInRegistries.f_256780_);
    public static final IForgeRegistry<Item> ITEMS = add(Registries.ITEM, BuiltInRegistries.f_257033_);
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = add(Keys.PARTICLE_TYPES, null);
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = add(Keys.BLOCK_ENTITY_TYPES, null);
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = add(Keys.MENU_TYPES, null);
    public static final IForgeRegistry<net.minecraft.world.entity.ai.attributes.Attribute> ATTRIBUTES = add(Registries.ATTRIBUTE, BuiltInRegistries.f_256951_);
    static final IForgeRegistry<net.minecraft.world.item.CreativeModeTab> CREATIVE_MODE_TABS = add(Registries.f_279569_, null);
    static final IForgeRegistry<FluidType> FLUID_TYPES = add(Keys.FLUID_TYPES, null);

    static final IForgeRegistry<com.mojang.serialization.Codec<? extends net.minecraftforge.common.loot.IGlobalLootModifier>> GLOBAL_LOOT_MODIFIER_SERIALIZERS = add(Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, null);

    private static <V> IForgeRegistry<V> add(ResourceKey<Registry<V>> key, MappedRegistry<V> vanilla) {
        ForgeRegistry<V> r = new ForgeRegistry<>(key, vanilla != null ? vanilla : new MappedRegistry<>(key));
        ORDER.add(r);
        return r;
    }

    /** The registries in the order the start posts their RegisterEvents. */
    public static List<ForgeRegistry<?>> inOrder() { return Collections.unmodifiableList(ORDER); }

    static final IForgeRegistry<com.mojang.serialization.Codec<? extends net.minecraftforge.common.world.BiomeModifier>> BIOME_MODIFIER_SERIALIZERS = add(Keys.BIOME_MODIFIER_SERIALIZERS, null);

    public static final class Keys {
        public static final ResourceKey<Registry<com.mojang.serialization.Codec<? extends net.minecraftforge.common.world.BiomeModifier>>> BIOME_MODIFIER_SERIALIZERS = key("forge:biome_modifier_serializers");
        public static final ResourceKey<Registry<SoundEvent>> SOUND_EVENTS = key("sound_event");
        public static final ResourceKey<Registry<Fluid>> FLUIDS = key("fluid");
        public static final ResourceKey<Registry<MobEffect>> MOB_EFFECTS = key("mob_effect");
        public static final ResourceKey<Registry<ParticleType<?>>> PARTICLE_TYPES = key("particle_type");
        public static final ResourceKey<Registry<BlockEntityType<?>>> BLOCK_ENTITY_TYPES = key("block_entity_type");
        public static final ResourceKey<Registry<MenuType<?>>> MENU_TYPES = key("menu");
        public static final ResourceKey<Registry<FluidType>> FLUID_TYPES = key("forge:fluid_type");
        public static final ResourceKey<Registry<com.mojang.serialization.Codec<? extends net.minecraftforge.common.loot.IGlobalLootModifier>>> GLOBAL_LOOT_MODIFIER_SERIALIZERS = key("forge:global_loot_modifier_serializers");

        private static <T> ResourceKey<Registry<T>> key(String name) { return ResourceKey.createRegistryKey(new ResourceLocation(name)); }
    }
}
