/*
 * Server-side tests throw a horn dagger through the item's use(), tick six times, then check where
 * the thrower ended up, how much damage the dagger took and where it went. thrower() builds the
 * common scene: a floor, a stone wall three blocks wide and three high at x 6, and a player at x
 * 0.5 facing +x with the dagger in hotbar slot 0. The mob tests build their own scene instead,
 * with no wall at x 6 and a mob from mobAhead(). In these cases a wall hit adds one point of
 * damage and a mob hit adds two. daggers() then checks that exactly one dagger exists, held or
 * dropped, or none when it broke.
 */
package com.solridex.enderwoman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solridex.enderwoman.entity.ModEntityTypes;
import com.solridex.enderwoman.entity.mobs.GeckolibEnderman;
import com.solridex.enderwoman.entity.projectile.ThrownHornDaggerEntity;
import com.solridex.enderwoman.items.ModItems;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

class HornDaggerTest {
    /**
     * A dagger thrown at MAX - 1 damage does not come back, as daggerOnItsLastUseDoesNotComeBack
     * checks.
     */
    private static final int MAX = 64;

    /** A player at x 0.5 facing +x with a dagger of the given damage in hotbar slot 0, a wall at x 6. */
    private static Player thrower(ServerLevel level, int damage) {
        TestWorld.floor(level, 16);
        for (int y = 64; y <= 66; y++) {
            for (int z = -1; z <= 1; z++) {
                level.setBlock(new BlockPos(6, y, z), Blocks.STONE.defaultBlockState(), 3);
            }
        }
        Player player = TestWorld.player(level, 0.5, 64, 0.5);
        // Yaw -90 points the player along +x, toward the wall.
        player.setYRot(-90);
        ItemStack dagger = new ItemStack(ModItems.HORN_DAGGER.get());
        dagger.setDamageValue(damage);
        player.getInventory().setItem(0, dagger);
        return player;
    }

    private static void throwAndLand(ServerLevel level, Player player) {
        ModItems.HORN_DAGGER.get().use(level, player, InteractionHand.MAIN_HAND);
        TestWorld.tick(level, 6);
        // After six ticks no thrown dagger entity may remain, so the throw has resolved before the
        // caller checks anything.
        assertTrue(level.getAllEntities().stream().noneMatch(e -> e instanceof ThrownHornDaggerEntity));
    }

    /** Every horn dagger the player holds, plus any lying in the level. */
    private static long daggers(ServerLevel level, Player player) {
        long held = 0;
        // Slots 0 to 35 are the hotbar and main inventory; each matching slot counts once whatever
        // its stack size, and so does each dropped item entity.
        for (int i = 0; i < 36; i++) {
            if (player.getInventory().getItem(i).is(ModItems.HORN_DAGGER.get())) held++;
        }
        return held + level.getAllEntities().stream()
                .filter(e -> e instanceof ItemEntity item && item.getItem().is(ModItems.HORN_DAGGER.get())).count();
    }

    @Test
    void throwAtAWallTeleportsAboveTheImpactAndReturnsTheDagger() {
        ServerLevel level = new ServerLevel();
        Player player = thrower(level, 10);
        // Recorded before the throw: the expected landing height is one block above this launch
        // height.
        double throwY = player.getEyeY() - 0.1;
        throwAndLand(level, player);
        // The wall's face is at x 6, so the player ends just short of it, between 5.8 and 6.0.
        assertTrue(player.getX() > 5.8 && player.getX() < 6.0, "x " + player.getX());
        assertEquals(throwY + 1.0, player.getY(), 0.1);
        assertEquals(0.5, player.getZ(), 0.2);
        ItemStack back = player.getInventory().getItem(0);
        assertTrue(back.is(ModItems.HORN_DAGGER.get()));
        // Damage goes from 10 to 11, one point for a wall hit, and the dagger is back in the slot
        // it left.
        assertEquals(11, back.getDamageValue());
        assertEquals(1, daggers(level, player));
    }

    @Test
    void landingSpotThatIsNotFreeLiftsTheThrower() {
        ServerLevel level = new ServerLevel();
        Player player = thrower(level, 0);
        // A stone block at y 66 in front of the wall fills the usual landing spot; the player ends
        // at exactly y 67, on top of it.
        level.setBlock(new BlockPos(5, 66, 0), Blocks.STONE.defaultBlockState(), 3);
        throwAndLand(level, player);
        assertEquals(67.0, player.getY(), 1e-9);
    }

    /** An Enderman at x 8.5, in the way of a throw along +x, facing the thrower. */
    private static GeckolibEnderman mobAhead(ServerLevel level) {
        GeckolibEnderman mob = ModEntityTypes.GECKOLIB_ENDERMAN.get().create(level);
        // Yaw 90 turns the mob toward -x, facing a thrower at x 0.5.
        mob.setPos(8.5, 64, 0.5);
        mob.setYRot(90);
        level.addFreshEntity(mob);
        return mob;
    }

