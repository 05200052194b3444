// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final BlockBehaviour.Properties f_60439_;
    protected final boolean f_60443_;

    protected BlockBehaviour(BlockBehaviour.Properties properties) {
        this.f_60439_ = properties;
        this.f_60443_ = properties.hasCollision;
    }

    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
    }

    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
    }

    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public void m_6256_(BlockState state, Level level, BlockPos pos, Player player) {
    }

    /**
     * Always false here; the game answers true when the block's shape is not a full cube and its
     * state holds no fluid.
     */
    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) { return false; }

    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.m_83144_(); }

    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return f_60443_ ? state.m_60808_(level, pos) : Shapes.m_83040_();
    }

    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) { return true; }

    /** Vanilla's replaceable blocks here: air, water and lava. */
    public boolean m_6864_(BlockState state, BlockPlaceContext context) {
        return this == net.minecraft.world.level.block.Blocks.f_50016_ || this == net.minecraft.world.level.block.Blocks.f_49990_ || this == net.minecraft.world.level.block.Blocks.f_49991_;
    }

    public boolean m_5946_(BlockState state, Fluid fluid) { return !f_60443_; }

    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        float time = f_60439_.destroyTime;
        // The player is ignored: the game divides the player's dig speed by the time and then by
        // 30 with the right tool or 100 without; here the speed counts as 1 and the divisor is
        // always 30, so a time of 1.5 gives about 0.022 per tick.
        return time < 0 ? 0.0F : time == 0 ? 1.0F : 1.0F / time / 30.0F;
    }

    public BlockState m_7417_(BlockState state, Direction facing, BlockState facingState, LevelAccessor level, BlockPos pos, BlockPos facingPos) { return state; }

    /**
     * The path type is ignored: the game asks whether the collision shape is a full block for land
     * and air paths, and whether the fluid there is water for water paths.
     */
    public boolean m_7357_(BlockState state, BlockGetter level, BlockPos pos, PathComputationType type) { return !f_60443_; }

    public FluidState m_5888_(BlockState state) { return FluidState.EMPTY; }

    public static class Properties {
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean noLootTable;
        float destroyTime;
        float explosionResistance;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        PushReaction pushReaction = PushReaction.NORMAL;
        MapColor mapColor;
        SoundType soundType;

        public static BlockBehaviour.Properties m_284310_() { return new Properties(); }

        public BlockBehaviour.Properties m_284180_(MapColor color) {
            this.mapColor = color;
            return this;
        }

        public BlockBehaviour.Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        public BlockBehaviour.Properties m_60953_(ToIntFunction<BlockState> light) {
            this.lightEmission = light;
            return this;
        }

        public BlockBehaviour.Properties m_60910_() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        public BlockBehaviour.Properties m_60955_() {
            this.canOcclude = false;
            return this;
        }

        public BlockBehaviour.Properties m_222994_() {
            this.noLootTable = true;
            return this;
        }

        public BlockBehaviour.Properties m_278166_(PushReaction reaction) {
            this.pushReaction = reaction;
            return this;
        }

        public BlockBehaviour.Properties m_60918_(SoundType sound) {
            this.soundType = sound;
            return this;
        }

        public boolean noLootTable() { return noLootTable; }

        public float explosionResistance() { return explosionResistance; }

        public int lightEmission(BlockState state) { return lightEmission.applyAsInt(state); }
    }
}
