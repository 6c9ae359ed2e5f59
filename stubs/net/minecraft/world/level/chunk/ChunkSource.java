// Stand-in for Minecraft (host): hands out chunk views of a level.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class ChunkSource {
    private final Level level;

    public ChunkSource(Level level) {
        this.level = level;
    }

    public LevelChunk getChunk(int x, int z, boolean load) {
        return new LevelChunk(level, new ChunkPos(x, z));
    }
}
