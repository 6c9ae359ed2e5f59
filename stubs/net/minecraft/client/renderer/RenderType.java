// Stand-in for Minecraft (host): a render type, keeping its texture.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private final ResourceLocation texture;

    private RenderType(ResourceLocation texture) {
        this.texture = texture;
    }

    public static RenderType entityTranslucent(ResourceLocation texture) {
        return new RenderType(texture);
    }

    @Override
    public String toString() {
        return "entity_translucent[" + texture + "]";
    }
}
