/*
 * Registers three block entity types under the "quavivel" namespace, each bound to one block from
 * ModBlocks. Each supplier calls that block's RegistryObject get(), so the matching block must
 * already be registered when these suppliers run.
 */
package net.quavivel.init;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.quavivel.block.BlockAmaterasuBlock;
import net.quavivel.block.BlockLightSource;
import net.quavivel.block.BlockPortalBlock;

public class ModBlockEntities {
	public static final DeferredRegister<BlockEntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "quavivel");
	/**
	 * Each block entity type accepts only the one block given in its array; m_58966_ is passed
	 * null in all three entries.
	 */
	public static final RegistryObject<BlockEntityType<BlockLightSource.LightSourceBlockEntity>> LIGHT_SOURCE = REGISTRY.register("tileentitylight_source",
			() -> BlockEntityType.Builder.m_155273_(BlockLightSource.LightSourceBlockEntity::new, new Block[]{ModBlocks.LIGHT_SOURCE.get()}).m_58966_(null));
	public static final RegistryObject<BlockEntityType<BlockAmaterasuBlock.AmaterasuBlockEntity>> AMATERASU_BLOCK = REGISTRY.register("tileentityamaterasublock",
			() -> BlockEntityType.Builder.m_155273_(BlockAmaterasuBlock.AmaterasuBlockEntity::new, new Block[]{ModBlocks.AMATERASU_BLOCK.get()}).m_58966_(null));
	/**
	 * The key, the class name and the block name differ in form here (tileentityportalblock,
	 * TileEntityCustom, portalblock); the key alone sets the registry name.
	 */
	public static final RegistryObject<BlockEntityType<BlockPortalBlock.TileEntityCustom>> PORTAL_BLOCK = REGISTRY.register("tileentityportalblock",
			() -> BlockEntityType.Builder.m_155273_(BlockPortalBlock.TileEntityCustom::new, new Block[]{ModBlocks.PORTAL_BLOCK.get()}).m_58966_(null));
}
