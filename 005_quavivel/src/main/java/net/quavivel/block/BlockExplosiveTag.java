/*
 * A thin wall-mounted explosive tag that checks its surroundings every 10 ticks once placed. It
 * detonates when an enemy mob or a nearby player is present, and it drops as an item if the block
 * it hangs on disappears. Using it by hand, or being caught in another explosion, also sets it
 * off. The explosion breaks blocks only when the mob-griefing game rule is on.
 */
package net.quavivel.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockExplosiveTag extends DirectionalBlock {

    /**
     * Each shape is a 4 × 8 plate, 0.16 pixels thick, lying against the side of the cell opposite
     * the facing. The facing is the clicked face, so the plate sits flush on the block it was
     * placed against.
     */
    private static final VoxelShape NORTH = Block.m_49796_(6, 4, 16 - 0.16, 10, 12, 16);
    private static final VoxelShape SOUTH = Block.m_49796_(6, 4, 0, 10, 12, 0.16);
    private static final VoxelShape EAST = Block.m_49796_(0, 4, 6, 0.16, 12, 10);
    private static final VoxelShape WEST = Block.m_49796_(16 - 0.16, 4, 6, 16, 12, 10);
    private static final VoxelShape UP = Block.m_49796_(6, 0, 4, 10, 0.16, 12);
    private static final VoxelShape DOWN = Block.m_49796_(6, 16 - 0.16, 4, 10, 16, 12);

    public BlockExplosiveTag() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_60913_(0.5f, 2.5f)
                .m_60918_(SoundType.f_56745_)
                .m_60955_());
        m_49959_(this.f_49792_.m_61090_().m_61124_(f_52588_, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_52588_);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return this.m_49966_().m_61124_(f_52588_, context.m_43719_());
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (state.m_61143_(f_52588_)) {
            case EAST -> EAST;
            case WEST -> WEST;
            case DOWN -> DOWN;
            case UP -> UP;
            case SOUTH -> SOUTH;
            default -> NORTH;
        };
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.m_6807_(state, level, pos, oldState, movedByPiston);
        // Starts the 10-tick check loop. Later ticks only happen when the tick handler
        // reschedules.
        level.m_186460_(pos, this, 10);
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Looks for enemy mobs in a box that is the block's cell widened by 1 horizontally and 0.1
        // vertically, and for any player within 1.5 blocks of its centre.
        List<LivingEntity> mobList = level.m_6443_(LivingEntity.class, new AABB(pos).m_82377_(1, 0.1, 1),
                entity -> entity instanceof Enemy);
        Player player = level.m_45924_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 1.5, false);
        if (mobList.isEmpty() && player == null) {
            // The support block is the neighbour behind the plate, one step opposite the facing.
            BlockPos facingPos = pos.m_121945_(state.m_61143_(f_52588_).m_122424_());
            boolean attached = !level.m_46859_(facingPos);

            if (attached) {
                // Rescheduling only on this branch ends the loop once the tag has dropped or
                // detonated.
                level.m_186460_(pos, this, 10);
                return;
            }
            // Lost its support: drop as an item instead of exploding
            Block.m_49950_(state, level, pos);
            level.m_7471_(pos, false);
        } else {
            detonate(level, pos);
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_) {
            detonate(level, pos);
        }
        // Detonation happens only on the server. The result reports success according to which
        // side handled the use.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_7592_(Level level, BlockPos pos, Explosion explosion) {
        if (!level.f_46443_) {
            explode(level, pos);
        }
    }

    /**
     * The block is removed before the explosion, so the blast does not hit the tag again and set
     * off this same position a second time.
     */
    private static void detonate(Level level, BlockPos pos) {
        level.m_7471_(pos, false);
        explode(level, pos);
    }

    private static void explode(Level level, BlockPos pos) {
        boolean mobGriefing = level.m_46469_().m_46207_(GameRules.f_46132_);
        // The explosion has power 4 and creates no fire. With mob griefing off it uses NONE, which
        // damages entities without breaking blocks.
        level.m_255391_(null, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 4, false,
                mobGriefing ? Level.ExplosionInteraction.MOB : Level.ExplosionInteraction.NONE);
    }
}
