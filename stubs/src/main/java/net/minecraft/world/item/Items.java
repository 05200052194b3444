// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The vanilla items the jobs name by id (rewards, costs, /give); air is the registry's default. */
public class Items {
    public static final Item f_41852_ = register("air");

    static {
        for (String id : new String[] {"stone", "dirt", "cobblestone", "oak_log", "oak_planks", "stick", "apple", "bread", "cooked_beef",
                "coal", "gold_ingot", "diamond", "emerald", "netherite_ingot", "ender_pearl", "compass", "map", "paper", "book",
                "iron_sword", "diamond_sword", "bow", "arrow", "shield",
                "rotten_flesh", "string", "gunpowder", "experience_bottle", "totem_of_undying"}) {
            register(id);
        }
        // Vanilla's iron armour, one piece for each slot
        String[] iron = {"iron_helmet", "iron_chestplate", "iron_leggings", "iron_boots"};
        for (ArmorItem.Type type : ArmorItem.Type.values()) {
            BuiltInRegistries.f_257033_.register(new ResourceLocation(iron[type.ordinal()]), new ArmorItem(ArmorMaterials.IRON, type, new Item.Properties()));
        }
    }

    public static final Item f_42416_ = register("iron_ingot");
    public static final Item f_42616_ = register("emerald");
    public static final Item f_42500_ = register("bone");
    public static final Item f_41830_ = register("sand");

    private static Item register(String id) {
        return BuiltInRegistries.f_257033_.register(new ResourceLocation(id), new Item());
    }
}
