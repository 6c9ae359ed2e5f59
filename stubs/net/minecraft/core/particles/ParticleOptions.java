// Stand-in for Minecraft (host): a particle kind.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
