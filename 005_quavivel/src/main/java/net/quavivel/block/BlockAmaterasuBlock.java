/*
 * Places and runs a spreading flame block whose strength, its "level", is kept in a companion
 * block entity. placeBlock fills an empty spot and stores the level. The placement hook then
 * schedules the first tick. Each tick evaporates adjacent water, checks support, ages the block,
 * reschedules itself and then tries to ignite neighbours and nearby empty cells, copying the
 * source's level into every new block. Age runs from 0 to 15, and the block removes itself on a
 * tick that starts at 15. The side flags in the state are recomputed on placement and on each
 * neighbour change, so flames show only on flammable sides.
 */
package net.quavivel.block;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.TntBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.quavivel.ModConfig;
import net.quavivel.init.ModBlockEntities;
import net.quavivel.init.ModBlocks;
import net.quavivel.init.ModEffects;

public class BlockAmaterasuBlock {

    /**
     * Read once when the class loads, so later config changes do not reach it. It is a divisor in
     * the three aging formulas, which expect it to be above zero.
     */
    private static final int AGING_DELAY = ModConfig.AMATERASU_BLOCK_DURATION;

    /**
     * Does nothing unless the target position is empty. The level is written after the block is
     * set, because the block entity that holds it only exists once the block is in place.
     */
    public static void placeBlock(Level level, BlockPos pos, int greenfire) {
        if (level.m_46859_(pos)) {
            level.m_7731_(pos, ModBlocks.AMATERASU_BLOCK.get().m_49966_(), 3);
            BlockCustom.setLevel(level, pos, greenfire);
        }
    }

    /**
     * Stays alive by scheduling its own ticks rather than relying on random ticks. AGE drives the
     * block's lifetime, and the five booleans are visual connection flags that
     * getStateWithConnections sets.
     */
    public static class BlockCustom extends Block implements EntityBlock {

        private static final int MAX_AGE = 15;

        public static final IntegerProperty AGE = BlockStateProperties.f_61410_;
        public static final BooleanProperty NORTH = BlockStateProperties.f_61368_;
        public static final BooleanProperty EAST = BlockStateProperties.f_61369_;
        public static final BooleanProperty SOUTH = BlockStateProperties.f_61370_;
        public static final BooleanProperty WEST = BlockStateProperties.f_61371_;
        public static final BooleanProperty UP = BlockStateProperties.f_61366_;

        public BlockCustom() {
            super(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283927_)
                    .m_60913_(100f, 100f)  
                    .m_60953_(state -> 15) 
                    .m_60910_()
                    .m_60955_()
                    .m_222994_()
                    .m_278166_(PushReaction.DESTROY));
            // The default state starts at age 0 with no sides connected. Placement and neighbour
            // updates fill in the real flags.
            this.m_49959_(this.f_49792_.m_61090_()
                    .m_61124_(AGE, Integer.valueOf(0))
                    .m_61124_(NORTH, Boolean.valueOf(false))
                    .m_61124_(EAST, Boolean.valueOf(false))
                    .m_61124_(SOUTH, Boolean.valueOf(false))
                    .m_61124_(WEST, Boolean.valueOf(false))
                    .m_61124_(UP, Boolean.valueOf(false)));
        }

        /**
         * Always returns true, so the block never blocks light from above.
         */
        @Override
        public boolean m_7420_(BlockState state, BlockGetter world, BlockPos pos) {
            return true;
        }

        @Override
        public RenderShape m_7514_(BlockState state) {
            return RenderShape.MODEL;
        }

