/*
 * Replaces vanilla Endermen on the server as they join a level. The join is cancelled, and a
 * GeckolibEnderman (85%) or an Enderwoman (15%) takes its place with the same position, health,
 * aggression, carried block and target.
 */
package com.solridex.enderwoman.events;

import com.solridex.enderwoman.EnderwomanMod;
import com.solridex.enderwoman.entity.ModEntityTypes;
import com.solridex.enderwoman.entity.mobs.EnderkinPrime;
import com.solridex.enderwoman.entity.mobs.Enderwoman;
import com.solridex.enderwoman.entity.mobs.GeckolibEnderman;

import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

@EventBusSubscriber(modid = EnderwomanMod.MODID)
public class EnderkinReplacer {

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // Check if it's a normal Enderman
        if (event.getEntity() instanceof EnderMan enderman &&
                !(event.getEntity() instanceof GeckolibEnderman) &&
                !(event.getEntity() instanceof Enderwoman) &&
                !(event.getEntity() instanceof EnderkinPrime) &&
                !event.getLevel().isClientSide()) {

            // The mod's own EnderMan subclasses are excluded because addFreshEntity below fires
            // this event again for the replacement. Without that exclusion, each replacement would
            // be replaced in turn.
            event.setCanceled(true);

            // Spawn Enderman Enderkin mod mobs
            Level level = event.getLevel();
            EnderMan newEntity;

            // 85% Enderkin, 15% Enderwoman
            float rand = level.random.nextFloat();
            // A single float draw picks the type: a value such as 0.4 gives a GeckolibEnderman,
            // and 0.85 or more gives an Enderwoman.
            if (rand < 0.85f) {
                newEntity = new GeckolibEnderman(ModEntityTypes.GECKOLIB_ENDERMAN.get(), level);
            } else {
                newEntity = new Enderwoman(ModEntityTypes.ENDERWOMAN.get(), level);
            }

            // State is copied before addFreshEntity, so the new mob enters the level already in
            // place.
            newEntity.copyPosition(enderman);
            newEntity.setHealth(enderman.getHealth());
            newEntity.setAggressive(enderman.isAggressive());

            // Transfer carried block
            newEntity.setCarriedBlock(enderman.getCarriedBlock());

            newEntity.setTarget(enderman.getTarget());
            level.addFreshEntity(newEntity);
        }
    }
}
