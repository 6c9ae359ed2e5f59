/*
 * GeckoLib model for Enderwoman, with geometry, texture and animation paths derived from the
 * enderwoman:enderwoman id and head turning enabled.
 */
package com.solridex.enderwoman.entity.models;

import com.solridex.enderwoman.entity.mobs.Enderwoman;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;

public class EnderwomanModel extends DefaultedEntityGeoModel<Enderwoman> {

    public EnderwomanModel() {
        super(ResourceLocation.fromNamespaceAndPath("enderwoman", "enderwoman"), true);
    }
}
