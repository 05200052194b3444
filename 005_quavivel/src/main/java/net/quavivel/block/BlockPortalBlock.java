/*
 * Implements paired, self-expiring portals: a thin slab whose side depends on its facing, with a
 * block entity that stores the partner portal's position. Teleports start from two places. The
 * block-entity ticker scans the portal's box and sends the first eligible entity, and m_7892_
 * passes its entity along when m_5776_ is false. A scheduled block tick every TICK_RATE lowers the
 * block entity's cooldown and removes the block once the cooldown reaches zero. Each teleport sets
 * the sender's cooldown to 20 and marks the entity on the receiving portal, so it is not sent back
 * until it has left that portal's box.
 */
package net.quavivel.block;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.quavivel.init.ModBlockEntities;

public class BlockPortalBlock {

	/**
	 * Each scheduled tick lowers cooldown by one. With the starting value of 10, an unused portal
	 * is removed on its tenth tick, 100 units after it was placed.
	 */
	private static final int TICK_RATE = 10;

	public static class BlockCustom extends Block implements EntityBlock {
		public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
		/**
		 * Each slab is 4.8 thick and sits against one side of the 16-unit cell. The south and east
		 * slabs start at 11.2 (16 - 4.8), so they sit against the far side.
		 */
		private static final VoxelShape NORTH_AABB = Block.m_49796_(0D, 0D, 0D, 16D, 16D, 4.8D);
		private static final VoxelShape SOUTH_AABB = Block.m_49796_(0D, 0D, 11.2D, 16D, 16D, 16D);
		private static final VoxelShape WEST_AABB = Block.m_49796_(0D, 0D, 0D, 4.8D, 16D, 16D);
		private static final VoxelShape EAST_AABB = Block.m_49796_(11.2D, 0D, 0D, 16D, 16D, 16D);

		public BlockCustom() {
			super(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283808_).m_60918_(SoundType.f_56744_).m_60913_(-1F, 3600000F).m_60910_().m_60955_().m_60953_(
					s -> {
						return 11;
					}).m_222994_().m_278166_(PushReaction.BLOCK));
			// NORTH is the default facing, so a state with no facing set uses NORTH_AABB.
			this.m_49959_((BlockState) (this.f_49792_.m_61090_()).m_61124_(FACING, Direction.NORTH));
		}