        /**
         * An empty collision shape, so entities walk into the block, which is what lets the
         * entity-inside hook further down fire.
         */
        @Override
        public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return Shapes.m_83040_();  
        }

        /**
         * Survival needs one of three things: a sturdy top face below, a sturdy face on any of the
         * six neighbours pointing at this block, or a flammable neighbour. Failing all three makes
         * the shape update return air and makes the tick remove the block.
         */
        @Override
        public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
            BlockPos blockpos = pos.m_7495_();
            return level.m_8055_(blockpos).m_60783_(level, blockpos, Direction.UP)
                    || hasSturdyNeighbor(level, pos)
                    || canNeighborCatchFire(level, pos);
        }

        /**
         * Returning false keeps the block from being replaced by placement. The next override does
         * the same for fluids.
         */
        @Override
        public boolean m_6864_(BlockState state, BlockPlaceContext context) {
            return false;
        }

        @Override
        public boolean m_5946_(BlockState state, Fluid fluid) {
            return false;
        }

        @Override
        public void m_6256_(BlockState state, Level world, BlockPos pos, Player player) {
        }

        @Override
        public void m_5707_(Level world, BlockPos pos, BlockState state, Player player) {
        }

        /**
         * Returning false means a player breaking the block does not remove it. Together with the
         * zero destroy progress below, a player cannot mine it at all.
         */
        @Override
        public boolean onDestroyedByPlayer(BlockState state, Level world, BlockPos pos, Player player, boolean willHarvest, FluidState fluid) {
            return false;
        }

        @Override
        public float m_5880_(BlockState state, Player player, BlockGetter world, BlockPos pos) {
            return 0f;
        }

        @Nullable
        @Override
        public BlockState m_5573_(BlockPlaceContext context) {
            return getStateWithConnections(this.m_49966_(), context.m_43725_(), context.m_8083_());
        }

        /**
         * A water neighbour is evaporated straight away, and the state is kept without a survival
         * check. Any other neighbour change re-runs the survival test and turns the block into air
         * if it fails.
         */
        @Override
        public BlockState m_7417_(BlockState state, Direction facing, BlockState facingState, LevelAccessor level, BlockPos currentPos, BlockPos facingPos) {
            if (isWater(facingState)) {
                evaporateWater(level, facingPos);
                return getStateWithConnections(state, level, currentPos);
            }

            return this.m_7898_(state, level, currentPos)
                    ? getStateWithConnections(state, level, currentPos)
                    : Blocks.f_50016_.m_49966_();
        }

        /**
         * Starts the self-scheduled tick chain. Without this call a freshly placed block would
         * never age, spread or expire.
         */
        @Override
        public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
            level.m_186460_(pos, this, getFireTickDelay(level.f_46441_));
        }

        @Override
        public void m_213897_(BlockState state, ServerLevel serverLevel, BlockPos blockPos, RandomSource randomSource) {
            // Stops early, without rescheduling, when the position's area is not loaded.
            if (!serverLevel.m_46805_(blockPos)) {
                return;
            }
            evaporateWaterAround(serverLevel, blockPos);

            if (!this.m_7898_(state, serverLevel, blockPos)) {
                serverLevel.m_7471_(blockPos, false);
                return;
            }

            int currentAge = state.m_61143_(AGE);
            if (currentAge < MAX_AGE) {
                // nextInt(D + 1) yields 0..D, and dividing by D gives 1 only for the value D, so
                // age rises by one with chance 1/(D + 1). With D = 4 that is 1 in 5 per tick.
                int newAge = currentAge + (randomSource.m_188503_(AGING_DELAY + 1) / AGING_DELAY);
                if (newAge != currentAge) {
                    state = state.m_61124_(AGE, newAge);
                    serverLevel.m_7731_(blockPos, getStateWithConnections(state, serverLevel, blockPos), 4);
                }
            }

            // The reschedule comes before the expiry check. A block that reached 15 on this tick
            // still spreads now and is removed on its next tick, when currentAge is read as 15.
            serverLevel.m_186460_(blockPos, this, getFireTickDelay(randomSource));

            if (currentAge >= MAX_AGE) {
                serverLevel.m_7471_(blockPos, false);
                return;
            }

            // When the fire-tick game rule is off, the block still ages, expires and evaporates
            // water, but it does not spread.
            if (!serverLevel.m_46469_().m_46207_(GameRules.f_46131_)) {
                return;
            }

            // Each call passes the face of the target that points back at this block. The block
            // above uses a bound of 450 instead of 500, which makes upward ignition slightly more
            // likely.
            tryCatchFire(serverLevel, blockPos, blockPos.m_122029_(), 500, randomSource, currentAge, Direction.WEST);
            tryCatchFire(serverLevel, blockPos, blockPos.m_122024_(), 500, randomSource, currentAge, Direction.EAST);
            tryCatchFire(serverLevel, blockPos, blockPos.m_7494_(), 450, randomSource, currentAge, Direction.DOWN);
            tryCatchFire(serverLevel, blockPos, blockPos.m_122019_(), 500, randomSource, currentAge, Direction.NORTH);
            tryCatchFire(serverLevel, blockPos, blockPos.m_122012_(), 500, randomSource, currentAge, Direction.SOUTH);

            // Spread into nearby empty spaces next to flammable blocks, carrying this block's level along
            BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();
            // Scans the 3×3 columns around the block from its own height up to four blocks above,
            // skipping its own cell. That is 44 candidate cells.
            for (int dx = -1; dx <= 1; ++dx) {
                for (int dz = -1; dz <= 1; ++dz) {
                    for (int dy = 0; dy <= 4; ++dy) {
                        if (dx == 0 && dy == 0 && dz == 0) {
                            continue;
                        }
                        int chance = 300;
                        // Higher cells are harder to reach. dy = 0 or 1 keeps a bound of 300,
                        // while dy = 4 gives 300 + 3 × 100 = 600.
                        if (dy > 1) {
                            chance += (dy - 1) * 100;
                        }

                        mutablePos.m_122154_(blockPos, dx, dy, dz);
                        // Zero unless the cell is empty. Otherwise it is the highest fire spread
                        // speed among the cell's six neighbours.
                        int odds = getNeighborEncouragement(serverLevel, mutablePos);
                        if (odds <= 0) {
                            continue;
                        }

                        // Higher difficulty raises the odds and older blocks lower them. With odds
                        // 60, difficulty id 2 and age 0, this gives (60 + 40 + 14) / 30 = 3, so
                        // the cell ignites when nextInt(300) ≤ 3, a 4 in 300 chance.
                        int random = (odds + 40 + serverLevel.m_46791_().m_19028_() * 7) / (currentAge + 30);
                        if (random > 0 && randomSource.m_188503_(chance) <= random) {
                            // Same scheme as the tick's own aging but with a 2D divisor, so a
                            // child is one age older only with chance 1/(2D + 1). The result is
                            // clamped to 15.
                            int agedAge = currentAge + (randomSource.m_188503_(AGING_DELAY * 2 + 1) / (AGING_DELAY * 2));
                            if (agedAge > MAX_AGE) {
                                agedAge = MAX_AGE;
                            }

                            BlockState newState = state.m_61124_(AGE, agedAge);
                            serverLevel.m_7731_(mutablePos, getStateWithConnections(newState, serverLevel, mutablePos), 3);
                            // Copies the source block's level into the new block, so strength
                            // carries through the whole spread.
                            setLevel(serverLevel, mutablePos, getLevel(serverLevel, blockPos));
                        }
                    }
                }
            }
        }

        /**
         * Returns a delay of 30 to 39 ticks, because nextInt(10) gives 0..9.
         */
        private static int getFireTickDelay(RandomSource random) {
            return 30 + random.m_188503_(10);
        }

        /**
         * A target ignites when nextInt(chance) falls below its spread speed for the given face,
         * so air and water (odds 0) never ignite. The new block is at most one age older than its
         * source.
         */
        private void tryCatchFire(Level level, BlockPos sourcePos, BlockPos targetPos, int chance, RandomSource random, int currentAge, Direction face) {
            BlockState state = level.m_8055_(targetPos);
            if (state.m_60795_()) {
                return;
            }

            if (random.m_188503_(chance) < getIgniteOdds(level, targetPos, state, face)) {
                int newAge = currentAge + (random.m_188503_(AGING_DELAY + 1) / AGING_DELAY);
                if (newAge > MAX_AGE) {
                    newAge = MAX_AGE;
                }

                // TNT is set off through its own explosion routine before the flame block
                // overwrites it.
                if (state.m_60713_(Blocks.f_50077_)) {
                    TntBlock.m_57433_(level, targetPos);
                }

                BlockState amaterasuState = getStateWithConnections(this.m_49966_().m_61124_(AGE, newAge), level, targetPos);
                level.m_7731_(targetPos, amaterasuState, 3);
                setLevel(level, targetPos, getLevel(level, sourcePos));
            }
        }

        private boolean canNeighborCatchFire(LevelReader level, BlockPos pos) {
            for (Direction direction : Direction.values()) {
                if (canCatchFire(level, pos.m_121945_(direction), direction.m_122424_())) {
                    return true;
                }
            }
            return false;
        }

        private boolean hasSturdyNeighbor(LevelReader level, BlockPos pos) {
            for (Direction direction : Direction.values()) {
                BlockPos neighborPos = pos.m_121945_(direction);
                if (level.m_8055_(neighborPos).m_60783_(level, neighborPos, direction.m_122424_())) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Used only for spreading into empty cells. It measures how flammable the cell's
         * surroundings are, taking the maximum over its six neighbours.
         */
        private int getNeighborEncouragement(LevelReader level, BlockPos pos) {
            if (!level.m_46859_(pos)) {
                return 0;
            }

            int odds = 0;
            for (Direction direction : Direction.values()) {
                BlockPos neighborPos = pos.m_121945_(direction);
                odds = Math.max(odds, getIgniteOdds(level, neighborPos, level.m_8055_(neighborPos), direction.m_122424_()));
            }

            return odds;
        }

        /**
         * Water counts as non-flammable even if its block reports a spread speed. canCatchFire
         * below applies the same test as a boolean.
         */
        private int getIgniteOdds(LevelReader level, BlockPos pos, BlockState state, Direction face) {
            if (state.m_60795_() || isWater(state)) {
                return 0;
            }

            return state.getFireSpreadSpeed(level, pos, face);
        }

        private boolean canCatchFire(BlockGetter level, BlockPos pos, Direction face) {
            BlockState state = level.m_8055_(pos);
            return !state.m_60795_() && !isWater(state) && state.getFireSpreadSpeed(level, pos, face) > 0;
        }

        protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
            builder.m_61104_(AGE, NORTH, EAST, SOUTH, WEST, UP);
        }

        /**
         * When the block below has a sturdy top or is itself flammable, every side flag is
         * cleared. Otherwise each flag is set only where the neighbour on that side is flammable
         * toward this block.
         */
        private static BlockState getStateWithConnections(BlockState state, BlockGetter level, BlockPos pos) {
            BlockState below = level.m_8055_(pos.m_7495_());
            boolean transparentBase = below.m_60783_(level, pos.m_7495_(), Direction.UP) || shouldRenderSide(level, pos.m_7495_(), Direction.UP);
            if (transparentBase) {
                return state
                        .m_61124_(NORTH, Boolean.valueOf(false))
                        .m_61124_(EAST, Boolean.valueOf(false))
                        .m_61124_(SOUTH, Boolean.valueOf(false))
                        .m_61124_(WEST, Boolean.valueOf(false))
                        .m_61124_(UP, Boolean.valueOf(false));
            }

            return state
                    .m_61124_(NORTH, Boolean.valueOf(shouldRenderSide(level, pos.m_122012_(), Direction.SOUTH)))
                    .m_61124_(EAST, Boolean.valueOf(shouldRenderSide(level, pos.m_122029_(), Direction.WEST)))
                    .m_61124_(SOUTH, Boolean.valueOf(shouldRenderSide(level, pos.m_122019_(), Direction.NORTH)))
                    .m_61124_(WEST, Boolean.valueOf(shouldRenderSide(level, pos.m_122024_(), Direction.EAST)))
                    .m_61124_(UP, Boolean.valueOf(shouldRenderSide(level, pos.m_7494_(), Direction.DOWN)));
        }

        /**
         * Other amaterasu blocks and water never count as flammable sides. Adjacent flame blocks
         * therefore do not show flames toward each other.
         */
        private static boolean shouldRenderSide(BlockGetter level, BlockPos pos, Direction face) {
            BlockState state = level.m_8055_(pos);
            return !state.m_60713_(ModBlocks.AMATERASU_BLOCK.get())
                    && !isWater(state)
                    && state.getFireSpreadSpeed(level, pos, face) > 0;
        }

        /**
         * The fluid tag check also catches waterlogged blocks and other water-tagged fluids, not
         * just plain water blocks.
         */
        private static boolean isWater(BlockState state) {
            return state.m_60713_(Blocks.f_49990_) || state.m_60819_().m_205070_(FluidTags.f_13131_);
        }

        private static void evaporateWaterAround(LevelAccessor level, BlockPos pos) {
            for (Direction direction : Direction.values()) {
                evaporateWater(level, pos.m_121945_(direction));
            }
        }

        private static void evaporateWater(LevelAccessor level, BlockPos pos) {
            BlockState state = level.m_8055_(pos);
            if (!isWater(state)) {
                return;
            }

            // Waterlogged blocks lose their water; plain water becomes air
            if (state.m_61138_(BlockStateProperties.f_61362_)) {
                level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61362_, Boolean.valueOf(false)), 3);
            } else {
                level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            }

            // The accessor may not be a full Level. The level event is only fired on the server
            // side, where the cast succeeds.
            if (level instanceof Level realLevel && !realLevel.m_5776_()) {
                realLevel.m_46796_(1501, pos, 0);
            }
        }

        /**
         * On the server, a living entity gets the amaterasu effect with the block's stored level
         * as amplifier, for 10000 ticks and without particles or icon. Every entity, living or
         * not, is also set on fire.
         */
        @Override
        public void m_7892_(BlockState state, Level world, BlockPos pos, Entity entity) {
            if (!world.m_5776_() && entity instanceof LivingEntity livingEntity) {
                int level = getLevel(world, pos);
                livingEntity.m_7292_(new MobEffectInstance(ModEffects.AMATERASU_FLAME.get(), 10000, level, false, false));
            }
            entity.m_20254_(500);
        }

        @Nullable
        @Override
        public BlockEntity m_142194_(BlockPos pos, BlockState state) {
            return new AmaterasuBlockEntity(pos, state);
        }

        /**
         * Silently does nothing if the position holds no amaterasu block entity, for example when
         * placement failed.
         */
        public static void setLevel(Level world, BlockPos pos, int level) {
            BlockEntity be = world.m_7702_(pos);
            if (be instanceof AmaterasuBlockEntity amaterasu) {
                amaterasu.setLevel(level);
            }
        }

        public static int getLevel(Level world, BlockPos pos) {
            return getLevelValue(world, pos);
        }

        /**
         * Falls back to 0 when the position holds no amaterasu block entity.
         */
        private static int getLevelValue(Level world, BlockPos pos) {
            BlockEntity be = world.m_7702_(pos);
            return be instanceof AmaterasuBlockEntity amaterasu ? amaterasu.getAmaterasuLevel() : 0;
        }
    }

    /**
     * Keeps the level both in a field and in the persistent data tag. The tag is what survives
     * saving and loading.
     */
    public static class AmaterasuBlockEntity extends BlockEntity {

        private int level;

        public AmaterasuBlockEntity(BlockPos pos, BlockState state) {
            super(ModBlockEntities.AMATERASU_BLOCK.get(), pos, state);
        }

        /**
         * Marks the entity changed so that the new value is saved.
         */
        public void setLevel(int level) {
            this.level = level;
            this.getPersistentData().m_128405_("amaterasuLevel", level);
            this.m_6596_();
        }

        // Falls back to the persisted value when the field has not been set yet
        public int getAmaterasuLevel() {
            // A stored level of 0 cannot be told apart from "unset", so for level 0 the tag is
            // re-read on every call.
            if (this.level == 0) {
                this.level = this.getPersistentData().m_128451_("amaterasuLevel");
            }
            return this.level;
        }

        @Override
        protected void m_183515_(CompoundTag nbt) {
            super.m_183515_(nbt);
            // Writes the persistent data under "ForgeData". load below merges that compound back,
            // which lets getAmaterasuLevel recover the level after a reload.
            nbt.m_128365_("ForgeData", this.getPersistentData());
        }

        @Override
        public void m_142466_(CompoundTag nbt) {
            super.m_142466_(nbt);
            if (nbt.m_128441_("ForgeData")) {
                this.getPersistentData().m_128391_(nbt.m_128469_("ForgeData"));
            }
        }
    }

    private BlockAmaterasuBlock() {
    }
}
