/*
 * Global loot modifier that appends one stack of a configured item to the generated loot when a
 * value taken from the loot context is below a configured chance. CODEC reads the base conditions,
 * an "item" field through the codec from BuiltInRegistries.f_257033_, and an optional "chance"
 * field that defaults to 1.0, then builds the instance through the constructor. codec() returns
 * that same codec to Forge.
 */
package com.pritavex.nydoexpansion.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

import org.jetbrains.annotations.NotNull;

public final class AddKnowledgeBookLootModifier extends LootModifier {
    public static final Codec<AddKnowledgeBookLootModifier> CODEC =
            RecordCodecBuilder.create(instance -> codecStart(instance)
                    .and(BuiltInRegistries.f_257033_.m_194605_().fieldOf("item").forGetter(modifier -> modifier.item))
                    .and(Codec.FLOAT.optionalFieldOf("chance", 1.0F).forGetter(modifier -> modifier.chance))
                    .apply(instance, AddKnowledgeBookLootModifier::new));

    private final Item item;
    private final float chance;

    public AddKnowledgeBookLootModifier(LootItemCondition[] conditions, Item item, float chance) {
        super(conditions);
        this.item = item;
        // Clamps chance into 0..1, so a decoded 1.7 is stored as 1.0 and -0.3 as 0.0.
        this.chance = Math.max(0.0F, Math.min(1.0F, chance));
    }

    @NotNull
    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot,
                                                 LootContext context) {
        // On success one stack of the item is added, and the list it was given is changed in place
        // and returned.
        if (context.m_230907_().m_188501_() < this.chance) {
            generatedLoot.add(new ItemStack(this.item));
        }

        return generatedLoot;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
