/*
 * Cancels Ender-style teleports of Endermen on the server when a horned Spatial Lock Anchor in the
 * same dimension lies within 100 blocks of the start or the destination. It walks the shared
 * SpatialLockData.activeAnchors set, skips anchors that are not loaded, and drops entries whose
 * position has no block entity. The first anchor that blocks loses 1.0 horn durability, and the
 * Enderman gets 100 ticks of Weakness.
 */
package com.solridex.enderwoman.events;

import com.solridex.enderwoman.EnderwomanMod;
import com.solridex.enderwoman.block.block_entity.SpatialLockData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@EventBusSubscriber(modid = EnderwomanMod.MODID)
public class TeleportEventHandler {

    private static final Logger LOGGER = LogManager.getLogger();

    @SubscribeEvent
    public static void onEntityTeleport(EntityTeleportEvent.EnderEntity event) {
        // Check if it's an Enderman
        if (!(event.getEntity() instanceof EnderMan)) {
            return;
        }

        EnderMan enderman = (EnderMan) event.getEntity();
        Level level = enderman.level();

        if (level.isClientSide()) {
            return;
        }

        // The destination is cast to integers, so it is compared at block precision.
        BlockPos targetPos = new BlockPos(
                (int) event.getTargetX(),
                (int) event.getTargetY(),
                (int) event.getTargetZ()
        );

        LOGGER.debug("Checking teleport from {} to {}", enderman.blockPosition(), targetPos);
        LOGGER.debug("Active anchors count: {}", SpatialLockData.activeAnchors.size());

        for (GlobalPos anchor : SpatialLockData.activeAnchors) {
            if (anchor.dimension() != level.dimension()) continue; // anchors only hold their own dimension
            BlockPos anchorPos = anchor.pos();
            LOGGER.debug("Checking anchor at {}", anchorPos);

            // Unloaded anchors are skipped but stay in the set, so they can block again once their
            // chunk loads.
            if (!level.isLoaded(anchorPos)) {
                LOGGER.debug("Anchor not loaded");
                continue;
            }

            // Distances are straight-line between block positions. An anchor 60 blocks east and 80
            // blocks north of the start is exactly 100 away and still blocks.
            double distanceToStart = Math.sqrt(enderman.blockPosition().distSqr(anchorPos));
            double distanceToTarget = Math.sqrt(targetPos.distSqr(anchorPos));
            double maxDistance = 100.0;

            LOGGER.debug("Distances - Start: {}, Target: {}, Max: 100", distanceToStart, distanceToTarget);

            // Check if either start or target is within range
            if (distanceToStart <= maxDistance || distanceToTarget <= maxDistance) {
                SpatialLockData data = (SpatialLockData) level.getBlockEntity(anchorPos);
                if (data != null) {
                    LOGGER.debug("Found block entity, has horn: {}", data.hasHorn());
                    // A loaded anchor without a horn neither blocks nor is removed, and the loop
                    // moves on.
                    if (data.hasHorn()) {
                        LOGGER.info("BLOCKING teleport! Anchor at {}, Distances: start={}, target={}",
                                anchorPos, distanceToStart, distanceToTarget);
                        data.damageHorn(1.0);
                        event.setCanceled(true);
                        enderman.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 100, 0));
                        // Returning here stops at the first blocking anchor, so only one horn is
                        // damaged per teleport.
                        return;
                    }
                } else {
                    LOGGER.debug("No block entity found at anchor position - removing from active list");
                    SpatialLockData.activeAnchors.remove(anchor);
                }
            }
        }

        LOGGER.debug("No blocking anchors found");
    }
}
