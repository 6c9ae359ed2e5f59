// Stand-in for Minecraft (host): the vanilla blocks the host itself needs.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class Blocks {
    public static final Block AIR = new Block(BlockBehaviour.Properties.of());
    public static final Block STONE = new Block(BlockBehaviour.Properties.of().requiresCorrectToolForDrops());
    public static final Block WATER = new Block(BlockBehaviour.Properties.of());
}
