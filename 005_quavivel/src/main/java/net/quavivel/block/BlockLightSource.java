/*
 * Defines an invisible block that gives off light level 15 and has no collision, plus a block
 * entity that keeps a persistent data compound across saves. On placement and on each recurring
 * tick, the block puts its coordinates and world into a string-keyed map and passes that map to a
 * separate procedure. The first tick is scheduled when the block is added, and each tick schedules
 * the next one for as long as this same block stays at its position.
 */
package net.quavivel.block;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.quavivel.init.ModBlockEntities;
import net.quavivel.procedure.ProcedureLightSourceBlockIsPlacedBy;
import net.quavivel.procedure.ProcedureLightSourceUpdateTick;

public class BlockLightSource {

	/**
	 * Delay passed to every m_186460_ call, so each tick of the update cycle comes this many units
	 * after the one before it.
	 */
	private static final int TICK_RATE = 2;

	public static class BlockCustom extends Block implements EntityBlock {
		public BlockCustom() {
			// The lambda ignores its state argument, so every state of this block has light level
			// 15.
			super(BlockBehaviour.Properties.m_284310_().m_60953_(s -> {
				return 15;
			}).m_60913_(-1f, 10f).m_60910_().m_60955_().m_222994_().m_60918_(SoundType.f_56744_).m_278166_(PushReaction.IGNORE));
		}

		@Override
		public VoxelShape m_5940_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
			// Every state, position and context gets the same Shapes.m_83040_ shape.
			return Shapes.m_83040_();
		}

		@Override
		public RenderShape m_7514_(BlockState state) {
			return RenderShape.INVISIBLE;
		}

		@Override
		public boolean m_7357_(BlockState state, BlockGetter world, BlockPos pos, PathComputationType type) {
			return true;
		}

		@Override
		public void m_6807_(BlockState blockstate, Level world, BlockPos pos, BlockState fromBlockState, boolean moving) {
			super.m_6807_(blockstate, world, pos, fromBlockState, moving);
			// This call starts the tick cycle that m_213897_ keeps going. Without it the update
			// procedure would never run.
			world.m_186460_(pos, this, TICK_RATE);
		}

		@Override
		public void m_6402_(Level world, BlockPos pos, BlockState blockstate, @Nullable LivingEntity entity, ItemStack itemstack) {
			super.m_6402_(world, pos, blockstate, entity, itemstack);
			// The procedure receives only this map: integer coordinates under "x", "y" and "z",
			// and the level under "world".
			Map<String, Object> dependencies = new HashMap<>();
			dependencies.put("x", pos.m_123341_());
			dependencies.put("y", pos.m_123342_());
			dependencies.put("z", pos.m_123343_());
			dependencies.put("world", world);
			ProcedureLightSourceBlockIsPlacedBy.executeProcedure(dependencies);
		}

		@Override
		public void m_213897_(BlockState state, ServerLevel world, BlockPos pos, RandomSource random) {
			Map<String, Object> dependencies = new HashMap<>();
			dependencies.put("x", pos.m_123341_());
			dependencies.put("y", pos.m_123342_());
			dependencies.put("z", pos.m_123343_());
			dependencies.put("world", world);
			// The procedure runs before the check below. If it replaces or removes this block, no
			// further tick is scheduled.
			ProcedureLightSourceUpdateTick.executeProcedure(dependencies);
			// The next tick is scheduled only if this block is still at pos, so the cycle ends
			// once the block is gone.
			if (world.m_8055_(pos).m_60734_() == this)
				world.m_186460_(pos, this, TICK_RATE);
		}

		@Nullable
		@Override
		public BlockEntity m_142194_(BlockPos pos, BlockState state) {
			return new LightSourceBlockEntity(pos, state);
		}
	}

	public static class LightSourceBlockEntity extends BlockEntity {
		public LightSourceBlockEntity(BlockPos pos, BlockState state) {
			super(ModBlockEntities.LIGHT_SOURCE.get(), pos, state);
		}

		@Override
		protected void m_183515_(CompoundTag compound) {
			super.m_183515_(compound);
			// The persistent data is nested under "ForgeData", the same key that m_142466_ reads
			// back.
			compound.m_128365_("ForgeData", getPersistentData());
		}

		@Override
		public void m_142466_(CompoundTag compound) {
			super.m_142466_(compound);
			// A tag without the key leaves the persistent data as it is.
			if (compound.m_128441_("ForgeData"))
				getPersistentData().m_128391_(compound.m_128469_("ForgeData"));
		}
	}

	private BlockLightSource() {
	}
}
