/*
 * Defines a horizontally facing anchor block whose block entity stores a horn's health. Using the
 * block while holding the horn item installs a horn: health is filled to the maximum and the
 * HAS_HORN state is set. On the server a ticker runs the block entity's tick and then clears
 * HAS_HORN once health reaches zero, so the state follows the stored health. Comparators read the
 * same health as a 0–15 signal, and using the block empty-handed shows the horn's integrity.
 */
package com.solridex.enderwoman.block.custom;

import com.solridex.enderwoman.block.block_entity.SpatialLockData;
import com.solridex.enderwoman.items.ModItems;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SpatialLockAnchorBlock extends BaseEntityBlock {
    /**
     * Codec built from block properties alone, so the block has no extra serialized fields;
     * codec() returns it.
     */
    public static final MapCodec<SpatialLockAnchorBlock> CODEC = simpleCodec(SpatialLockAnchorBlock::new);
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * True while a horn is installed; set by useWithoutItem and cleared by the ticker once health
     * runs out.
     */
    public static final BooleanProperty HAS_HORN = BooleanProperty.create("has_horn");

    public SpatialLockAnchorBlock(BlockBehaviour.Properties properties) {
        // noOcclusion is needed because the slab-and-beam shape does not fill the cube, so
        // neighbouring faces must still render.
        super(properties.noOcclusion());
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(HAS_HORN, false));
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        // The block check skips state changes within this same block, such as toggling HAS_HORN,
        // so only a fresh placement schedules the one-tick follow-up, and only on the server.
        if (!level.isClientSide && !state.is(oldState.getBlock())) {
            level.scheduleTick(pos, this, 1);
        }
    }

    @Override
    public boolean hasAnalogOutputSignal(BlockState state) {
        return true;
    }

    @Override
    public int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
        if (level.getBlockEntity(pos) instanceof SpatialLockData data) {
            // Health is scaled to 0–15 and rounded up, so any nonzero health gives at least 1; at
            // half of MAX_DURABILITY, 7.5 rounds up to 8.
            return (int) Math.ceil(data.getHornHealth() * 15.0 / SpatialLockData.MAX_DURABILITY); // a full horn gives 15
        }
        // A missing or different block entity outputs no signal.
        return 0;
    }

    @Override
    public boolean canHarvestBlock(BlockState state, BlockGetter level, BlockPos pos, Player player) {
        // Drops come only when the player's tool is correct for this state.
        return player.hasCorrectToolForDrops(state);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        Direction facing = state.getValue(FACING);

        // Base is a thin 8-pixel high slab
        VoxelShape base = Block.box(0, 0, 0, 16, 8, 16);

        // The Horn: "Thin and Wide" dimensions.
        // X axis: 5 to 11 (6 pixels wide - wide enough to see and hit)
        // Z axis: -1 to 17 (18 pixels long - extends far out from the center)
        // Y axis: 8 to 15 (7 pixels tall - above the slab and not inside it)
        VoxelShape beam;
        // NORTH and SOUTH share one beam along Z and EAST and WEST share one along X, because the
        // beam is symmetric about the centre; a horizontal facing never reaches the default
        // branch, which only keeps beam assigned.
        switch (facing) {
            case NORTH:
            case SOUTH:
                beam = Block.box(5, 8, -1, 11, 15, 17);
                break;
            case EAST:
            case WEST:
                beam = Block.box(-1, 8, 5, 17, 15, 11);
                break;
            default:
                beam = Block.box(5, 8, -1, 11, 15, 17);
        }

        // The beam overhangs the block by one pixel at each end of its axis.
        return Shapes.or(base, beam);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SpatialLockData(pos, state);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, HAS_HORN);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction originalFacing = context.getHorizontalDirection().getOpposite();

        // Example: a player looking north gets SOUTH from getOpposite, and clockwise turns that to
        // WEST, so the beam runs along X, across the player's line of sight.
        Direction rotatedFacing = originalFacing.getClockWise();

        return this.defaultBlockState().setValue(FACING, rotatedFacing);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hitResult) {
        if (level.getBlockEntity(pos) instanceof SpatialLockData data) {
            ItemStack mainHand = player.getMainHandItem();
            ItemStack offHand = player.getOffhandItem();

            // With an empty offhand and no horn in the main hand, just inspect the block
            if (offHand.isEmpty() && !mainHand.is(ModItems.ENDERKIN_HORN.get())) {
                if (!level.isClientSide() && data.hasHorn())
                {
                    // Show integrity to the user
                    int percentage = data.getHornHealth() / 10;
                    player.displayClientMessage(Component.literal("Horn Integrity: " + percentage + "%"), true);
                }
                level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_PLACE, SoundSource.BLOCKS,
                        0.5F, 1.0F);
                // sidedSuccess reports success on both sides, so the interaction is not passed on.
                return InteractionResult.sidedSuccess(level.isClientSide());
            }

            // Feedback that the block is being touched
            if(!level.isClientSide()){
                // Resends the unchanged state so clients refresh the block.
                level.sendBlockUpdated(pos, state, state, 3);
            }

            // If no horn is present and we are using one
            if (!data.hasHorn() && mainHand.is(ModItems.ENDERKIN_HORN.get())) {
                if (!level.isClientSide()) {
                    // Restores full health even if an earlier horn had run down to zero.
                    data.setHornHealth(SpatialLockData.MAX_DURABILITY);
                    level.setBlock(pos, state.setValue(HAS_HORN, true), 3);
                    level.playSound(null, pos,
                            SoundEvents.AMETHYST_CLUSTER_STEP, SoundSource.BLOCKS,
                            1.0F, 0.8F);
                    player.displayClientMessage(Component.literal("Spatial Lock Anchor activated!"), true);
                    // Players in creative mode keep the horn.
                    if (!player.getAbilities().instabuild) mainHand.shrink(1);
                } else {
                    // On the client only a local hit sound plays for the acting player; the server
                    // does the actual install.
                    level.playSound(player, pos,
                            SoundEvents.AMETHYST_BLOCK_HIT, SoundSource.BLOCKS,
                            1.0F, 0.8F);
                }
                return InteractionResult.sidedSuccess(level.isClientSide());
            }
        }
        return InteractionResult.PASS;
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {

        // The client gets no ticker. The server ticker runs the block entity's tick before
        // checking health, so a horn worn down this tick is removed in the same tick.
        return level.isClientSide() ? null : (lvl, pos, st, blockEntity) -> {
            if (blockEntity instanceof SpatialLockData data) {
                SpatialLockData.tick(lvl, pos, st, data);

                // If health drops to 0, make the horn disappear
                if (data.getHornHealth() <= 0 && st.getValue(HAS_HORN)) {
                    lvl.setBlock(pos, st.setValue(HAS_HORN, false), 3);
                }
            }
        };
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock renders nothing by default, so MODEL is needed for the block model to
        // draw.
        return RenderShape.MODEL;
    }
}
