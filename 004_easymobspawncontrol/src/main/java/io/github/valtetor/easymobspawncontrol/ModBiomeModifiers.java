/*
 * Registers CustomSpawnModifier.CODEC as the biome modifier serializer custom_spawn_modifier under
 * the easy_mob_spawn_control namespace; as with any DeferredRegister, the entry exists only after
 * BIOME_MODIFIER_SERIALIZERS is registered to an event bus.
 */
package io.github.valtetor.easymobspawncontrol;

import com.mojang.serialization.Codec;

import net.minecraftforge.common.world.BiomeModifier;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBiomeModifiers {
    public static final DeferredRegister<Codec<? extends BiomeModifier>> BIOME_MODIFIER_SERIALIZERS = DeferredRegister.create(ForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS, "easy_mob_spawn_control");

    public static final RegistryObject<Codec<CustomSpawnModifier>> CUSTOM_SPAWN_MODIFIER =
        BIOME_MODIFIER_SERIALIZERS.register("custom_spawn_modifier", () -> CustomSpawnModifier.CODEC);

}
