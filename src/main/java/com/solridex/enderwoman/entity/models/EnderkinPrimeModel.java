/*
 * GeckoLib model for EnderkinPrime: geometry and texture paths derive from the
 * enderwoman:enderkin_prime id, true makes the head bone follow the entity's look, and the
 * animation path is named below.
 */
package com.solridex.enderwoman.entity.models;

import com.solridex.enderwoman.entity.mobs.EnderkinPrime;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;

public class EnderkinPrimeModel extends DefaultedEntityGeoModel<EnderkinPrime> {
    public EnderkinPrimeModel() {
        super(ResourceLocation.fromNamespaceAndPath("enderwoman","enderkin_prime"), true);
    }

    @Override
    public ResourceLocation getAnimationResource(EnderkinPrime animatable) {
        return ResourceLocation.fromNamespaceAndPath("enderwoman","animations/entity/enderkin_prime.animation.json");
    }
}
