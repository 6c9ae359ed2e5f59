/*
 * Server-side tests for the three mod mobs: the Enderwoman's delayed death and loot and her time
 * in water, the delayed teleport of the Enderman and the Enderwoman, and the Enderkin Prime's
 * swing and charge damage. Each test builds its own ServerLevel, and most place the mob with
 * atOrigin() at 0.5, 64, 0.5. Several tests read what the level recorded, such as particles or
 * sounds, rather than entity state. afterCharge() watches for the player-hurt sound so that it
 * stops right after the first hit.
 */
package com.solridex.enderwoman;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.solridex.enderwoman.entity.ModEntityTypes;
import com.solridex.enderwoman.entity.mobs.EnderkinPrime;
import com.solridex.enderwoman.entity.mobs.Enderwoman;
import com.solridex.enderwoman.entity.mobs.GeckolibEnderman;
import com.solridex.enderwoman.items.ModItems;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

class MobsTest {
    @BeforeAll
    static void load() {
        // Referencing LOADER makes sure the mod is loaded before any test creates its entity
        // types.
        assertNotNull(TestWorld.LOADER);
    }

    private static boolean dropped(Level level, Item item) {
        // True if any dropped item entity in the level holds this item.
        return level.getAllEntities().stream().anyMatch(e -> e instanceof ItemEntity drop && drop.getItem().is(item));
    }

    private static <T extends Entity> T atOrigin(ServerLevel level, EntityType<T> type) {
        T entity = type.create(level);
        entity.setPos(0.5, 64, 0.5);
        level.addFreshEntity(entity);
        return entity;
    }

    @Test
    void enderwomanPlaysHerDeathAnimationThenDropsHerLoot() {
        ServerLevel level = new ServerLevel();
        List<Enderwoman> women = new ArrayList<>();
        // Eighty Enderwomen four blocks apart, each hit for 50, which is her full health as
        // ModLoadingTest checks, so each starts dying at once.
        for (int i = 0; i < 80; i++) {
            Enderwoman woman = ModEntityTypes.ENDERWOMAN.get().create(level);
            woman.setPos(i * 4.0, 64, 0);
            level.addFreshEntity(woman);
            woman.hurt(woman.damageSources().generic(), 50.0F);
            women.add(woman);
        }
        // After 39 ticks all are still present and nothing has dropped; the 40th tick removes them
        // all, and only then does loot appear.
        TestWorld.tick(level, 39);
        assertTrue(women.stream().noneMatch(Enderwoman::isRemoved));
        assertTrue(level.getAllEntities().stream().noneMatch(e -> e instanceof ItemEntity));

        TestWorld.tick(level, 1);
        assertTrue(women.stream().allMatch(Enderwoman::isRemoved));
        // 80 rolls: none at 50% or 15% is below 1e-5
        assertTrue(dropped(level, Items.ENDER_PEARL));
        assertTrue(dropped(level, ModItems.ENDERKIN_HORN.get()));
    }

    @Test
    void enderwomanToleratesWaterFor100TicksOnlyWhenAngry() {
        for (boolean angry : new boolean[] {true, false}) {
            ServerLevel level = new ServerLevel();
            level.setBlock(new BlockPos(0, 64, 0), Blocks.WATER.defaultBlockState(), 3);
            Enderwoman woman = atOrigin(level, ModEntityTypes.ENDERWOMAN.get());
            // A target three blocks away is what makes her angry in this case.
            if (angry) woman.setTarget(TestWorld.player(level, 3.5, 64, 0.5));

            TestWorld.tick(level, 100);
            // Neither case loses health in the first 100 ticks; in the next 10 the angry one drops
            // from 50 to 40 and the calm one loses nothing.
            assertEquals(50.0F, woman.getHealth(), "angry " + angry);
            TestWorld.tick(level, 10);
            assertEquals(angry ? 40.0F : 50.0F, woman.getHealth(), "angry " + angry);
        }
    }

    @Test
    void endermanTeleportsOnTheSecondTickAfterAsking() {
        ServerLevel level = new ServerLevel();
        TestWorld.floor(level, 8);
        GeckolibEnderman enderman = atOrigin(level, ModEntityTypes.GECKOLIB_ENDERMAN.get());

        // With floor(level, 8), x 40.5 has no ground under it, so the request is refused.
        assertFalse(enderman.randomTeleport(40.5, 70, 2.5, true), "no ground to land on");
        assertTrue(enderman.randomTeleport(4.5, 70, 2.5, true));
        // The request is accepted, yet the mob stays at x 0.5 after one tick; after the second it
        // is at 4.5, 64, 2.5, having come down from the requested y 70 onto the floor.
        assertEquals(0.5, enderman.getX());
        TestWorld.tick(level, 1);
        assertEquals(0.5, enderman.getX());
        TestWorld.tick(level, 1);
        assertEquals(4.5, enderman.getX());
        assertEquals(64.0, enderman.getY());
        assertEquals(2.5, enderman.getZ());

        ClientLevel client = new ClientLevel();
        GeckolibEnderman shown = ModEntityTypes.GECKOLIB_ENDERMAN.get().create(client);
        client.addFreshEntity(shown);
        // On a ClientLevel the same request returns false.
        assertFalse(shown.randomTeleport(4.5, 70, 2.5, true));
    }

