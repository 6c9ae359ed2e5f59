// Stand-in for Minecraft (host): block rendering; draws nothing, but keeps the blocks it was asked for, which tests read.
package net.minecraft.client.renderer.block;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    public final List<BlockState> rendered = new ArrayList<>();

    public BlockRenderDispatcher() {
    }

    public void renderSingleBlock(BlockState state, PoseStack poseStack, MultiBufferSource bufferSource,
            int packedLight, int packedOverlay) {
        rendered.add(state);
    }
}
