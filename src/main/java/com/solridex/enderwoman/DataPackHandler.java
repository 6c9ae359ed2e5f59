/*
 * Prints one console line each time the data-pack registry creation event fires; it adds no
 * registries and changes no state.
 */
package com.solridex.enderwoman;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;

@EventBusSubscriber(modid = EnderwomanMod.MODID)
public class DataPackHandler {

    @SubscribeEvent
    public static void onDataPackRegistry(DataPackRegistryEvent.NewRegistry event) {
        System.out.println("Enderwoman data pack registering");
    }
}
