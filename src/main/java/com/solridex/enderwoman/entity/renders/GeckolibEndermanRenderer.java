/*
 * Renders the GeckolibEnderman: translucent ghosts from its GhostTrail list, the animated body,
 * and a carried block fixed to the rightItem bone. render saves and zeroes deathTime and hurtTime
 * while getDeathAnimationTime is positive, then restores them after super.render. It draws no
 * ghosts at all while that animation runs. Each ghost re-renders the baked model with rightItem
 * temporarily hidden. Because the bone is hidden, renderRecursively leaves the block off ghosts.
 * Unlike the other entities, the isCreepy test sits inside renderCarriedBlock, and the block uses
 * its own offsets and angles.
 */
package com.solridex.enderwoman.entity.renders;

import com.solridex.enderwoman.entity.mobs.GeckolibEnderman;
import com.solridex.enderwoman.entity.models.GeckolibEndermanModel;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.level.block.state.BlockState;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

public class GeckolibEndermanRenderer extends GeoEntityRenderer<GeckolibEnderman> {
    
    public GeckolibEndermanRenderer(EntityRendererProvider.Context context) {
        super(context, new GeckolibEndermanModel());
        this.shadowRadius = 0.5f;
        // Adds GeckoLib's emissive pass built from the model's glowmask texture.
        addRenderLayer(new AutoGlowingGeoLayer<>(this));
    }
    
    @Override
    protected float getDeathMaxRotation(GeckolibEnderman animatable) {
        return 0.0f;
    }
    
    @Override
    public void render(GeckolibEnderman entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        int originalDeathTime = entity.deathTime;
        int originalHurtTime = entity.hurtTime;
        
        // With both counters at 0 for this draw, GeckoLib adds neither its death rotation nor the
        // red hurt overlay; the real values return after super.render.
        if (entity.getDeathAnimationTime() > 0) {
            entity.deathTime = 0;
            entity.hurtTime = 0;
        }
        
        // Ghosts are skipped during the death animation and otherwise drawn before the body, each
        // within its own push/pop.
        if (entity.getDeathAnimationTime() <= 0 && entity.getGhostTrails() != null && !entity.getGhostTrails().isEmpty()) {
            for (GhostTrail ghost : entity.getGhostTrails()) {
                renderGhostTrail(entity, ghost, poseStack, bufferSource, packedLight, partialTick);
            }
        }
        
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        
        // Restores under the same condition that zeroed the counters.
        if (entity.getDeathAnimationTime() > 0) {
            entity.deathTime = originalDeathTime;
            entity.hurtTime = originalHurtTime;
        }
    }
    
    private void renderGhostTrail(GeckolibEnderman entity, GhostTrail ghost, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, float partialTick) {
        // getAlpha gives 0 until age plus partialTick reaches 2, so younger ghosts cost no draw.
        if (ghost.age < 2) return;
        poseStack.pushPose();
        
        // The pose stack already sits at the entity, so this offset places the ghost at its stored
        // position: a ghost at y 64.0 with the entity at y 65.0 is drawn one block lower.
        double deltaX = ghost.x - entity.getX();
        double deltaY = ghost.y - entity.getY();
        double deltaZ = ghost.z - entity.getZ();
        poseStack.translate(deltaX, deltaY, deltaZ);
        
        poseStack.mulPose(Axis.YP.rotationDegrees(ghost.yRot + 180.0F));
        
        float alpha = ghost.getAlpha(partialTick);
        
        RenderType ghostType = RenderType.entityTranslucent(getTextureLocation(entity));
        VertexConsumer ghostBuffer = bufferSource.getBuffer(ghostType);
        
        // Alpha in the top byte, white RGB below. For example, age 10 and partialTick 0 give alpha
        // 0.167, then (int)42.5 = 42, and the colour is 0x2AFFFFFF.
        int color = ((int)(alpha * 255.0f) << 24) | 0xFFFFFF;
        
        renderFrozenPose(entity, poseStack, bufferSource, ghostType, ghostBuffer, packedLight, color);
        poseStack.popPose();
    }
    
