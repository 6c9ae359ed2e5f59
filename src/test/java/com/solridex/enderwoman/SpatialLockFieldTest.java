/*
 * Checks how a spatial lock anchor at a fixed block changes the motion of nearby entities. Each
 * test builds a fresh server level with a 3 by 3 stone floor and the anchor, optionally arms it
 * through arm, spawns entities with set positions and velocities through add, ticks the level, and
 * then reads velocities, horn health, block state and the static activeAnchors set. Two pieces of
 * state outlive a test, activeAnchors and the ANCHOR_RANGE config value, so the first is cleared
 * before each test and the second is set back to 50 after it.
 */
package com.solridex.enderwoman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solridex.enderwoman.block.ModBlocks;
import com.solridex.enderwoman.block.block_entity.SpatialLockData;
import com.solridex.enderwoman.block.custom.SpatialLockAnchorBlock;
import com.solridex.enderwoman.entity.ModEntityTypes;
import com.solridex.enderwoman.entity.mobs.GeckolibEnderman;
import com.solridex.enderwoman.entity.projectile.ThrownHornDaggerEntity;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

class SpatialLockFieldTest {
    /**
     * The floor of radius 1 spans x and z from -1 to 1 at y 63, so the anchor sits on its centre
     * block.
     */
    private static final BlockPos ANCHOR = new BlockPos(0, 64, 0);
    private ServerLevel level;

    @BeforeEach
    void setUp() {
        // activeAnchors is static, so without clearing it, anchors recorded by earlier tests would
        // stay in it and could change the contains checks.
        SpatialLockData.activeAnchors.clear();
        level = new ServerLevel();
        TestWorld.floor(level, 1);
        level.setBlock(ANCHOR, ModBlocks.SPATIAL_LOCK_ANCHOR.get().defaultBlockState(), 3);
    }

    @AfterEach
    void restoreRange() {
        // blacklistedAndOutOfRangeEntitiesKeepTheirSpeed lowers the shared range to 10, and
        // resetting it here keeps later tests from running with that value.
        EnderwomanConfig.ANCHOR_RANGE.set(50);
    }

    /**
     * The health goes to the block entity already at ANCHOR, and tests that read it back after
     * arming expect that same block entity to survive the HAS_HORN state change.
     */
    private void arm(int hornHealth) {
        ((SpatialLockData) level.getBlockEntity(ANCHOR)).setHornHealth(hornHealth);
        level.setBlock(ANCHOR, level.getBlockState(ANCHOR).setValue(SpatialLockAnchorBlock.HAS_HORN, true), 3);
    }

    /**
     * Every entity is placed at y 64, the anchor's height, so only x and z set its distance from
     * the anchor; the typed return lets callers keep the concrete entity type.
     */
    private <T extends Entity> T add(T entity, double x, double z, Vec3 motion) {
        entity.setPos(x, 64, z);
        entity.setDeltaMovement(motion);
        level.addFreshEntity(entity);
        return entity;
    }

    @Test
    void projectileEnteringTheFieldStopsAndFallsOnServerAndClient() {
        arm(1000);
        ClientLevel client = new ClientLevel();
        // Minecraft.getInstance() is a single static instance, so this client level stays attached
        // after the test ends.
        Minecraft.getInstance().level = client;
        // Starting 55 blocks west at 2.5 blocks a tick, the dagger would cover 15 blocks in the
        // six ticks, enough to cross into a 50-block range.
        ThrownHornDaggerEntity dagger = add(new ThrownHornDaggerEntity(ModEntityTypes.THROWN_HORN_DAGGER.get(), level),
                -55, 0, new Vec3(2.5, 0, 0));
        // The copy shares the server dagger's id, and the client level is never ticked here, so
        // the asserted client motion and position can only come from the server side reaching the
        // copy by that id.
        ThrownHornDaggerEntity clientCopy = new ThrownHornDaggerEntity(ModEntityTypes.THROWN_HORN_DAGGER.get(), client);
        clientCopy.setId(dagger.getId());
        client.addFreshEntity(clientCopy);

        TestWorld.tick(level, 6);

        assertTrue(dagger.getDeltaMovement().y < 0);
        // A squared horizontal speed under 0.01 means less than 0.1 blocks a tick sideways.
        assertTrue(dagger.getDeltaMovement().horizontalDistanceSqr() < 0.01);
        assertEquals(new Vec3(0, -0.08, 0), clientCopy.getDeltaMovement());
        assertTrue(clientCopy.position().distanceTo(dagger.position()) < 1.0);
    }

    @Test
    void fastMobIsSlowedAndWearsASpentHornToBreaking() {
        // With 2 health the horn is used up within the three ticks this test runs.
        arm(2);
        GeckolibEnderman mob = add(ModEntityTypes.GECKOLIB_ENDERMAN.get().create(level), 5, 0, new Vec3(0, 0, 2));

        level.tick();
        // The z speed of 2 becomes 1.8 after one tick, a factor of 0.9, while the horn drops from
        // 2 health to 1.
        assertEquals(1.8, mob.getDeltaMovement().length(), 1.0E-9);
        assertEquals(1, ((SpatialLockData) level.getBlockEntity(ANCHOR)).getHornHealth());

        TestWorld.tick(level, 2);
        BlockState state = level.getBlockState(ANCHOR);
        // The anchor block itself stays; only HAS_HORN turns off and its entry leaves
        // activeAnchors.
        assertTrue(state.is(ModBlocks.SPATIAL_LOCK_ANCHOR.get()));
        assertFalse(state.getValue(SpatialLockAnchorBlock.HAS_HORN));
        // GlobalPos is a record, so a new one with the same dimension and position equals the
        // stored entry.
        assertFalse(SpatialLockData.activeAnchors.contains(GlobalPos.of(level.dimension(), ANCHOR)));
    }

    @Test
    void blacklistedAndOutOfRangeEntitiesKeepTheirSpeed() {
        arm(1000);
        // The item at 3 blocks is inside this range of 10 and the mob at 20 is outside it, so the
        // item keeping its motion depends on its type, not its distance.
        EnderwomanConfig.ANCHOR_RANGE.set(10);
        Vec3 motion = new Vec3(0, 0, 0.5);
        ItemEntity item = add(new ItemEntity(level, 0, 0, 0, new ItemStack(Items.ENDER_PEARL)), 3, 0, motion);
        GeckolibEnderman farMob = add(ModEntityTypes.GECKOLIB_ENDERMAN.get().create(level), 20, 0, motion);

        TestWorld.tick(level, 3);
        // Exact equality means any change to either motion during the three ticks fails the test.
        assertEquals(motion, item.getDeltaMovement());
        assertEquals(motion, farMob.getDeltaMovement());
    }

    @Test
    void unarmedAnchorSlowsNothing() {
        Vec3 motion = new Vec3(0, 0, 2);
        GeckolibEnderman mob = add(ModEntityTypes.GECKOLIB_ENDERMAN.get().create(level), 5, 0, motion);
        TestWorld.tick(level, 3);
        assertEquals(motion, mob.getDeltaMovement());
    }
}
