/*
 * Creates the deferred Block register for the "quavivel" namespace and registers seventeen blocks
 * through constructor references, which run only when registration happens. Sixteen use a nested
 * BlockCustom class of the named block type, and one uses its block class's own constructor.
 * blockItem pairs a registered block with a BlockItem in the ModItems register, resolving the
 * block only when that item's supplier runs.
 */
package net.quavivel.init;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.quavivel.block.BlockAmaterasuBlock;
import net.quavivel.block.BlockBlood;
import net.quavivel.block.BlockExplosiveTag;
import net.quavivel.block.BlockKamuiBlock;
import net.quavivel.block.BlockLightSource;
import net.quavivel.block.BlockMud;
import net.quavivel.block.BlockNineTailsCage;
import net.quavivel.block.BlockNineTailsCage2;
import net.quavivel.block.BlockNineTailsCage3;
import net.quavivel.block.BlockNineTailsCage4;
import net.quavivel.block.BlockNineTailsCage5;
import net.quavivel.block.BlockNineTailsCage6;
import net.quavivel.block.BlockNineTailsCageSlab;
import net.quavivel.block.BlockPortalBlock;
import net.quavivel.block.BlockSteelShield;
import net.quavivel.block.BlockWaterBlock;
import net.quavivel.block.BlockWaterStill;

public class ModBlocks {
    /**
     * Each RegistryObject below holds no block until this register's registration runs; calling
     * get() earlier fails.
     */
    public static final DeferredRegister<Block> REGISTRY = DeferredRegister.create(ForgeRegistries.BLOCKS, "quavivel");
    /**
     * The registry name is quavivel plus the key, for example light_source becomes
     * quavivel:light_source.
     */
    public static final RegistryObject<Block> LIGHT_SOURCE = REGISTRY.register("light_source", BlockLightSource.BlockCustom::new);
    public static final RegistryObject<Block> MUD = REGISTRY.register("mud", BlockMud.BlockCustom::new);
    public static final RegistryObject<Block> WATER_STILL = REGISTRY.register("water_still", BlockWaterStill.BlockCustom::new);
    public static final RegistryObject<Block> AMATERASU_BLOCK = REGISTRY.register("amaterasublock", BlockAmaterasuBlock.BlockCustom::new);
    public static final RegistryObject<Block> KAMUI_BLOCK = REGISTRY.register("kamuiblock", BlockKamuiBlock.BlockCustom::new);
    public static final RegistryObject<Block> STEEL_SHIELD_BLOCK = REGISTRY.register("steel_shield_block", BlockSteelShield.BlockCustom::new);
    public static final RegistryObject<Block> PORTAL_BLOCK = REGISTRY.register("portalblock", BlockPortalBlock.BlockCustom::new);
    /**
     * EXPLOSIVE_TAG is built by BlockExplosiveTag's own constructor rather than a nested
     * BlockCustom.
     */
    public static final RegistryObject<Block> EXPLOSIVE_TAG = REGISTRY.register("explosive_tag", BlockExplosiveTag::new);
    /**
     * The six cage blocks and the slab are separate registrations with separate keys, so each one
     * needs its own field.
     */
    public static final RegistryObject<Block> NINE_TAILS_CAGE = REGISTRY.register("nine_tails_cage", BlockNineTailsCage.BlockCustom::new);
    public static final RegistryObject<Block> NINE_TAILS_CAGE_2 = REGISTRY.register("nine_tails_cage_2", BlockNineTailsCage2.BlockCustom::new);
    public static final RegistryObject<Block> NINE_TAILS_CAGE_3 = REGISTRY.register("nine_tails_cage_3", BlockNineTailsCage3.BlockCustom::new);
    public static final RegistryObject<Block> NINE_TAILS_CAGE_4 = REGISTRY.register("nine_tails_cage_4", BlockNineTailsCage4.BlockCustom::new);
    public static final RegistryObject<Block> NINE_TAILS_CAGE_5 = REGISTRY.register("nine_tails_cage_5", BlockNineTailsCage5.BlockCustom::new);
    public static final RegistryObject<Block> NINE_TAILS_CAGE_6 = REGISTRY.register("nine_tails_cage_6", BlockNineTailsCage6.BlockCustom::new);
    public static final RegistryObject<Block> NINE_TAILS_CAGE_SLAB = REGISTRY.register("nine_tails_cage_slab", BlockNineTailsCageSlab.BlockCustom::new);
    public static final RegistryObject<Block> WATER_BLOCK = REGISTRY.register("water_block", BlockWaterBlock.BlockCustom::new);
    /**
     * BLOOD is typed RegistryObject<LiquidBlock>, and since Java generics are invariant it cannot
     * be passed to blockItem, which takes RegistryObject<Block>.
     */
    public static final RegistryObject<LiquidBlock> BLOOD = REGISTRY.register("blood", BlockBlood.BlockCustom::new);

    /**
     * Registers the item under the given name in ModItems.REGISTRY; block.get() and the captured
     * props are used only when the item's supplier runs, so this can be called before blocks
     * exist. For example, blockItem("mud", MUD, props) yields item quavivel:mud wrapping the mud
     * block.
     */
    public static RegistryObject<Item> blockItem(String name, RegistryObject<Block> block, Item.Properties props) {
        return ModItems.REGISTRY.register(name, () -> new BlockItem(block.get(), props));
    }
}
