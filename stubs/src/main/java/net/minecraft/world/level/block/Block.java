// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.level.block;

import java.util.IdentityHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour {
    /** How readily each block catches fire from a neighbour (Forge's fire spread speed), as the vanilla fire sets it. */
    static final Map<Block, Integer> FIRE_SPREAD_SPEED = new IdentityHashMap<>();
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        this.f_49792_ = builder.create(BlockState::new);
        m_49959_(f_49792_.m_61090_());
    }

    /** A plain solid block. */
    public Block() {
        this(BlockBehaviour.Properties.m_284310_());
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void m_49959_(BlockState state) { this.defaultState = state; }

    public final BlockState m_49966_() { return defaultState; }

    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.m_83048_(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
    }

    /** Drops what the block's loot table gives: here its own item, unless it has no loot table. */
    public static void m_49950_(BlockState state, Level level, BlockPos pos) {
        Block block = state.m_60734_();
        if (level.m_5776_() || block.f_60439_.noLootTable()) return;
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(block);
        Item item = BuiltInRegistries.f_257033_.m_6566_().contains(id) ? BuiltInRegistries.f_257033_.m_7745_(id) : null;
        if (item == null) return;
        // The game scatters the drop at a small random offset inside the block and skips it when
        // the doTileDrops rule is off; this stub always spawns one item at the exact centre.
        level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, new ItemStack(item)));
    }

    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) { return m_49966_(); }

    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
    }

    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
    }

    public void m_7592_(Level level, BlockPos pos, Explosion explosion) {
    }

    public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player, boolean willHarvest, FluidState fluid) {
        m_5707_(level, pos, state, player);
        // The game sets the fluid's own legacy block, so lava fluid leaves lava, and uses flags 11
        // on the client; here any non-empty fluid leaves water and the flags are always 3.
        return level.m_7731_(pos, fluid.m_76178_() ? Blocks.f_50016_.m_49966_() : Blocks.f_49990_.m_49966_(), 3);
    }

    public int getFireSpreadSpeed(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        if (state.m_61138_(BlockStateProperties.f_61362_) && state.m_61143_(BlockStateProperties.f_61362_)) return 0;
        return FIRE_SPREAD_SPEED.getOrDefault(this, 0);
    }

    @Override
    public FluidState m_5888_(BlockState state) {
        // In the game the water block and each waterloggable block supply this themselves; here
        // every block answers it, so any state whose waterlogged property is true reads as water.
        if (this == Blocks.f_49990_ || state.m_61138_(BlockStateProperties.f_61362_) && state.m_61143_(BlockStateProperties.f_61362_)) return FluidState.WATER;
        return FluidState.EMPTY;
    }

    public boolean isAir() { return this == Blocks.f_50016_; }

    /** A full face to stand or hang on: a block with collision that is not a fluid. */
    public boolean isSturdy(BlockState state) { return f_60443_ && !isAir() && this != Blocks.f_49990_ && this != Blocks.f_49991_; }

    public BlockBehaviour.Properties properties() { return f_60439_; }

    @Override
    public String toString() { return "Block{" + BuiltInRegistries.f_256975_.m_7981_(this) + "}"; }
}
