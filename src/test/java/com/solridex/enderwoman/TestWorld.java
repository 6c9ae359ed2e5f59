package com.solridex.enderwoman;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLoader;

/** Loads the mod once, as single-player does, and builds small worlds for the tests. */
public final class TestWorld {
    /**
     * Runs when the class is first used, so every test that touches TestWorld shares this one
     * load.
     */
    public static final StandInLoader LOADER = StandInLoader.load(Dist.CLIENT);

    private TestWorld() {
    }

    /** A stone floor at y 63, so feet stand at y 64. */
    public static void floor(Level level, int radius) {
        // Radius r covers (2r + 1)² blocks: radius 1 is 3 × 3.
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                level.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), 3);
            }
        }
    }

    public static Player player(Level level, double x, double y, double z) {
        Player player = new Player(level) {};
        player.setPos(x, y, z);
        level.addFreshEntity(player);
        return player;
    }

    public static void tick(Level level, int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
    }
}