		@Override
		protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
			builder.m_61104_(new Property<?>[] { FACING });
		}

		@Override
		public VoxelShape m_5940_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
			// NORTH and any facing not listed fall through to NORTH_AABB.
			return switch (state.m_61143_(FACING)) {
			case SOUTH -> SOUTH_AABB;
			case EAST -> EAST_AABB;
			case WEST -> WEST_AABB;
			default -> NORTH_AABB;
			};
		}

		@Override
		public VoxelShape m_5939_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
			// This second shape method returns the same shape for all states, unlike m_5940_,
			// which follows FACING.
			return Shapes.m_83040_();
		}

		@Override
		public RenderShape m_7514_(BlockState state) {
			return RenderShape.MODEL;
		}

		@Override
		public boolean m_7357_(BlockState state, BlockGetter world, BlockPos pos, PathComputationType type) {
			return true;
		}

		@Override
		public void m_6807_(BlockState blockstate, Level world, BlockPos pos, BlockState fromBlockState, boolean moving) {
			super.m_6807_(blockstate, world, pos, fromBlockState, moving);
			world.m_186460_(pos, this, TICK_RATE);
		}

		@Override
		public void m_213897_(BlockState state, ServerLevel world, BlockPos pos, RandomSource random) {
			BlockEntity blockEntity = world.m_7702_(pos);
			if (blockEntity instanceof TileEntityCustom portalEntity) {
				// update runs before the check, so a cooldown of 1 becomes 0 in this tick and the
				// block is removed at once. The return then skips scheduling another tick.
				portalEntity.update();
				// The portal removes itself once its cooldown has run out
				if (portalEntity.cooldown == 0) {
					world.m_7471_(pos, false);
					return;
				}
			}
			// This is also reached when there is no portal block entity, so the tick cycle keeps
			// running without one.
			if (world.m_8055_(pos).m_60734_() == this)
				world.m_186460_(pos, this, TICK_RATE);
		}

		@Override
		public void m_7892_(BlockState state, Level world, BlockPos pos, Entity entity) {
			if (!world.m_5776_()) {
				BlockEntity blockEntity = world.m_7702_(pos);
				// Contact uses the same teleportEntity checks as the ticker, so the cooldown and
				// the exit marks apply here too.
				if (blockEntity instanceof TileEntityCustom portalEntity)
					portalEntity.teleportEntity(entity);
			}
		}

		@Nullable
		@Override
		public BlockEntity m_142194_(BlockPos pos, BlockState state) {
			return new TileEntityCustom(pos, state);
		}

		@Nullable
		@Override
		public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level world, BlockState state, BlockEntityType<T> type) {
			// Any other block entity type gets no ticker.
			if (type != ModBlockEntities.PORTAL_BLOCK.get())
				return null;
			return (tickerLevel, tickerPos, tickerState, blockEntity) -> {
				if (!tickerLevel.m_5776_() && blockEntity instanceof TileEntityCustom portalEntity)
					portalEntity.scanForEntities(tickerState);
			};
		}
	}

	public static class TileEntityCustom extends BlockEntity {
		/**
		 * Partner position. It stays null until setPair or m_142466_ sets it, and while it is null
		 * no teleport happens.
		 */
		private BlockPos pairPos;
		private int ticksExisted;
		/**
		 * Serves two purposes: teleports are refused while it is above 10, and the block is
		 * removed when it reaches 0. A teleport raises it to 20, which gives 10 ticks of refusal
		 * and then 10 usable ticks before removal.
		 */
		private int cooldown = 10;
		/**
		 * UUIDs of entities that arrived here and must leave this portal's box before it will send
		 * them. The set is not saved, so it is empty after a reload.
		 */
		private final Set<UUID> blockedUntilExit = new HashSet<>();

		public TileEntityCustom(BlockPos pos, BlockState state) {
			super(ModBlockEntities.PORTAL_BLOCK.get(), pos, state);
		}

		public void setPair(BlockPos pos) {
			this.pairPos = pos;
			m_6596_();
		}

		public void update() {
			ticksExisted++;
			if (cooldown > 0)
				cooldown--;
			m_6596_();
		}

		public void scanForEntities(BlockState state) {
			if (f_58857_ == null || f_58857_.m_5776_())
				return;

			AABB portalBox = getPortalBox(state);
			// Only entities that pass m_6084_ count as inside.
			List<Entity> entities = f_58857_.m_6249_(null, portalBox, entity -> entity.m_6084_());
			Set<UUID> insideNow = new HashSet<>();
			for (Entity entity : entities)
				insideNow.add(entity.m_20148_());

			// Entities that have left the portal may use it again
			blockedUntilExit.removeIf(uuid -> !insideNow.contains(uuid));
			// Pruning happens before this return, so arrivals are released even while teleporting
			// is blocked.
			if (pairPos == null || cooldown > 10)
				return;

			// At most one entity is sent per call, the first unmarked one in the list. The
			// cooldown of 20 that the send sets then refuses the others.
			for (Entity entity : entities) {
				if (!blockedUntilExit.contains(entity.m_20148_())) {
					teleportEntity(entity);
					break;
				}
			}
		}

		private AABB getPortalBox(BlockState state) {
			// The box is built from the state's own shape placed at this position, with a 0.08
			// margin on each side.
			return state.m_60808_(f_58857_, f_58858_).m_83215_().m_82338_(f_58858_).m_82400_(0.08D);
		}

		public void blockUntilExit(Entity entity) {
			if (entity != null)
				blockedUntilExit.add(entity.m_20148_());
		}

		public void teleportEntity(Entity entity) {
			// Both the contact path and the ticker path depend on these guards.
			if (entity == null || f_58857_ == null || pairPos == null || cooldown > 10 || blockedUntilExit.contains(entity.m_20148_()))
				return;
			BlockEntity pairEntity = f_58857_.m_7702_(pairPos);
			// If the pair position no longer holds a portal block entity, nothing is sent and
			// pairPos is kept.
			if (!(pairEntity instanceof TileEntityCustom target))
				return;

			BlockState pairState = f_58857_.m_8055_(pairPos);
			// A partner state without FACING falls back to NORTH.
			Direction facing = pairState.m_61138_(BlockCustom.FACING) ? pairState.m_61143_(BlockCustom.FACING) : Direction.NORTH;
			// The cooldown and the receiver's exit mark are set before the entity moves, so the
			// receiver cannot send it straight back even if it lands inside the partner's box.
			cooldown = 20;
			target.blockUntilExit(entity);

			// Land at the lower block when the paired portal sits on top of another portal block
			double yOffset = f_58857_.m_8055_(pairPos.m_7495_()).m_60734_() instanceof BlockCustom ? -1.0D : 0.0D;
			double targetX = pairPos.m_123341_() + 0.5D + facing.m_122429_();
			// Example: pairPos (10, 64, 5) facing EAST (x step 1, z step 0), with a portal block
			// below it, gives a target of (11.5, 63, 5.5), one block in front of the partner.
			double targetY = pairPos.m_123342_() + yOffset;
			double targetZ = pairPos.m_123343_() + 0.5D + facing.m_122431_();

			entity.m_146922_(facing.m_122435_());
			if (entity instanceof ServerPlayer player) {
				// Math.max only raises f_19802_ to 20 and never lowers a larger value.
				player.f_19802_ = Math.max(player.f_19802_, 20);
				// Players move through their f_8906_ connection, with yaw taken from the facing
				// and their own pitch kept. Other entities go through m_6021_.
				player.f_8906_.m_9774_(targetX, targetY, targetZ, facing.m_122435_(), player.m_146909_());
			} else {
				entity.m_6021_(targetX, targetY, targetZ);
			}

			// Horizontal motion is zeroed and vertical motion is kept, then f_19864_ is set.
			entity.m_20334_(0.0D, entity.m_20184_().f_82480_, 0.0D);
			entity.f_19864_ = true;
		}

		@Override
		protected void m_183515_(CompoundTag compound) {
			super.m_183515_(compound);
			// Pair keys are written only when a pair exists. m_142466_ restores the pair only if
			// all three keys are present.
			if (pairPos != null) {
				compound.m_128405_("pairX", pairPos.m_123341_());
				compound.m_128405_("pairY", pairPos.m_123342_());
				compound.m_128405_("pairZ", pairPos.m_123343_());
			}
			compound.m_128405_("ticksExisted", ticksExisted);
			compound.m_128405_("cooldown", cooldown);
		}

		@Override
		public void m_142466_(CompoundTag compound) {
			super.m_142466_(compound);
			if (compound.m_128441_("pairX") && compound.m_128441_("pairY") && compound.m_128441_("pairZ"))
				pairPos = new BlockPos(compound.m_128451_("pairX"), compound.m_128451_("pairY"), compound.m_128451_("pairZ"));
			ticksExisted = compound.m_128451_("ticksExisted");
			// A missing cooldown key falls back to 10, the same value a new portal starts with.
			cooldown = compound.m_128441_("cooldown") ? compound.m_128451_("cooldown") : 10;
		}
	}

	private BlockPortalBlock() {
	}
}
