/*
 * Server-side checks that a ServerLevel refuses a vanilla EnderMan and puts a mod Enderman or
 * Enderwoman at the same x in its place, with the carried block, target and health carried over.
 * Mod mobs, and a vanilla EnderMan added to a ClientLevel, go in unchanged, and addFreshEntity
 * returns the same instance.
 */
package com.solridex.enderwoman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.solridex.enderwoman.entity.ModEntityTypes;
import com.solridex.enderwoman.entity.mobs.Enderwoman;
import com.solridex.enderwoman.entity.mobs.GeckolibEnderman;

import org.junit.jupiter.api.Test;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

class EnderkinReplacerTest {
    private static EnderMan spawnVanilla(Level level, double x) {
        // Creates the vanilla mob at height 64 without adding it, so each test decides when
        // addFreshEntity runs.
        EnderMan enderman = EntityType.ENDERMAN.create(level);
        enderman.setPos(x, 64, 0);
        return enderman;
    }

    private static EnderMan only(Level level, double x) {
        // Finding exactly one EnderMan at that x also shows that the vanilla mob was not added
        // next to its replacement.
        List<Entity> found = level.getAllEntities().stream().filter(e -> e instanceof EnderMan && e.getX() == x).toList();
        assertEquals(1, found.size());
        return (EnderMan) found.get(0);
    }

    @Test
    void vanillaEndermenAreReplacedKeepingTheirState() {
        ServerLevel level = new ServerLevel();
        Player player = TestWorld.player(level, 0, 64, 10);
        BlockState stone = Blocks.STONE.defaultBlockState();

        EnderMan carrying = spawnVanilla(level, 0);
        carrying.setCarriedBlock(stone);
        EnderMan hunting = spawnVanilla(level, 5);
        hunting.setTarget(player);
        EnderMan hurt = spawnVanilla(level, 10);
        // Health 20 is below a vanilla Enderman's default, so matching it on the replacement shows
        // the value was copied.
        hurt.setHealth(20.0F);
        for (EnderMan vanilla : List.of(carrying, hunting, hurt)) {
            // A false result means the vanilla mob itself never enters the level.
            assertFalse(level.addFreshEntity(vanilla));
        }

        for (double x : new double[]{0, 5, 10}) {
            EnderMan replacement = only(level, x);
            assertTrue(replacement instanceof GeckolibEnderman || replacement instanceof Enderwoman);
        }
        assertEquals(stone, only(level, 0).getCarriedBlock());
        assertSame(player, only(level, 5).getTarget());
        assertEquals(20.0F, only(level, 10).getHealth());

        // Sixty spawns give the random choice room to produce both replacement kinds; the test
        // expects at least one of each.
        for (int i = 0; i < 60; i++) {
            level.addFreshEntity(spawnVanilla(level, 100 + i));
        }
        List<Entity> spawned = level.getAllEntities().stream().filter(e -> e.getX() >= 100).toList();
        assertTrue(spawned.stream().anyMatch(e -> e instanceof Enderwoman));
        assertTrue(spawned.stream().anyMatch(e -> e instanceof GeckolibEnderman));
    }

    @Test
    void modMobsAndClientLevelsAreLeftAlone() {
        ServerLevel server = new ServerLevel();
        GeckolibEnderman own = ModEntityTypes.GECKOLIB_ENDERMAN.get().create(server);
        assertTrue(server.addFreshEntity(own));
        assertSame(own, server.getEntity(own.getId()));

        ClientLevel client = new ClientLevel();
        EnderMan vanilla = spawnVanilla(client, 0);
        assertTrue(client.addFreshEntity(vanilla));
        assertSame(vanilla, client.getEntity(vanilla.getId()));
    }
}