    @Test
    void enderwomanShowsPortalParticlesAtHerDestinationTheTickBeforeSheGoes() {
        ServerLevel level = new ServerLevel();
        TestWorld.floor(level, 8);
        Enderwoman woman = atOrigin(level, ModEntityTypes.ENDERWOMAN.get());

        // After one tick she is still at x 0.5, but a portal particle lies within half a block of
        // 4.5, 65, 2.5, one block above the destination.
        assertTrue(woman.randomTeleport(4.5, 64, 2.5, true));
        TestWorld.tick(level, 1);
        assertEquals(0.5, woman.getX());
        assertTrue(level.particles.stream().anyMatch(p -> p.kind() == ParticleTypes.PORTAL
                && p.pos().distanceTo(new Vec3(4.5, 65, 2.5)) < 0.5));
    }

    @Test
    void primeSwingHitsANearbyPlayerOnTheServer() {
        ServerLevel level = new ServerLevel();
        TestWorld.floor(level, 4);
        Player player = TestWorld.player(level, 2.5, 64, 0.5);
        EnderkinPrime prime = atOrigin(level, ModEntityTypes.ENDERKIN_PRIME.get());

        // Setting swinging directly starts a swing with no target set; six ticks cover it.
        prime.swinging = true;
        TestWorld.tick(level, 6);
        // Expected health is 20 - (10 - 4.66) = 14.66, a hit of 5.34 on a player two blocks from
        // the prime.
        assertEquals(20.0F - (10.0F - 2.0F * 2.33F), player.getHealth(), 1e-4);
    }

    @Test
    void primeChargeSparesACreativePlayer() {
        ServerLevel level = new ServerLevel();
        TestWorld.floor(level, 30);
        Player player = TestWorld.player(level, 25.5, 64, 0.5);
        // A creative player 25 blocks along +x is the prime's target; after 60 ticks his health is
        // unchanged.
        player.getAbilities().instabuild = true;
        EnderkinPrime prime = atOrigin(level, ModEntityTypes.ENDERKIN_PRIME.get());
        prime.setTarget(player);

        TestWorld.tick(level, 60);
        assertEquals(20.0F, player.getHealth());
    }

    /** Health left after the Prime's first charge hits a player with this armor and Resistance amplifier (-1: none). */
    private static float afterCharge(int armor, int resistance) {
        ServerLevel level = new ServerLevel();
        TestWorld.floor(level, 30);
        Player player = TestWorld.player(level, 25.5, 64, 0.5);
        player.getAttribute(Attributes.ARMOR).setBaseValue(armor);
        // Amplifier 0 is Resistance I; a negative value adds no effect.
        if (resistance >= 0) player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 600, resistance));
        EnderkinPrime prime = atOrigin(level, ModEntityTypes.ENDERKIN_PRIME.get());
        prime.setTarget(player);
        for (int i = 0; i < 60; i++) {
            level.tick();
            // Ticks one at a time until the level has recorded a player-hurt sound, so the health
            // read reflects the first hit only.
            if (level.sounds.stream().anyMatch(s -> s.kind() == SoundEvents.PLAYER_HURT)) {
                assertTrue(player.getDeltaMovement().x > 0, "the charge, along +x, knocks the player on along +x");
                return player.getHealth();
            }
        }
        throw new AssertionError("the charge never hit the player");
    }

    @Test
    void primeChargeHitsFor18LessArmorAndResistance() {
        List<Executable> cases = new ArrayList<>();
        // {armor, resistance amplifier, health left of 20}
        for (float[] c : new float[][] {{0, -1, 2.0F}, {5, 1, 12.8F}, {25, -1, 20.0F}, {20, 0, 20.0F}}) {
            // No armor leaves 2 of 20, a full 18-point hit; armor 5 with Resistance II leaves
            // 12.8; armor 25, or armor 20 with Resistance I, leaves all 20.
            cases.add(() -> assertEquals(c[2], afterCharge((int) c[0], (int) c[1]), 1e-4,
                    "armor " + (int) c[0] + ", resistance amplifier " + (int) c[1]));
        }
        // assertAll runs all four cases and reports every one that fails, not just the first.
        assertAll(cases);
    }
}
