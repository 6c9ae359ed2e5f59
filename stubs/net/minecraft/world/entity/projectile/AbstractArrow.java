// Stand-in for Minecraft (host): an arrow-like projectile. tick() moves it along its motion and reports the
// first block (not air) or living entity (not its owner) on the way; after a block hit it lies stuck.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    public int shakeTime;
    private boolean noPhysics;
    private ItemStack pickupItemStack;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected abstract ItemStack getDefaultPickupItem();

    protected ItemStack getPickupItemStackOrigin() {
        if (pickupItemStack == null) pickupItemStack = getDefaultPickupItem();
        return pickupItemStack;
    }

    public boolean isNoPhysics() {
        return noPhysics;
    }

    public void setNoPhysics(boolean noPhysics) {
        this.noPhysics = noPhysics;
    }

    /**
     * No gravity or drag is applied, so the arrow flies in a straight line; the game slows it and
     * pulls it down each tick.
     */
    @Override
    public void tick() {
        tickCount++;
        if (shakeTime > 0) shakeTime--;
        if (onGround()) return;
        Vec3 from = position();
        Vec3 motion = getDeltaMovement();
        if (!noPhysics) {
            int steps = Math.max(1, (int) Math.ceil(motion.length() / 0.05));
            Vec3 last = from;
            for (int i = 1; i <= steps; i++) {
                Vec3 at = from.add(motion.scale(i / (double) steps));
                BlockPos pos = BlockPos.containing(at);
                if (!level().isEmptyBlock(pos)) {
                    setPos(last.x, last.y, last.z);
                    onHit(new BlockHitResult(last, Direction.UP, pos, false));
                    if (!isRemoved()) {
                        setOnGround(true);
                        setDeltaMovement(Vec3.ZERO);
                        shakeTime = 7;
                    }
                    return;
                }
                for (Entity entity : level().getEntities(this, new AABB(at.x, at.y, at.z, at.x, at.y, at.z).inflate(0.25))) {
                    if (entity instanceof LivingEntity && entity.isAlive() && entity != getOwner()) {
                        setPos(at.x, at.y, at.z);
                        onHit(new EntityHitResult(entity, at));
                        return;
                    }
                }
                last = at;
            }
        }
        setPos(from.x + motion.x, from.y + motion.y, from.z + motion.z);
    }

    protected void onHit(HitResult result) {
        if (result instanceof EntityHitResult entityHit) {
            onHitEntity(entityHit);
        } else if (result instanceof BlockHitResult blockHit) {
            onHitBlock(blockHit);
        }
    }

    /**
     * Only removes the arrow; the game's version deals damage to the hit entity.
     */
    protected void onHitEntity(EntityHitResult result) {
        discard();
    }

    protected void onHitBlock(BlockHitResult result) {
    }

    /**
     * Saves nothing, unlike the game, which stores state such as the pickup item and whether the
     * arrow is stuck.
     */
    public void addAdditionalSaveData(CompoundTag tag) {
    }

    public void readAdditionalSaveData(CompoundTag tag) {
    }
}
