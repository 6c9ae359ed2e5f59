/*
 * Registers the single block entity type for the spatial lock anchor; it creates SpatialLockData
 * instances and is valid only on the anchor block.
 */
package com.solridex.enderwoman.block;

import com.solridex.enderwoman.EnderwomanMod;
import com.solridex.enderwoman.block.block_entity.SpatialLockData;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, EnderwomanMod.MODID);

    public static final Supplier<BlockEntityType<SpatialLockData>> SPATIAL_LOCK_ANCHOR =
            BLOCK_ENTITY_TYPES.register("spatial_lock_anchor", () ->
                    BlockEntityType.Builder.of(SpatialLockData::new, ModBlocks.SPATIAL_LOCK_ANCHOR.get())
                            .build(null)
            );
}
