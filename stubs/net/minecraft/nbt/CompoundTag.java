// Stand-in for Minecraft (host): a named-value tag.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores ints only; the game's CompoundTag holds every tag type.
 */
public class CompoundTag {
    private final Map<String, Integer> ints = new HashMap<>();

    public void putInt(String key, int value) {
        ints.put(key, value);
    }

    public int getInt(String key) {
        return ints.getOrDefault(key, 0);
    }
}
