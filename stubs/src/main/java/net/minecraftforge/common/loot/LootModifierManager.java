// Stand-in for Forge 47 (not the real class): only what the host needs to run the mods' global loot modifiers.
package net.minecraftforge.common.loot;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

/**
 * Forge's global loot modifiers: data/forge/loot_modifiers/global_loot_modifiers.json lists the entries in order, each
 * data/NAMESPACE/loot_modifiers/PATH.json made by the serializer codec its "type" names; every loot roll runs through them.
 */
public class LootModifierManager extends SimpleJsonResourceReloadListener {
    private static List<IGlobalLootModifier> modifiers = List.of();

    public LootModifierManager() {
        super(new Gson(), "loot_modifiers");
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> entries, ResourceManager manager, ProfilerFiller profiler) {
        List<IGlobalLootModifier> loaded = new ArrayList<>();
        IForgeRegistry<?> codecs = ForgeRegistries.inOrder().stream().filter(r -> r.getRegistryKey().equals(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS)).findFirst().orElseThrow();
        JsonElement index = entries.get(new ResourceLocation("forge", "global_loot_modifiers"));
        if (index != null) {
            for (JsonElement entry : index.getAsJsonObject().getAsJsonArray("entries")) {
                ResourceLocation id = new ResourceLocation(entry.getAsString());
                JsonObject json = entries.get(id).getAsJsonObject();
                Object codec = codecs.getValue(new ResourceLocation(json.get("type").getAsString()));
                if (codec == null) throw new IllegalStateException("loot modifier " + id + ": no serializer " + json.get("type"));
                loaded.add((IGlobalLootModifier) ((com.mojang.serialization.Codec<?>) codec).decodeJson(json));
                System.out.println("[Host] global loot modifier " + id);
            }
        }
        modifiers = loaded;
    }

    /** Forge's ForgeHooks.modifyLoot: the loot a table rolled, changed by each global loot modifier in turn. */
    public static ObjectArrayList<ItemStack> modifyLoot(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        for (IGlobalLootModifier modifier : modifiers) generatedLoot = modifier.apply(generatedLoot, context);
        return generatedLoot;
    }
}
