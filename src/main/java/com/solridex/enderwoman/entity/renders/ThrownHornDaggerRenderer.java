/*
 * Draws the thrown horn dagger entity through GeckoLib's entity renderer, with
 * ThrownHornDaggerModel supplying its model, texture and animation resources.
 */
package com.solridex.enderwoman.entity.renders;

import com.solridex.enderwoman.entity.models.ThrownHornDaggerModel;
import com.solridex.enderwoman.entity.projectile.ThrownHornDaggerEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ThrownHornDaggerRenderer extends GeoEntityRenderer<ThrownHornDaggerEntity> {

    public ThrownHornDaggerRenderer(EntityRendererProvider.Context context) {
        super(context, new ThrownHornDaggerModel());
    }
}
