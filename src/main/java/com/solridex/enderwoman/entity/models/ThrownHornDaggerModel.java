/*
 * GeckoLib model for the thrown horn dagger that names each asset path explicitly. The texture
 * file name differs from the horn_dagger name the other two share, so each path must be changed on
 * its own. The animation file must hold the looping "flight" animation the entity requests.
 */
package com.solridex.enderwoman.entity.models;

import com.solridex.enderwoman.entity.projectile.ThrownHornDaggerEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class ThrownHornDaggerModel extends GeoModel<ThrownHornDaggerEntity> {

    @Override
    public ResourceLocation getModelResource(ThrownHornDaggerEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("enderwoman", "geo/entity/horn_dagger.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ThrownHornDaggerEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("enderwoman", "textures/entity/thrownhorndaggermodel.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ThrownHornDaggerEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("enderwoman", "animations/entity/horn_dagger.animation.json");
    }
}
