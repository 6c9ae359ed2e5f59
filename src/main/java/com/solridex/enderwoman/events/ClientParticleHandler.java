/*
 * Draws a client-side particle sphere around every Spatial Lock Anchor whose HAS_HORN state is
 * true, within a configurable box around the player. On each unpaused client tick, onClientTick
 * rescans loaded chunks into activeAnchors once more than 40 game ticks have passed since the last
 * scan, then calls spawnSpinningSphere for each stored position. The shared tickCounter drives the
 * sphere's rotation, so the animation freezes while the game is paused. Unpausing clears the
 * anchor set and resets the scan timer.
 */
package com.solridex.enderwoman.events;

import com.solridex.enderwoman.EnderwomanConfig;
import com.solridex.enderwoman.EnderwomanMod;
import com.solridex.enderwoman.block.custom.SpatialLockAnchorBlock;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(modid = EnderwomanMod.MODID, value = Dist.CLIENT)
public class ClientParticleHandler {

    /**
     * Holds the anchor positions from the latest scan. It is replaced as a whole by scanForAnchors
     * and read every tick, so between scans particles keep spawning at positions that may no
     * longer hold a horned anchor.
     */
    private static final Set<BlockPos> activeAnchors = new HashSet<>();
    /**
     * Game time of the latest scan. Setting it to 0 forces a rescan on the next unpaused tick,
     * provided game time is past 40.
     */
    private static long lastScanTime = 0;

    /**
     * Counts unpaused ticks only and serves as the animation clock for spawnSpinningSphere. It is
     * not game time.
     */
    private static long tickCounter = 0;

    // Track game pause state
    private static boolean wasPaused = false;

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        if (level == null) return;

        // Handle game pause
        boolean isPaused = mc.isPaused();
        // Only the edge from paused to running triggers the reset, which is why wasPaused must be
        // updated after this check.
        if (wasPaused && !isPaused) {
            // Game just unpaused - reset animation state
            activeAnchors.clear();
            lastScanTime = 0;
        }
        wasPaused = isPaused;

        // Don't update animation while paused
        if (isPaused) return;

        // Periodic scan for anchors with horns
        if (Math.abs(level.getGameTime() - lastScanTime) > 40) {
            // Math.abs also triggers a scan when game time is lower than lastScanTime, such as in
            // a level whose clock is behind the stored value.
            scanForAnchors(level);
            // Stamped after the scan, so at normal speed the next scan comes 41 ticks later.
            lastScanTime = level.getGameTime();
        }

        // Spawn particles for each anchor
        for (BlockPos anchorPos : activeAnchors) {
            spawnSpinningSphere(level, anchorPos);
        }