    @Test
    void throwAtAMobHurtsItAndTeleportsBehindIt() {
        ServerLevel level = new ServerLevel();
        TestWorld.floor(level, 16);
        Player player = TestWorld.player(level, 0.5, 64, 0.5);
        player.setYRot(-90);
        player.getInventory().setItem(0, new ItemStack(ModItems.HORN_DAGGER.get()));
        GeckolibEnderman mob = mobAhead(level);
        float health = mob.getHealth();

        ModItems.HORN_DAGGER.get().use(level, player, InteractionHand.MAIN_HAND);
        TestWorld.tick(level, 6);

        // The hit takes 6 health from the mob and puts the player 3.5 blocks past it at x 12, on
        // the floor at y 64, turned to yaw 90 so he faces back along -x.
        assertEquals(health - 6.0F, mob.getHealth(), 1e-4);
        assertEquals(12.0, player.getX(), 0.15);
        assertEquals(0.5, player.getZ(), 0.15);
        assertEquals(64.0, player.getY(), 1e-9);
        assertEquals(90.0F, player.getYRot(), 1.0F);
        // Two points of damage for a mob hit, against one for a wall.
        assertEquals(2, player.getInventory().getItem(0).getDamageValue());
        assertEquals(1, daggers(level, player));
    }

    @Test
    void wallAboveTheImpactLeavesTheThrowerWhereHeStood() {
        ServerLevel level = new ServerLevel();
        Player player = thrower(level, 0);
        for (int y = 66; y <= 72; y++) {
            level.setBlock(new BlockPos(5, y, 0), Blocks.STONE.defaultBlockState(), 3);
        }
        throwAndLand(level, player);
        // Stone from y 66 to 72 at x 5 leaves no room above the impact, so the player stays where
        // he started while the dagger still takes one point.
        assertEquals(new Vec3(0.5, 64, 0.5), player.position());
        assertEquals(1, player.getInventory().getItem(0).getDamageValue());
    }

    @Test
    void blockedSpotBehindAMobLiftsThePlayerOrLeavesHimWhereHeStood() {
        // {top of the wall behind the mob (x 11 and 12), the player's y after the throw}
        for (int[] c : new int[][] {{65, 66}, {68, 64}}) {
            ServerLevel level = new ServerLevel();
            TestWorld.floor(level, 16);
            for (int y = 65; y <= c[0]; y++) {
                level.setBlock(new BlockPos(11, y, 0), Blocks.STONE.defaultBlockState(), 3);
                level.setBlock(new BlockPos(12, y, 0), Blocks.STONE.defaultBlockState(), 3);
            }
            Player player = TestWorld.player(level, 0.5, 64, 0.5);
            player.setYRot(-90);
            player.getInventory().setItem(0, new ItemStack(ModItems.HORN_DAGGER.get()));
            mobAhead(level);

            ModItems.HORN_DAGGER.get().use(level, player, InteractionHand.MAIN_HAND);
            TestWorld.tick(level, 6);
            assertEquals(c[1], player.getY(), 1e-9, "wall up to y " + c[0]);
            assertEquals(c[1] == 64 ? 0.5 : 12.0, player.getX(), 0.1, "wall up to y " + c[0]);
        }
    }

    @Test
    void creativeThrowUsesNothingUpAndGivesNothingBack() {
        ServerLevel level = new ServerLevel();
        Player player = thrower(level, 5);
        // With instabuild set the dagger keeps its count of 1 and its damage of 5, and no second
        // copy appears anywhere.
        player.getAbilities().instabuild = true;
        throwAndLand(level, player);
        ItemStack held = player.getInventory().getItem(0);
        assertEquals(1, held.getCount());
        assertEquals(5, held.getDamageValue());
        assertEquals(1, daggers(level, player));
    }

    @Test
    void daggerOnItsLastUseDoesNotComeBack() {
        ServerLevel level = new ServerLevel();
        // Thrown at MAX - 1 damage, the dagger neither returns to the inventory nor lies in the
        // level.
        Player player = thrower(level, MAX - 1);
        throwAndLand(level, player);
        assertEquals(0, daggers(level, player));
    }

    @Test
    void filledSlotSendsTheDaggerElsewhere() {
        ServerLevel level = new ServerLevel();
        Player player = thrower(level, 0);
        ModItems.HORN_DAGGER.get().use(level, player, InteractionHand.MAIN_HAND);
        // Slot 0 is filled while the dagger is in flight, so on landing it goes to slot 1, with
        // its one point of damage.
        player.getInventory().setItem(0, new ItemStack(ModItems.ENDERKIN_HORN.get()));
        TestWorld.tick(level, 6);
        assertTrue(player.getInventory().getItem(0).is(ModItems.ENDERKIN_HORN.get()));
        assertEquals(1, player.getInventory().getItem(1).getDamageValue());
        assertEquals(1, daggers(level, player));
    }

    @Test
    void stuckDaggerIsPickedUpOnceItStopsShaking() {
        ServerLevel level = new ServerLevel();
        Player player = thrower(level, 0);
        // Emptying slot 0 and standing the player beside the landing spot means any dagger counted
        // later must come from picking this one up.
        player.getInventory().setItem(0, ItemStack.EMPTY);
        player.setPos(5.5, 64, 1.5);
        ThrownHornDaggerEntity dagger = new ThrownHornDaggerEntity(ModEntityTypes.THROWN_HORN_DAGGER.get(), level);
        dagger.setPos(3.5, 64.5, 0.5);
        // Launched directly rather than through use(), moving along +x into the wall at x 6.
        dagger.setDeltaMovement(new Vec3(1, 0, 0));
        level.addFreshEntity(dagger);

        TestWorld.tick(level, 5);
        // Five ticks in, the dagger is stuck and still an entity; since daggers() counts only held
        // stacks and item entities, 0 shows it has not been picked up yet.
        assertTrue(dagger.onGround());
        assertFalse(dagger.isRemoved());
        assertEquals(0, daggers(level, player));

        TestWorld.tick(level, 10);
        // Ten ticks later the entity is gone and the player holds the dagger.
        assertTrue(dagger.isRemoved());
        assertEquals(1, daggers(level, player));
    }
}
