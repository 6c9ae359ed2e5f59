// Stand-in for Minecraft (host): a thing in a level. tick() moves it by its motion.
package net.minecraft.world.entity;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private final Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected final RandomSource random = RandomSource.create();
    public int tickCount;
    public float fallDistance;
    public int invulnerableTime;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot, yHeadRot;
    private boolean onGround;
    private RemovalReason removalReason;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public EntityType<?> getType() {
        return type;
    }

    /**
     * Adds the motion to the position with no collision check, unlike the game, where movement
     * goes through collision-aware code.
     */
    public void tick() {
        tickCount++;
        position = position.add(deltaMovement);
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public Vec3 position() {
        return position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public double getEyeY() {
        return position.y + type.getHeight() * 0.85;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public void remove(RemovalReason reason) {
        this.removalReason = reason;
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    /**
     * Checks only for a water block at the feet position; the game's version also counts rain and
     * bubble columns.
     */
    public boolean isInWaterRainOrBubble() {
        return level.getBlockState(blockPosition()).is(Blocks.WATER);
    }

    /**
     * Always false here; the game's version reads the entity's invulnerable flag.
     */
    public boolean isInvulnerable() {
        return false;
    }

    public boolean isSpectator() {
        return false;
    }

    /**
     * Always false here; the game's version compares the two entities' teams.
     */
    public boolean isAlliedTo(Entity other) {
        return false;
    }

    public void copyPosition(Entity other) {
        this.position = other.position;
        this.yRot = other.yRot;
        this.xRot = other.xRot;
    }

    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
    }

    public void resetFallDistance() {
        fallDistance = 0;
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public AABB getBoundingBox() {
        double half = getBbWidth() / 2.0;
        return new AABB(getX() - half, getY(), getZ() - half, getX() + half, getY() + getBbHeight(), getZ() + half);
    }

    public float distanceTo(Entity other) {
        return (float) position.distanceTo(other.position);
    }

    /** Yaw 0 looks south (+z), 90 west; pitch 90 looks down. */
    protected static Vec3 calculateViewVector(float xRot, float yRot) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 getLookAngle() {
        return calculateViewVector(xRot, yRot);
    }

    public Component getName() {
        return Component.literal(String.valueOf(EntityType.getKey(type)));
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        level.playSound(null, getX(), getY(), getZ(), sound, SoundSource.NEUTRAL, volume, pitch);
    }

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public DamageSources damageSources() {
        return new DamageSources();
    }

    public ItemEntity spawnAtLocation(ItemLike item) {
        ItemEntity itemEntity = new ItemEntity(level, getX(), getY(), getZ(), new ItemStack(item));
        level.addFreshEntity(itemEntity);
        return itemEntity;
    }

    public void handleEntityEvent(byte id) {
    }

    public void playerTouch(Player player) {
    }

    public enum RemovalReason {
        KILLED, DISCARDED
    }
}
