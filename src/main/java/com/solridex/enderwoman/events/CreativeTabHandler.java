/*
 * Adds the mod's items to vanilla creative tabs as their contents are built: the horn dagger to
 * Combat, the Enderkin horn to Ingredients and the anchor to Functional Blocks.
 */
package com.solridex.enderwoman.events;

import com.solridex.enderwoman.items.ModItems;

import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

@EventBusSubscriber
public class CreativeTabHandler {

    @SubscribeEvent
    public static void addItemsToCreativeTabs(BuildCreativeModeTabContentsEvent event) {
        // Each tab event is tested against all three keys, and a tab matching none receives
        // nothing.
        if(event.getTabKey() == CreativeModeTabs.COMBAT) {
            event.accept(ModItems.HORN_DAGGER.get());
        }
        if(event.getTabKey() == CreativeModeTabs.INGREDIENTS) {
            event.accept(ModItems.ENDERKIN_HORN.get());
        }

        if(event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS) {
            event.accept(ModItems.SPATIAL_LOCK_ANCHOR.get());
        }
    }
}