        // Advanced only after the pause check, so the animation phase holds still while paused.
        tickCounter++;
    }

    /**
     * Collects every horned anchor in loaded chunks around the player and swaps the result into
     * activeAnchors. With no player it returns without touching the set.
     */
    private static void scanForAnchors(Level level) {
        if (Minecraft.getInstance().player == null) return;
        BlockPos playerPos = Minecraft.getInstance().player.blockPosition();
        // Config values are capped at 95 blocks horizontally and 40 vertically, which bounds the
        // work of one scan.
        int scanRange = Math.min(EnderwomanConfig.PARTICLE_SCAN_RANGE.get(), 95);
        int scanHeight = Math.min(EnderwomanConfig.PARTICLE_SCAN_HEIGHT.get(), 40);

        int minY = level.getMinBuildHeight();
        int maxY = level.getMaxBuildHeight();
        // The vertical window is the player's Y plus or minus scanHeight, clipped to build limits.
        // At Y 70 with a height of 40, it covers 30 to 110.
        int actualMinY = Math.max(minY, playerPos.getY() - scanHeight);
        int actualMaxY = Math.min(maxY, playerPos.getY() + scanHeight);

        // Rounds the block range up to whole chunks. A range of 95 gives (95+15)/16 = 6, so a 13
        // by 13 chunk square is searched, which can reach past scanRange.
        int chunkRange = (scanRange + 15) / 16;
        ChunkPos playerChunk = new ChunkPos(playerPos);
        Set<BlockPos> foundAnchors = new HashSet<>();

        for (int cx = -chunkRange; cx <= chunkRange; cx++) {
            for (int cz = -chunkRange; cz <= chunkRange; cz++) {
                ChunkPos chunkPos = new ChunkPos(playerChunk.x + cx, playerChunk.z + cz);
                // Passing false asks only for chunks the client already holds, and a null result
                // skips that column.
                LevelChunk chunk = level.getChunkSource().getChunk(chunkPos.x, chunkPos.z, false);

                if (chunk != null) {
                    int chunkMinY = chunk.getMinBuildHeight();
                    int chunkMaxY = chunk.getMaxBuildHeight();

                    int minSectionY = SectionPos.blockToSectionCoord(Math.max(actualMinY, chunkMinY));
                    int maxSectionY = SectionPos.blockToSectionCoord(Math.min(actualMaxY, chunkMaxY));
                    // The section index is the world section coordinate minus the chunk's lowest
                    // one. With a minimum build height of -64, block Y 10 is section 0, which is
                    // index 4.
                    int chunkMinSection = SectionPos.blockToSectionCoord(chunkMinY);

                    for (int worldSectionY = minSectionY; worldSectionY <= maxSectionY; worldSectionY++) {
                        int chunkSectionIndex = worldSectionY - chunkMinSection;

                        // The bounds check drops any section outside the chunk's array, such as
                        // the one just above the top when the window reaches the exclusive max
                        // build height.
                        if (chunkSectionIndex >= 0 && chunkSectionIndex < chunk.getSections().length) {
                            LevelChunkSection section = chunk.getSection(chunkSectionIndex);

                            if (section != null && !section.hasOnlyAir()) {
                                // maybeHas checks the section's palette, so it may pass sections
                                // with no anchor. Only sections that surely hold none are skipped,
                                // and the exact test is made block by block.
                                if (section.maybeHas(state -> state.getBlock() instanceof SpatialLockAnchorBlock)) {
                                    scanChunkSection(chunk, worldSectionY, actualMinY, actualMaxY, foundAnchors);
                                }
                            }
                        }
                    }
                }
            }
        }

        // The set is swapped in one step after the whole scan, so anchors that vanished or lost
        // their horn drop out here.
        activeAnchors.clear();
        activeAnchors.addAll(foundAnchors);
    }

    /**
     * Visits each of the 256 columns of one section, limited to the vertical window. sectionMaxY
     * is the section's top block, 15 above its base.
     */
    private static void scanChunkSection(LevelChunk chunk, int sectionY, int minY, int maxY, Set<BlockPos> foundAnchors) {
        int sectionMinY = SectionPos.sectionToBlockCoord(sectionY);
        int sectionMaxY = sectionMinY + 15;

        int startY = Math.max(sectionMinY, minY);
        int endY = Math.min(sectionMaxY, maxY);

        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                for (int y = startY; y <= endY; y++) {
                    BlockPos pos = new BlockPos(
                            chunk.getPos().getMinBlockX() + x,
                            y,
                            chunk.getPos().getMinBlockZ() + z
                    );

                    BlockState state = chunk.getBlockState(pos);

                    // The instanceof test must come first, because HAS_HORN is only read from
                    // anchor block states.
                    if (state.getBlock() instanceof SpatialLockAnchorBlock && state.getValue(SpatialLockAnchorBlock.HAS_HORN)) {
                        foundAnchors.add(pos.immutable());
                    }
                }
            }
        }
    }

    /**
     * Spawns a rotating, tumbling sphere of particles around the anchor,
     * with radial pull, turbulence and random jitter, plus occasional sparks.
     */
    private static void spawnSpinningSphere(Level level, BlockPos anchorPos) {
        // Each anchor in range adds 35 END_ROD particles per tick, plus sparks.
        int particlesPerTick = 35; // 35 particles
        double sphereRadius = 80.0; // sphere radius in blocks

        // Center the sphere on the block/horn position
        double centerX = anchorPos.getX() + 0.5;
        double centerY = anchorPos.getY() + 0.5;
        double centerZ = anchorPos.getZ() + 0.5;

        // Animation speed factor
        double time = tickCounter * 0.05;

        // time grows by 0.05 radians per unpaused tick, so the spin around Y completes a turn
        // about every 126 ticks and the tumble about every 157.
        double mainRotation = time;
        double sinRot = Math.sin(mainRotation);
        double cosRot = Math.cos(mainRotation);
        // Secondary rotation for tumbling
        double secondaryRotation = time * 0.8;
        double sinRot2 = Math.sin(secondaryRotation);
        double cosRot2 = Math.cos(secondaryRotation);

        for (int i = 0; i < particlesPerTick; i++) {
            // Create a chaos factor for randomness
            double chaos = level.random.nextDouble() * 50.0;

            // spawn particles at random points inside the sphere volume
            double randomRadius = sphereRadius * (0.2 + level.random.nextDouble() * 0.8);
            // The radius runs from 16 to 80 blocks, so no particle starts within 16 blocks of the
            // center. Theta goes from pole to pole and phi around a full circle.
            double randomTheta = level.random.nextDouble() * Math.PI;
            double randomPhi = level.random.nextDouble() * Math.PI * 2;

            // Convert spherical to cartesian coordinates
            double localX = randomRadius * Math.sin(randomTheta) * Math.cos(randomPhi);
            double localY = randomRadius * Math.cos(randomTheta);  // Vertical
            double localZ = randomRadius * Math.sin(randomTheta) * Math.sin(randomPhi);

            // Apply main rotation around Y axis
            double orbitX = localX * cosRot - localZ * sinRot;
            double orbitZ = localX * sinRot + localZ * cosRot;
            double orbitY = localY;

            // Apply tumbling rotation for chaotic motion
            double wobbleX = orbitX * cosRot2 - orbitY * sinRot2;
            // The tumble turns the spun point in the X-Y plane by 0.8 of the main angle, so the
            // two rotations drift out of phase.
            double wobbleY = orbitX * sinRot2 + orbitY * cosRot2;
            double wobbleZ = orbitZ;

            // Turbulence offsets
            double turbulence = 1.8;
            // Each particle's chaos value shifts the phase of all three offsets, so particles from
            // the same tick wobble differently, at most 1.8 blocks per axis.
            double turbX = Math.sin(time * 2.1 + chaos) * turbulence;
            double turbY = Math.cos(time * 1.7 + chaos * 1.1) * turbulence;
            double turbZ = Math.sin(time * 1.3 + chaos * 0.9) * turbulence;

            // Combine all position offsets
            double finalX = wobbleX + turbX;
            double finalY = wobbleY + turbY;
            double finalZ = wobbleZ + turbZ;

            // Clamp to sphere radius
            double distance = Math.sqrt(finalX * finalX + finalY * finalY + finalZ * finalZ);
            // Turbulence can push a point past 80 blocks. Such a point is scaled back onto the
            // surface, so one at 81 blocks is multiplied by 80/81.
            if (distance > sphereRadius) {
                double scale = sphereRadius / distance;
                finalX *= scale;
                finalY *= scale;
                finalZ *= scale;
                distance = sphereRadius;
            }

            // Calculate particle velocity
            double normalizedDist = distance / sphereRadius;
            // normalizedDist is about 0.2 at the inner shell and 1 at the surface, so angularSpeed
            // ranges from about 0.024 to 0.04.
            double speedFactor = 0.5 + normalizedDist * 0.5;

            // Angular velocity (spin speed)
            double angularSpeed = 0.04 * speedFactor;

            // Velocity from main spin with vertical component
            double spinVelX = -finalZ * angularSpeed + finalY * angularSpeed * 0.4;
            // For a particle at (80, 0, 0), angularSpeed is 0.04 and the spin velocity is (0,
            // -1.28, 1.28).
            double spinVelY = -finalX * angularSpeed * 0.4 + finalZ * angularSpeed;
            double spinVelZ = -finalY * angularSpeed + finalX * angularSpeed * 0.4;

            // Radial drift toward center (keeps particles in sphere)
            double pullStrength = 0.02 * (1.0 - normalizedDist * 0.3);
            // The pull weakens toward the surface, from 0.02 at the center to 0.014 at 80 blocks.
            // For the same particle pullX is -1.12, and the vertical pull is halved.
            double pullX = -finalX * pullStrength;
            double pullY = -finalY * pullStrength * 0.5;
            double pullZ = -finalZ * pullStrength;

            // Random jitter for organic movement
            double randomJitter = 0.015;
            // Jitter adds at most 0.0075 either way on each axis.
            double jitterX = (level.random.nextDouble() - 0.5) * randomJitter;
            double jitterY = (level.random.nextDouble() - 0.5) * randomJitter;
            double jitterZ = (level.random.nextDouble() - 0.5) * randomJitter;

            double totalVelX = spinVelX + pullX + jitterX;
            double totalVelY = spinVelY + pullY + jitterY;
            double totalVelZ = spinVelZ + pullZ + jitterZ;

            // Main particle
            level.addParticle(
                    ParticleTypes.END_ROD,
                    centerX + finalX,
                    centerY + finalY,
                    centerZ + finalZ,
                    totalVelX, totalVelY, totalVelZ
            );

            // Sparks (~12% chance) for energy effect
            if (level.random.nextDouble() < 0.12) {
                // A spark sits between 0.8 and 1.2 times the particle's offset, so it can land
                // outside the clamped radius, and it moves 1.3 times as fast.
                double sparkSize = 0.8 + level.random.nextDouble() * 0.4;
                level.addParticle(
                        ParticleTypes.ELECTRIC_SPARK,
                        centerX + finalX * sparkSize,
                        centerY + finalY * sparkSize,
                        centerZ + finalZ * sparkSize,
                        totalVelX * 1.3, totalVelY * 1.3, totalVelZ * 1.3
                );
            }
        }
    }
}
