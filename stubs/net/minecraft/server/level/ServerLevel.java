// Stand-in for Minecraft (host): the server's level, a plain Level.
package net.minecraft.server.level;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ServerLevel extends Level {
    public ServerLevel() {
        this(OVERWORLD);
    }

    public ServerLevel(ResourceKey<Level> dimension) {
        super(false, dimension);
    }

    public int sendParticles(ParticleOptions particle, double x, double y, double z, int count,
                             double dx, double dy, double dz, double speed) {
        // Records one particle whatever the count; Minecraft returns how many players it reached.
        particles.add(new Emitted(particle, new Vec3(x, y, z)));
        return count;
    }
}
