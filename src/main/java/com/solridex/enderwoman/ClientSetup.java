/*
 * Binds a renderer factory to each of the four custom entity types when the client's renderer
 * registration event fires. The class is subscribed only on the client distribution, so renderer
 * classes are never touched on a dedicated server.
 */
package com.solridex.enderwoman;

import com.solridex.enderwoman.entity.ModEntityTypes;
import com.solridex.enderwoman.entity.renders.EnderkinPrimeRenderer;
import com.solridex.enderwoman.entity.renders.EnderwomanRenderer;
import com.solridex.enderwoman.entity.renders.GeckolibEndermanRenderer;
import com.solridex.enderwoman.entity.renders.ThrownHornDaggerRenderer;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = EnderwomanMod.MODID, value = Dist.CLIENT)
public class ClientSetup {

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Calling get() on the deferred entity types works here because entity types are
        // registered before renderer registration runs.
        event.registerEntityRenderer(ModEntityTypes.ENDERWOMAN.get(), EnderwomanRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.GECKOLIB_ENDERMAN.get(), GeckolibEndermanRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.ENDERKIN_PRIME.get(), EnderkinPrimeRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.THROWN_HORN_DAGGER.get(), ThrownHornDaggerRenderer::new);
    }
}
