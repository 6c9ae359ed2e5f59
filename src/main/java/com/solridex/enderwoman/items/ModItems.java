/*
 * Declares the mod's items through a deferred register, so each supplier runs only when the game
 * registers items, and exposes holders that resolve to the created items.
 */
package com.solridex.enderwoman.items;

import com.solridex.enderwoman.EnderwomanMod;
import com.solridex.enderwoman.block.ModBlocks;
import com.solridex.enderwoman.items.custom.HornDagger;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    /**
     * Entries are namespaced by the mod id and take effect only once this register is attached to
     * the mod event bus.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, EnderwomanMod.MODID);

    /**
     * Stacks cap at 16 rather than the default 64.
     */
    public static final DeferredHolder<Item, Item> ENDERKIN_HORN = ModItems.ITEMS.register("enderkin_horn",
            () -> new Item(new Item.Properties().stacksTo(16)));

    public static final DeferredHolder<Item, Item> HORN_DAGGER = ModItems.ITEMS.register("horn_dagger",
            HornDagger::new);

    /**
     * The block is looked up inside the supplier, so it is resolved during item registration
     * rather than at class load.
     */
    public static final DeferredHolder<Item, Item> SPATIAL_LOCK_ANCHOR = ModItems.ITEMS.register("spatial_lock_anchor",
            () -> new BlockItem(ModBlocks.SPATIAL_LOCK_ANCHOR.get(), new Item.Properties()));


}
