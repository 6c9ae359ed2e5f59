/*
 * Server-side tests for the Spatial Lock Anchor block: how placement sets its facing and shape,
 * how a horn arms it, what an empty hand reports, and how its block entity saves horn health and
 * leaves the shared activeAnchors set when removed. Each test places the block at POS through the
 * item's place(), acts on it through use() and reads its SpatialLockData with data(). setUp()
 * clears activeAnchors first, since that set is static and would otherwise carry anchors from one
 * test into the next.
 */
package com.solridex.enderwoman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.solridex.enderwoman.block.block_entity.SpatialLockData;
import com.solridex.enderwoman.block.custom.SpatialLockAnchorBlock;
import com.solridex.enderwoman.items.ModItems;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

class SpatialLockAnchorTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);
    private ServerLevel level;
    private Player player;

    @BeforeEach
    void setUp() {
        SpatialLockData.activeAnchors.clear();
        level = new ServerLevel();
        TestWorld.floor(level, 2);
        // The player stands three blocks south of POS, on its +z side.
        player = TestWorld.player(level, 0.5, 64, 3.5);
    }

    private BlockState place(float playerYaw) {
        player.setYRot(playerYaw);
        ItemStack stack = new ItemStack(ModItems.SPATIAL_LOCK_ANCHOR.get());
        ((BlockItem) ModItems.SPATIAL_LOCK_ANCHOR.get()).place(new BlockPlaceContext(player, InteractionHand.MAIN_HAND, stack,
                new BlockHitResult(Vec3.ZERO, Direction.UP, POS.below(), false)));
        // Placing must use up the one-item stack.
        assertTrue(stack.isEmpty());
        return level.getBlockState(POS);
    }

    private InteractionResult use(ItemStack mainHand) {
        // Puts the stack in the selected hotbar slot, then uses the block with no item argument,
        // so the block has to read the held stack from the player's hand.
        player.getInventory().setItem(player.getInventory().selected, mainHand);
        return level.getBlockState(POS).useWithoutItem(level, player, new BlockHitResult(Vec3.ZERO, Direction.UP, POS, false));
    }

    private SpatialLockData data() {
        return (SpatialLockData) level.getBlockEntity(POS);
    }

    private static List<AABB> shape(double... beam) {
        // A base slab over the whole block from 0 to 8/16 high, plus a beam from 8/16 to 15/16
        // high whose bounds are given in sixteenths as minX, minZ, maxX, maxZ; -1 and 17 make the
        // beam stick out 1/16 past each side.
        return List.of(new AABB(0, 0, 0, 1, 0.5, 1), new AABB(beam[0] / 16, 0.5, beam[1] / 16, beam[2] / 16, 15.0 / 16, beam[3] / 16));
    }

    @Test
    void placedAnchorFacesClockwiseOfThePlayerSideWithItsHornBeam() {
        // Yaw 180 looks north, so the side toward the player is south, and clockwise of south is
        // west.
        BlockState facingWest = place(180.0F);
        assertEquals(Direction.WEST, facingWest.getValue(SpatialLockAnchorBlock.FACING));
        assertFalse(facingWest.getValue(SpatialLockAnchorBlock.HAS_HORN));
        // Facing west, the beam runs along x past both ends and spans z 5 to 11; facing north
        // swaps the two axes.
        assertEquals(shape(-1, 5, 17, 11), facingWest.getShape(level, POS).toAabbs());

        BlockState facingNorth = place(-90.0F);
        assertEquals(Direction.NORTH, facingNorth.getValue(SpatialLockAnchorBlock.FACING));
        assertEquals(shape(5, -1, 11, 17), facingNorth.getShape(level, POS).toAabbs());
    }

    @Test
    void hornArmsTheAnchorAndEmptyHandsInspectIt() {
        place(0.0F);
        ItemStack horns = new ItemStack(ModItems.ENDERKIN_HORN.get(), 2);
        // Of two horns one is taken, and the anchor starts at 1000 horn health, is listed as
        // active in this dimension and gives a comparator signal of 15.
        assertEquals(InteractionResult.CONSUME, use(horns));
        assertEquals(1000, data().getHornHealth());
        assertTrue(level.getBlockState(POS).getValue(SpatialLockAnchorBlock.HAS_HORN));
        assertEquals("Spatial Lock Anchor activated!", player.lastClientMessage.getString());
        assertEquals(1, horns.getCount());
        assertTrue(SpatialLockData.activeAnchors.contains(GlobalPos.of(level.dimension(), POS)));
        assertEquals(15, ((SpatialLockAnchorBlock) level.getBlockState(POS).getBlock()).getAnalogOutputSignal(level.getBlockState(POS), level, POS));

        // Using a horn again on an armed anchor passes and changes nothing.
        assertEquals(InteractionResult.PASS, use(horns));
        assertEquals(1, horns.getCount());
        assertEquals(1000, data().getHornHealth());

        use(ItemStack.EMPTY);
        // Full horn health of 1000 is reported as 100%.
        assertEquals("Horn Integrity: 100%", player.lastClientMessage.getString());
    }

    @Test
    void creativeArmingKeepsTheHornAndAnUnarmedAnchorSaysNothing() {
        place(0.0F);
        use(ItemStack.EMPTY);
        // An empty hand on an unarmed anchor sends no message at all.
        assertNull(player.lastClientMessage);

        player.getAbilities().instabuild = true;
        ItemStack horn = new ItemStack(ModItems.ENDERKIN_HORN.get());
        // In creative the anchor arms, but the horn stack keeps its count.
        use(horn);
        assertTrue(data().hasHorn());
        assertEquals(1, horn.getCount());
    }

    @Test
    void hornHealthIsSavedAndLoadedAndARemovedAnchorIsNoLongerActive() {
        BlockState state = place(0.0F);
        use(new ItemStack(ModItems.ENDERKIN_HORN.get()));
        // Taking 250 off 1000 leaves 750, which must survive saving to a tag and loading into a
        // new block entity.
        data().damageHorn(250.0);

        CompoundTag tag = data().saveWithoutMetadata(null);
        SpatialLockData loaded = new SpatialLockData(POS, state);
        loaded.loadWithComponents(tag, null);
        assertEquals(750, loaded.getHornHealth());

        // Breaking the block must take its position out of activeAnchors.
        level.destroyBlock(POS, false);
        assertFalse(SpatialLockData.activeAnchors.contains(GlobalPos.of(level.dimension(), POS)));
    }
}
