/*
 * Registers the codec for one global loot modifier so that loot modifier JSON can refer to it by
 * id. The deferred register does nothing until register(bus) attaches it to the mod event bus.
 */
package com.pritavex.nydoexpansion.registry;

import com.pritavex.nydoexpansion.loot.AddKnowledgeBookLootModifier;
import com.mojang.serialization.Codec;

import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModLootModifiers {
    public static final DeferredRegister<Codec<? extends IGlobalLootModifier>> SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "nydoexpansion");

    public static final RegistryObject<Codec<AddKnowledgeBookLootModifier>> ADD_KNOWLEDGE_BOOK =
            SERIALIZERS.register("add_knowledge_book", () -> AddKnowledgeBookLootModifier.CODEC);

    public static void register(IEventBus bus) {
        SERIALIZERS.register(bus);
    }

    private ModLootModifiers() {
    }
}
