// Stand-in for Minecraft (host): a world-gen structure.
package net.minecraft.world.level.levelgen.structure;

public abstract class Structure {
}
