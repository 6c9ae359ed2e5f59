/*
 * Once TestWorld.LOADER has loaded the mod, checks the registry entries under the enderwoman
 * namespace, the default mob health, the creative tab contents, the network payload, the renderer
 * map and the default config blacklist. Apart from one ServerLevel used to create two mobs, every
 * check reads static state set up at load time.
 */
package com.solridex.enderwoman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import com.solridex.enderwoman.block.ModBlocks;
import com.solridex.enderwoman.entity.ModEntityTypes;
import com.solridex.enderwoman.entity.projectile.ProjectileVelocityPacket;
import com.solridex.enderwoman.items.ModItems;

import org.junit.jupiter.api.Test;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

class ModLoadingTest {
    /**
     * Builds an id in the enderwoman namespace.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("enderwoman", path);
    }

    private static List<Item> tab(StandInLoader loader, ResourceKey<CreativeModeTab> key) {
        // Lists, in order, the items of the stacks the loader put into one creative tab.
        return loader.tabContents.get(key).stream().map(ItemStack::getItem).toList();
    }

    @Test
    void loadingRegistersEverythingTheModDeclares() {
        StandInLoader loader = TestWorld.LOADER;

        // Entries are looked up by id rather than through ModEntityTypes or ModItems, so the
        // registered names themselves are what is checked.
        for (String type : List.of("enderwoman", "enderman", "enderkin_prime", "thrown_horn_dagger")) {
            assertNotNull(BuiltInRegistries.ENTITY_TYPE.get(id(type)), type);
        }
        for (String item : List.of("enderkin_horn", "horn_dagger", "spatial_lock_anchor")) {
            assertNotNull(BuiltInRegistries.ITEM.get(id(item)), item);
        }
        // The block is compared by identity with ModBlocks, so the id must resolve to the very
        // block instance the mod holds.
        assertEquals(ModBlocks.SPATIAL_LOCK_ANCHOR.get(), BuiltInRegistries.BLOCK.get(id("spatial_lock_anchor")));
        assertNotNull(BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id("spatial_lock_anchor")));

        ServerLevel level = new ServerLevel();
        assertEquals(50.0F, ModEntityTypes.ENDERWOMAN.get().create(level).getHealth());
        assertEquals(30.0F, ModEntityTypes.GECKOLIB_ENDERMAN.get().create(level).getHealth());

        // Each of the three tabs gets exactly one mod item.
        assertEquals(List.of(ModItems.HORN_DAGGER.get()), tab(loader, CreativeModeTabs.COMBAT));
        assertEquals(List.of(ModItems.ENDERKIN_HORN.get()), tab(loader, CreativeModeTabs.INGREDIENTS));
        assertEquals(List.of(ModItems.SPATIAL_LOCK_ANCHOR.get()), tab(loader, CreativeModeTabs.FUNCTIONAL_BLOCKS));

        // ProjectileVelocityPacket must be registered as a clientbound payload.
        assertTrue(PayloadRegistrar.CLIENTBOUND.containsKey(ProjectileVelocityPacket.TYPE));
        Set<EntityType<?>> rendered = Set.of(ModEntityTypes.ENDERWOMAN.get(), ModEntityTypes.GECKOLIB_ENDERMAN.get(),
                ModEntityTypes.ENDERKIN_PRIME.get(), ModEntityTypes.THROWN_HORN_DAGGER.get());
        assertEquals(rendered, loader.renderers.keySet());

        // The default blacklist holds exactly these six vanilla entity ids.
        assertEquals(Set.of("minecraft:falling_block", "minecraft:fireball", "minecraft:small_fireball",
                "minecraft:dragon_fireball", "minecraft:wither_skull", "minecraft:item"), EnderwomanConfig.getBlacklist());
    }
}
