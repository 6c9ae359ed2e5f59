/*
 * GeckoLib model for GeckolibEnderman, deriving every asset path from the enderwoman:enderman id,
 * with the head bone following the entity's look.
 */
package com.solridex.enderwoman.entity.models;

import com.solridex.enderwoman.entity.mobs.GeckolibEnderman;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;

public class GeckolibEndermanModel extends DefaultedEntityGeoModel<GeckolibEnderman> {

    public GeckolibEndermanModel() {
        super(ResourceLocation.fromNamespaceAndPath("enderwoman", "enderman"), true);
    }
}
