// Stand-in for Minecraft (host): a 16x16x16 section of a chunk view.
package net.minecraft.world.level.chunk;

import java.util.function.Predicate;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
    private final Level level;
    private final int minX, minY, minZ;

    public LevelChunkSection(Level level, int minX, int minY, int minZ) {
        this.level = level;
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
    }

    public boolean hasOnlyAir() {
        return !maybeHas(state -> !state.isAir());
    }

    /**
     * This stub scans the real states of the 16-block cube, so it answers exactly. Minecraft
     * checks the section's palette instead, which can still hold states that are no longer placed.
     */
    public boolean maybeHas(Predicate<BlockState> predicate) {
        return level.blockStatesIn(minX, minY, minZ, 16).anyMatch(predicate);
    }
}
