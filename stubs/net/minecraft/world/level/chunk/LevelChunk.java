// Stand-in for Minecraft (host): a view of the level's blocks in one 16x16 column.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk {
    private final Level level;
    private final ChunkPos pos;
    private final LevelChunkSection[] sections;

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
        this.sections = new LevelChunkSection[(getMaxBuildHeight() - getMinBuildHeight()) / 16];
        for (int i = 0; i < sections.length; i++) {
            sections[i] = new LevelChunkSection(level, pos.getMinBlockX(), getMinBuildHeight() + i * 16, pos.getMinBlockZ());
        }
    }

    public int getMinBuildHeight() {
        return level.getMinBuildHeight();
    }

    public int getMaxBuildHeight() {
        return level.getMaxBuildHeight();
    }

    public LevelChunkSection[] getSections() {
        return sections;
    }

    public LevelChunkSection getSection(int index) {
        return sections[index];
    }

    public ChunkPos getPos() {
        return pos;
    }

    public BlockState getBlockState(BlockPos pos) {
        return level.getBlockState(pos);
    }

    /**
     * Ignored here; in Minecraft it marks the chunk to be written when the level saves.
     */
    public void setUnsaved(boolean unsaved) {
    }
}
