/*
 * Acts as the mod entry point. The constructor attaches the deferred registers for entity types,
 * items, blocks, block entities and structures to the mod event bus, hooks the network and config
 * listeners, and registers the server config spec. The single network payload carries a
 * projectile's position and velocity from server to client, and registerPayloads installs the
 * client handler that applies it. Config loading and reloading both refresh the blacklist cache.
 */
package com.solridex.enderwoman;

import com.solridex.enderwoman.block.ModBlockEntities;
import com.solridex.enderwoman.block.ModBlocks;
import com.solridex.enderwoman.entity.ModEntityTypes;
import com.solridex.enderwoman.entity.projectile.ProjectileVelocityPacket;
import com.solridex.enderwoman.items.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(EnderwomanMod.MODID)
public class EnderwomanMod {
    public static final String MODID = "enderwoman";

    private static final DeferredRegister<Structure> STRUCTURES =
            DeferredRegister.create(Registries.STRUCTURE, MODID);
    public static final ResourceLocation PROJECTILE_VELOCITY_PACKET_ID =
            ResourceLocation.fromNamespaceAndPath(MODID, "projectile_velocity");

    public EnderwomanMod(IEventBus bus) {
        ModEntityTypes.register(bus);
        ModItems.ITEMS.register(bus);
        ModBlocks.BLOCKS.register(bus);
        ModBlockEntities.BLOCK_ENTITY_TYPES.register(bus);

        // Payload handlers can only be registered through this event; the lambda below receives
        // the velocity packets that SpatialLockData sends.
        bus.addListener(this::registerPayloads);
        // Listening to both loading and reloading keeps the blacklist cache in step with config
        // edits made while the game is running.
        bus.addListener(ModConfigEvent.Loading.class, this::onConfigLoad);
        bus.addListener(ModConfigEvent.Reloading.class, this::onConfigLoad);

        ModContainer activeContainer = ModLoadingContext.get().getActiveContainer();
        // The SERVER type ties these values to each world's server config instead of a per-client
        // file.
        activeContainer.registerConfig(ModConfig.Type.SERVER, EnderwomanConfig.SPEC);
        STRUCTURES.register(bus);
    }

    public void registerPayloads(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar(MODID);

        registrar.playToClient(
                ProjectileVelocityPacket.TYPE,
                ProjectileVelocityPacket.STREAM_CODEC,
                (payload, context) -> {
                    // Runs on the client. A null level means no world is loaded, and an id the
                    // client does not know, or one that is not a projectile, is ignored.
                    ClientLevel level = Minecraft.getInstance().level;
                    if (level != null) {
                        Entity entity = level.getEntity(payload.entityId());
                        if (entity instanceof Projectile projectile) {
                            // Position is set along with velocity so the client copy matches the
                            // point where the server slowed it, rather than following its own
                            // predicted path.
                            projectile.setPos(
                                    payload.position().x,
                                    payload.position().y,
                                    payload.position().z
                            );
                            projectile.setDeltaMovement(payload.velocity());
                        }
                    }
                }
        );
    }
    public void onConfigLoad(ModConfigEvent event) {
        // The identity check filters out config events that belong to other specs.
        if (event.getConfig().getSpec() == EnderwomanConfig.SPEC) {
            EnderwomanConfig.updateBlacklistCache();
        }
    }
}
