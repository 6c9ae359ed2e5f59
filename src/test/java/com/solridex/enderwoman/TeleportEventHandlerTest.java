/*
 * Checks when a spatial lock anchor stops an Enderwoman from teleporting. Each test starts from a
 * cleared activeAnchors set and a fresh server level with a stone floor reaching 32 blocks out,
 * with the Enderwoman standing at its centre; anchor places an anchor block, armed or not, and
 * movesWithinTries stands for a free teleport. The cases are an armed anchor nearby, which blocks
 * the teleport, costs one horn health and weakens her; unarmed or distant anchors; and an armed
 * anchor in a separate Nether level, which neither blocks her nor leaves activeAnchors.
 */
package com.solridex.enderwoman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solridex.enderwoman.block.ModBlocks;
import com.solridex.enderwoman.block.block_entity.SpatialLockData;
import com.solridex.enderwoman.block.custom.SpatialLockAnchorBlock;
import com.solridex.enderwoman.entity.ModEntityTypes;
import com.solridex.enderwoman.entity.mobs.Enderwoman;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

class TeleportEventHandlerTest {
    private ServerLevel level;
    private Enderwoman enderwoman;

    @BeforeEach
    void setUp() {
        // activeAnchors is static and shared with SpatialLockFieldTest, so it is emptied before
        // each test.
        SpatialLockData.activeAnchors.clear();
        level = new ServerLevel();
        // Radius 32 gives a 65 by 65 block floor at y 63 for teleports to land on.
        TestWorld.floor(level, 32);
        enderwoman = ModEntityTypes.ENDERWOMAN.get().create(level);
        enderwoman.setPos(0.5, 64, 0.5);
        level.addFreshEntity(enderwoman);
    }

    private SpatialLockData anchor(BlockPos pos, boolean armed) {
        // HAS_HORN goes into the state in the same call that places the block, and health 1000 is
        // set on the new block entity only when armed, so an unarmed anchor's health is never set.
        level.setBlock(pos, ModBlocks.SPATIAL_LOCK_ANCHOR.get().defaultBlockState().setValue(SpatialLockAnchorBlock.HAS_HORN, armed), 3);
        SpatialLockData data = (SpatialLockData) level.getBlockEntity(pos);
        if (armed) data.setHornHealth(1000);
        return data;
    }

    /** Teleport attempts land only on the floor, so a free Enderwoman moves within a few tries. */
    private boolean movesWithinTries() {
        // She counts as moved once her position differs at all from where she stood before the
        // first attempt.
        Vec3 start = enderwoman.position();
        // Up to 40 attempts with 3 ticks after each, 120 ticks at most; the result of teleport is
        // not used, so only a change of position counts.
        for (int attempt = 0; attempt < 40; attempt++) {
            enderwoman.teleport();
            TestWorld.tick(level, 3);
            if (!enderwoman.position().equals(start)) return true;
        }
        return false;
    }

    @Test
    void armedAnchorStopsTheTeleportWearsTheHornAndWeakens() {
        // The anchor lies roughly 13 to 15 blocks from her, depending on which point of the block
        // is measured.
        SpatialLockData data = anchor(new BlockPos(10, 64, 10), true);

        // A blocked teleport reports false.
        assertFalse(enderwoman.teleport());
        TestWorld.tick(level, 3);

        assertEquals(new Vec3(0.5, 64, 0.5), enderwoman.position());
        // One blocked attempt costs exactly 1 health, taking it from 1000 to 999.
        assertEquals(999, data.getHornHealth());
        assertTrue(enderwoman.hasEffect(MobEffects.WEAKNESS));
    }

    @Test
    void unarmedOrDistantAnchorsLetHerTeleport() {
        anchor(new BlockPos(10, 64, 10), false);
        assertTrue(movesWithinTries());

        // The unarmed anchor from the first check is still in place, so this second check runs
        // with both anchors, the armed one about 300 blocks away.
        anchor(new BlockPos(300, 64, 0), true);
        assertTrue(movesWithinTries());
    }

    @Test
    void anchorInAnotherDimensionNeitherStopsHerNorLeavesItsList() {
        BlockPos pos = new BlockPos(10, 64, 10);
        // The Nether level is separate from level, where the Enderwoman is, and holds the anchor
        // at the same block coordinates, so only the dimension tells the two positions apart.
        ServerLevel nether = new ServerLevel(Level.NETHER);
        nether.setBlock(pos, ModBlocks.SPATIAL_LOCK_ANCHOR.get().defaultBlockState().setValue(SpatialLockAnchorBlock.HAS_HORN, true), 3);
        ((SpatialLockData) nether.getBlockEntity(pos)).setHornHealth(1000);

        assertTrue(movesWithinTries());
        // setUp emptied the set, so this entry can only come from arming the Nether anchor.
        assertTrue(SpatialLockData.activeAnchors.contains(GlobalPos.of(Level.NETHER, pos)));
    }
}
