// Stand-in for Forge 47 (not the real class): only what the project calls.
package net.minecraftforge.common.loot;

import com.google.gson.JsonArray;
import com.mojang.datafixers.Products;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** A global loot modifier with conditions: when all hold, doApply changes the loot. */
public abstract class LootModifier implements IGlobalLootModifier {
    protected final LootItemCondition[] conditions;

    protected LootModifier(LootItemCondition[] conditions) {
        this.conditions = conditions;
    }

    /** The "conditions" field every loot modifier's codec starts with. */
    protected static <T extends LootModifier> Products.P1<RecordCodecBuilder.Mu<T>, LootItemCondition[]> codecStart(RecordCodecBuilder.Instance<T> instance) {
        // A missing "conditions" key gives an empty array here, where Forge's codec treats the
        // field as required and fails to decode.
        return new Products.P1<>(RecordCodecBuilder.decoding(json -> {
            if (!json.has("conditions")) return new LootItemCondition[0];
            JsonArray array = json.getAsJsonArray("conditions");
            LootItemCondition[] out = new LootItemCondition[array.size()];
            for (int i = 0; i < out.length; i++) out[i] = LootItemCondition.fromJson(array.get(i));
            return out;
        }));
    }

    @Override
    public final ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        for (LootItemCondition condition : conditions) {
            if (!condition.test(context)) return generatedLoot;
        }
        return doApply(generatedLoot, context);
    }

    protected abstract ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);
}
