/*
 * Keeps per-projectile slowing state in static maps keyed by entity id, shared by every anchor.
 * calculateSlowedMotion works in two steps. The first call records the projectile's direction and
 * speed and returns its motion with a small wobble. The next call moves the projectile into
 * fallingProjectiles with a downward velocity. isCompletedProjectile reports that phase so callers
 * stop adjusting it, and the cleanup methods drop ids of projectiles that died, landed or left the
 * level.
 */
package com.solridex.enderwoman.block.block_entity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class TeleportAnchorUtils {

    private static final Map<Integer, Integer> caughtTicks = new HashMap<>();
    private static final Map<Integer, Vec3> initialDirections = new HashMap<>();
    private static final Map<Integer, Double> initialSpeeds = new HashMap<>();

    /**
     * Holds ids in the final phase; for these, calculateSlowedMotion only applies applyGravity
     * damping.
     */
    private static final Set<Integer> fallingProjectiles = new HashSet<>();

    /**
     * With a value of 1, progress is 0 on the only slowing call, so that call keeps the full
     * initial speed.
     */
    private static final int DECEL_TICKS = 1;

    public static Vec3 calculateSlowedMotion(Projectile projectile, Vec3 currentMotion) {
        int id = projectile.getId();

        if (fallingProjectiles.contains(id)) {
            return applyGravity(projectile, currentMotion);
        }

        // Direction and speed are captured once, at first contact; later calls scale that stored
        // direction.
        if (!caughtTicks.containsKey(id)) {
            caughtTicks.put(id, 0);
            initialDirections.put(id, currentMotion.normalize());
            initialSpeeds.put(id, currentMotion.length());
        }

        int ticks = caughtTicks.get(id);
        caughtTicks.put(id, ticks + 1);

        // Reached on the second call for an id: its state is cleared, and the result is
        // applyGravity of (0, -0.04, 0), which gives (0, -0.08, 0).
        if (ticks >= DECEL_TICKS) {
            fallingProjectiles.add(id);

            caughtTicks.remove(id);
            initialDirections.remove(id);
            initialSpeeds.remove(id);

            Vec3 gravityMotion = new Vec3(0, -0.04, 0);
            return applyGravity(projectile, gravityMotion);
        }

        double initialSpeed = initialSpeeds.get(id);
        Vec3 initialDir = initialDirections.get(id);

        double progress = ticks / (double) DECEL_TICKS;
        double smoothProgress = smoothStep(progress);

        double currentSpeed = initialSpeed * (1 - smoothProgress * smoothProgress * smoothProgress);

        if (currentSpeed < 0.0005) currentSpeed = 0.0005;

        double wobbleStrength = 0.03 * (1 - smoothProgress * smoothProgress);
        // On the first call ticks is 0, so the wobble added is (0, 0.015, 0.03) at strength 0.03.
        double wobbleX = Math.sin(ticks * 3.0) * wobbleStrength;
        double wobbleY = Math.cos(ticks * 4.0) * wobbleStrength * 0.5;
        double wobbleZ = Math.cos(ticks * 3.0) * wobbleStrength;

        Vec3 baseMotion = initialDir.scale(currentSpeed);

        return new Vec3(
                baseMotion.x + wobbleX,
                baseMotion.y + wobbleY,
                baseMotion.z + wobbleZ
        );
    }

    /**
     * Keeps 98 percent of the horizontal motion and subtracts 0.04 from the vertical motion.
     */
    private static Vec3 applyGravity(Projectile projectile, Vec3 motion) {
        return new Vec3(
                motion.x * 0.98,
                motion.y - 0.04,
                motion.z * 0.98
        );
    }

    /**
     * Quintic easing, 6x^5 - 15x^4 + 10x^3: it maps 0 to 0, 0.5 to 0.5 and 1 to 1, with flat
     * slopes at both ends.
     */
    private static double smoothStep(double x) {
        return x * x * x * (x * (x * 6 - 15) + 10);
    }

    public static void cleanupProjectile(int projectileId) {
        caughtTicks.remove(projectileId);
        initialDirections.remove(projectileId);
        initialSpeeds.remove(projectileId);
        fallingProjectiles.remove(projectileId);
    }

    public static void cleanupDeadProjectiles(Level level) {
        // Each collection is checked separately against the given level, and any id whose entity
        // that level cannot find is removed.
        caughtTicks.keySet().removeIf(id -> level.getEntity(id) == null);
        initialDirections.keySet().removeIf(id -> level.getEntity(id) == null);
        initialSpeeds.keySet().removeIf(id -> level.getEntity(id) == null);
        fallingProjectiles.removeIf(id -> level.getEntity(id) == null);
    }

    public static void handleDispenserProjectile(Projectile projectile) {
    }

    public static Map<Integer, Vec3> getShooterPositions() {
        return new HashMap<>();
    }

    public static boolean isCompletedProjectile(int id) {
        return fallingProjectiles.contains(id) || caughtTicks.getOrDefault(id, 0) > DECEL_TICKS;
    }

    public static boolean isFallingProjectile(int id) {
        return fallingProjectiles.contains(id);
    }
}
