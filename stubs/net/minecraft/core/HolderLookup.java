// Stand-in for Minecraft (host): registry access passed to save and load.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
