// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.level.storage.loot.predicates;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import java.util.function.Predicate;
import net.minecraft.world.level.storage.loot.LootContext;

/** A condition on a loot roll; the JSON form knows vanilla's "minecraft:random_chance". */
public interface LootItemCondition extends Predicate<LootContext> {
    static LootItemCondition fromJson(JsonElement json) {
        JsonObject object = json.getAsJsonObject();
        String type = object.get("condition").getAsString();
        if (type.equals("minecraft:random_chance") || type.equals("random_chance")) {
            float chance = object.get("chance").getAsFloat();
            return context -> context.m_230907_().m_188501_() < chance;
        }
        // Other types, valid in Minecraft, throw here.
        throw new JsonParseException("Unknown loot item condition type: " + type);
    }
}
