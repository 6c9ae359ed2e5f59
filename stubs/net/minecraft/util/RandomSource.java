// Stand-in for Minecraft (host): a seedable source of randomness.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    float nextFloat();

    double nextDouble();

    int nextInt(int bound);

    boolean nextBoolean();

    void setSeed(long seed);

    static RandomSource create() {
        // Plain java.util.Random here, without the cross-thread check of Minecraft's
        // LegacyRandomSource.
        Random random = new Random();
        return new RandomSource() {
            public float nextFloat() { return random.nextFloat(); }
            public double nextDouble() { return random.nextDouble(); }
            public int nextInt(int bound) { return random.nextInt(bound); }
            public boolean nextBoolean() { return random.nextBoolean(); }
            public void setSeed(long seed) { random.setSeed(seed); }
        };
    }
}
