/*
 * Registers the mod's three monster entity types and a thrown dagger projectile through a deferred
 * register, which only takes effect once register(IEventBus) has attached it to a bus. A static
 * subscriber then supplies each monster type's attribute set when entity attributes are created.
 * Each set starts from that class's own createAttributes builder, with health and attack damage
 * overridden. The holders' get() calls only resolve after registration has run.
 */
package com.solridex.enderwoman.entity;

import com.solridex.enderwoman.EnderwomanMod;
import com.solridex.enderwoman.entity.mobs.EnderkinPrime;
import com.solridex.enderwoman.entity.mobs.Enderwoman;
import com.solridex.enderwoman.entity.mobs.GeckolibEnderman;
import com.solridex.enderwoman.entity.projectile.ThrownHornDaggerEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@EventBusSubscriber(modid = EnderwomanMod.MODID)
public class ModEntityTypes {
    /**
     * Ids are namespaced by MODID, so "enderman" below is a separate type from the vanilla one.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, EnderwomanMod.MODID);

    public static final DeferredHolder<EntityType<?>, EntityType<Enderwoman>> ENDERWOMAN =
            ENTITY_TYPES.register("enderwoman",
                    () -> EntityType.Builder.of(Enderwoman::new, MobCategory.MONSTER)
                            .sized(0.6f, 3.2f)
                            .build("enderwoman"));

    public static final DeferredHolder<EntityType<?>, EntityType<GeckolibEnderman>> GECKOLIB_ENDERMAN =
            ENTITY_TYPES.register("enderman",
                    () -> EntityType.Builder.of(GeckolibEnderman::new, MobCategory.MONSTER)
                            .sized(0.6f, 2.9f)
                            .build("enderman"));

    public static final DeferredHolder<EntityType<?>, EntityType<EnderkinPrime>> ENDERKIN_PRIME =
            ENTITY_TYPES.register("enderkin_prime",
                    () -> EntityType.Builder.of(EnderkinPrime::new, MobCategory.MONSTER)
                            .sized(0.6f, 3.2f)
                            .build("enderkin_prime"));

    public static final DeferredHolder<EntityType<?>, EntityType<ThrownHornDaggerEntity>> THROWN_HORN_DAGGER =
    ENTITY_TYPES.register("thrown_horn_dagger",
            () -> EntityType.Builder.<ThrownHornDaggerEntity>of(ThrownHornDaggerEntity::new, MobCategory.MISC)
                    .sized(0.5f, 0.5f)
                    .clientTrackingRange(4)
                    .updateInterval(20)
                    .build("thrown_horn_dagger"));

    public static void register(IEventBus eventBus) {
        ENTITY_TYPES.register(eventBus);
    }

    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        // Adding an attribute that the builder already holds replaces its base value, so these
        // numbers take precedence over the ones from createAttributes.
        event.put(ENDERWOMAN.get(), Enderwoman.createAttributes().add(Attributes.MAX_HEALTH, 50.0D).add(Attributes.ATTACK_DAMAGE, 8.0D).build());
        event.put(GECKOLIB_ENDERMAN.get(), GeckolibEnderman.createAttributes().add(Attributes.MAX_HEALTH, 30.0D).add(Attributes.ATTACK_DAMAGE, 5.6D).build());
        // ENDERKIN_PRIME gets 200 health, four times the Enderwoman's 50.
        event.put(ENDERKIN_PRIME.get(), EnderkinPrime.createAttributes().add(Attributes.MAX_HEALTH, 200.0D).add(Attributes.ATTACK_DAMAGE, 10.0D).build());
    }
}
