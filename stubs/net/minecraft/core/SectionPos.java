// Stand-in for Minecraft (host): 16-block section coordinates.
package net.minecraft.core;

public class SectionPos {
    public static int blockToSectionCoord(int coord) {
        return coord >> 4;
    }

    public static int sectionToBlockCoord(int coord) {
        return coord << 4;
    }
}
