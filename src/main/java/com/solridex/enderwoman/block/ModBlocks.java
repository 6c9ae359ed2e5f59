/*
 * Registers the spatial lock anchor block with its physical properties; SpatialLockAnchorBlock
 * supplies its behaviour.
 */
package com.solridex.enderwoman.block;

import com.solridex.enderwoman.EnderwomanMod;
import com.solridex.enderwoman.block.custom.SpatialLockAnchorBlock;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks(EnderwomanMod.MODID);

    public static final DeferredBlock<SpatialLockAnchorBlock> SPATIAL_LOCK_ANCHOR =
            BLOCKS.registerBlock("spatial_lock_anchor",
                    SpatialLockAnchorBlock::new,
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_PURPLE)
                            .strength(5.5f)
                            .noOcclusion()
                            .explosionResistance(360000f)
                            .isRedstoneConductor((state, level, pos) -> false)
                            .requiresCorrectToolForDrops()
            );
}
