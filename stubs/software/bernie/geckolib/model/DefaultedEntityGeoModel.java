// Stand-in for GeckoLib (host): an entity model with the default asset paths.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.animatable.GeoAnimatable;

public class DefaultedEntityGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    private final ResourceLocation model;
    private final ResourceLocation texture;
    private final ResourceLocation animation;

    // turnsHead is inert here.
    public DefaultedEntityGeoModel(ResourceLocation assetSubpath, boolean turnsHead) {
        String namespace = assetSubpath.getNamespace();
        String path = assetSubpath.getPath();
        this.model = ResourceLocation.fromNamespaceAndPath(namespace, "geo/entity/" + path + ".geo.json");
        this.texture = ResourceLocation.fromNamespaceAndPath(namespace, "textures/entity/" + path + ".png");
        this.animation = ResourceLocation.fromNamespaceAndPath(namespace, "animations/entity/" + path + ".animation.json");
    }

    @Override
    public ResourceLocation getModelResource(T animatable) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(T animatable) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(T animatable) {
        return animation;
    }
}