    private void renderFrozenPose(GeckolibEnderman entity, PoseStack poseStack, MultiBufferSource bufferSource, 
                                   RenderType renderType, VertexConsumer buffer, int packedLight, int color) {
        // Hide hand in ghosts so they appear as just bodies
        Optional<GeoBone> rightItemBone = model.getBone("rightItem");
        // The prior flag is kept so a rightItem bone that was already hidden stays hidden; if the
        // bone is absent, nothing is touched.
        boolean wasRightItemHidden = rightItemBone.map(GeoBone::isHidden).orElse(true);
        
        if (rightItemBone.isPresent()) {
            rightItemBone.get().setHidden(true);
        }
        
        // Render full body without hand
        reRender(model.getBakedModel(model.getModelResource(entity)), poseStack, bufferSource, entity, 
                renderType, buffer, -1000.0f, packedLight, OverlayTexture.NO_OVERLAY, color);
        
        // Restore hand visibility
        if (rightItemBone.isPresent()) {
            rightItemBone.get().setHidden(wasRightItemHidden);
        }
    }
    
    private void resetBoneToDefault(GeoBone bone) {
        bone.setRotX(0.0f);
        bone.setRotY(0.0f);
        bone.setRotZ(0.0f);
        
        for (GeoBone child : bone.getChildBones()) {
            resetBoneToDefault(child);
        }
    }
    
    @Override
    public void renderRecursively(PoseStack poseStack, GeckolibEnderman animatable, GeoBone bone, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, int colour) {
        // The superclass draws this bone and its children within its own push/pop, so the stack is
        // back in the parent's frame here.
        super.renderRecursively(poseStack, animatable, bone, renderType, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, colour);

        // A hidden rightItem marks a ghost pass, so the block is left off ghosts.
        if (bone.getName().equals("rightItem") && !bone.isHidden() && animatable.getCarriedBlock() != null) {
            renderCarriedBlock(animatable, bone, poseStack, bufferSource, packedLight, partialTick);
        }

    }

    private void renderCarriedBlock(GeckolibEnderman entity, GeoBone handBone, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, float partialTick) {
        BlockState blockstate = entity.getCarriedBlock();
        // isCreepy is checked here rather than in renderRecursively, with the same effect of
        // drawing no block.
        if (blockstate == null || blockstate.isAir() || entity.isCreepy()) return;

        poseStack.pushPose();

        // Pixel units to blocks: a pivot of 4 becomes 0.25. The bone's rotations are then
        // re-applied so the block follows the arm.
        poseStack.translate(handBone.getPivotX() / 16.0f, handBone.getPivotY() / 16.0f, handBone.getPivotZ() / 16.0f);
        poseStack.mulPose(Axis.XP.rotation(handBone.getRotX()));
        poseStack.mulPose(Axis.YP.rotation(handBone.getRotY()));
        poseStack.mulPose(Axis.ZP.rotation(handBone.getRotZ()));

        // Radians for angles. The translate runs before the scale, so these offsets are full-size
        // block units, and the small Y and Z turns tilt the 0.65-scaled block.
        float posX = -0.85f;
        float posY = -0.25f;
        float posZ = 0.20f;
        float rotX = -0.65f;
        float rotY = 0.185f;
        float rotZ = 0.01f;
        float scale = 0.65f;

        poseStack.translate(posX, posY, posZ);
        poseStack.scale(scale, scale, scale);
        poseStack.mulPose(Axis.XP.rotation(rotX));
        poseStack.mulPose(Axis.YP.rotation(rotY));
        poseStack.mulPose(Axis.ZP.rotation(rotZ));

        BlockRenderDispatcher blockRenderer = Minecraft.getInstance().getBlockRenderer();
        // Entity light and NO_OVERLAY, so the block is never hurt-tinted.
        blockRenderer.renderSingleBlock(blockstate, poseStack, bufferSource, packedLight, OverlayTexture.NO_OVERLAY);

        poseStack.popPose();
    }
}
