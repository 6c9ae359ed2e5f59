/*
 * Extends the vanilla Enderman with GeckoLib animations, a delayed death, a staged teleport and
 * client-side afterimages. die() only starts a 40-tick countdown. tick() spends that countdown on
 * particles and then runs the vanilla death and removal, while the animation controllers, aiStep,
 * handleEntityEvent and isDeadOrDying all check the same counter. On the server, randomTeleport
 * checks the destination and then defers the move to handleTeleportStages, which advances one
 * stage per tick. On the client, tick() records GhostTrail snapshots in a shared list exposed by
 * getGhostTrails and prunes them by age.
 */
package com.solridex.enderwoman.entity.mobs;

import com.solridex.enderwoman.entity.renders.GhostTrail;
import com.solridex.enderwoman.items.ModItems;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class GeckolibEnderman extends EnderMan implements GeoEntity {

    /**
     * Per-instance GeckoLib animation state, handed out by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Set to 30 by the upper-body controller when a swing begins and counted down once per client
     * tick; while it is positive, the attack animation keeps looping.
     */
    private int swingAnimationTime = 0;
    /**
     * Ticks left in the death countdown. Any positive value means "dying": it stops the base and
     * upper-body controllers, skips aiStep and makes isDeadOrDying report false.
     */
    public int deathAnimationTime = 0;

    /**
     * Latch that lets the countdown start only once; nothing in this class sets it back to false.
     */
    private boolean deathAnimationStarted = false;
    /**
     * Only die() sets this, and tick() runs super.die and removal at the end of the countdown only
     * when it is non-null.
     */
    private DamageSource deathDamageSource;
    /**
     * With particles every 5 ticks, spawnDeathParticles is called at 40, 35, …, 10, 5. Its "> 5"
     * check skips the last call, so 7 bursts appear.
     */
    private static final int DEATH_ANIMATION_DURATION = 40;

    private final List<GhostTrail> ghostTrails = new ArrayList<>();
    /**
     * Each call to handleTeleportStages moves the stage on by at most one, so a teleport takes
     * several ticks. Stage 3 ends once teleportAfterimageTimer reaches zero.
     */
    private int teleportStage = 0; // 0 = not teleporting, 1 = preparing, 2 = teleporting, 3 = appearing
    /**
     * The position super.randomTeleport actually landed on during the trial move, which can differ
     * from the coordinates that were requested.
     */
    private double teleportTargetX, teleportTargetY, teleportTargetZ;
    private int teleportAfterimageTimer = 0;
    /**
     * Client-side position from the previous tick, used to spot a horizontal jump of more than 3
     * blocks between ticks.
     */
    private double lastTickX, lastTickY, lastTickZ;

    public List<GhostTrail> getGhostTrails() {
        return ghostTrails;
    }

    public GeckolibEnderman(EntityType<? extends EnderMan> type, Level level) {
        super(type, level);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Base body animations (arms, legs, body bobbing)
        controllers.add(new AnimationController<>(this, "base_controller", 2, state -> {
            // Skip all animations if dying
            if (deathAnimationTime > 0) {
                return PlayState.STOP;
            }

            // Base movement animation
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.enderman.arms_legs"));
            } else {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.enderman.bob"));
            }
        }));

        // Upper body controller (attack and carrying animations)
        controllers.add(new AnimationController<>(this, "upper_body_controller", 2, state -> {
            // Skip all animations if dying
            if (deathAnimationTime > 0) {
                return PlayState.STOP;
            }

            // A new swing only restarts the 30-tick window after the previous one has run down to
            // zero.
            if (this.swinging && swingAnimationTime <= 0) {
                swingAnimationTime = 30;
            }

            if (swingAnimationTime > 0) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.enderman.attack.rotations"));
            }
            // The carrying pose is dropped while the enderman is creepy, so the scary face is not
            // combined with holding a block.
            if (this.getCarriedBlock() != null && !this.isCreepy()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.enderman.carrying"));
            }

            return PlayState.STOP;
        }));

        // Expression controller
        controllers.add(new AnimationController<>(this, "expression_controller", 10, state -> {
            if (this.isCreepy()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.enderman.scary_face"));
            }
            return PlayState.STOP;
        }));

        // Death animation controller
        controllers.add(new AnimationController<>(this, "death", 5, state -> {
            // thenPlay runs the death clip once rather than looping it, and it lasts as long as
            // the countdown stays positive.
            if (deathAnimationTime > 0) {
                return state.setAndContinue(
                        RawAnimation.begin().thenPlay("animation.enderman.death")
                );
            }
            return PlayState.STOP;
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public boolean requiresCustomPersistence() {
        // An enderman holding a block is also treated as persistent, on top of whatever the parent
        // already requires.
        return super.requiresCustomPersistence() || this.getCarriedBlock() != null;
    }

    @Override
    public boolean isSensitiveToWater() {
        return true;
    }

    @Override
    public void die(DamageSource damageSource) {
        // The guard ignores repeated die() calls. Health is forced to zero right away, but the
        // parent's die is not called here, so loot and removal wait for tick().
        if (deathAnimationTime <= 0 && !deathAnimationStarted) {
            deathAnimationTime = DEATH_ANIMATION_DURATION;
            deathAnimationStarted = true;
            this.deathDamageSource = damageSource;

            this.setHealth(0.0F);

            // super.die is deferred until the death animation finishes in tick()
        }
    }

    @Override
    public boolean randomTeleport(double x, double y, double z, boolean particleEffects) {
        if (!this.level().isClientSide() && this.isAlive()) {
            // Try the destination now and step back, so callers learn whether it can be reached
            double fromX = this.getX(), fromY = this.getY(), fromZ = this.getZ();
            // The parent moves the entity if the destination is valid. The landing spot is then
            // copied and the entity is put back, so the visible move happens only in stage 2.
            if (!super.randomTeleport(x, y, z, false)) return false;

            // Stage 1 shows particles at the destination, stage 2 performs the move, and stage 3
            // winds down. Off the server, or when the entity is dead, this method returns false
            // and no stages start.
            this.teleportStage = 1;
            this.teleportTargetX = this.getX();
            this.teleportTargetY = this.getY();
            this.teleportTargetZ = this.getZ();
            this.teleportAfterimageTimer = 0;
            this.teleportTo(fromX, fromY, fromZ);
            return true;
        }
        return false;
    }

    @Override
    public void tick() {
        super.tick();

        if (this.teleportStage > 0) {
            handleTeleportStages();
        }

        // Below 30% health with a target, there is a 1-in-100 chance each tick to flee 16 to 32
        // blocks in a random direction. For example, angle 90° with distance 20 keeps X and moves
        // Z by +20.
        if (this.getHealth() < this.getMaxHealth() * 0.3F && this.getTarget() != null) {
            if (this.random.nextInt(100) == 0) {
                double angle = Math.toRadians(this.random.nextDouble() * 360.0);
                double fleeDistance = 16.0 + this.random.nextDouble() * 16.0;
                double fleeX = this.getX() + Math.cos(angle) * fleeDistance;
                double fleeZ = this.getZ() + Math.sin(angle) * fleeDistance;

                int groundY = this.level().getMaxBuildHeight();
                // The scan runs from 10 blocks above the current height down to the first
                // non-empty block and stands on top of it. If it finds nothing, groundY stays at
                // the maximum build height.
                for (int y = (int)this.getY() + 10; y > this.level().getMinBuildHeight(); --y) {
                    BlockPos pos = BlockPos.containing(fleeX, y, fleeZ);
                    if (!this.level().isEmptyBlock(pos)) {
                        groundY = y + 1;
                        break;
                    }
                }

                // On the client, randomTeleport returns false, so this roll has no effect there.
                randomTeleport(fleeX, groundY, fleeZ, true);
            }
        }

        // Client-side visual effects
        if (this.level().isClientSide()) {
            if (this.swingAnimationTime > 0) {
                this.swingAnimationTime--;
            }

            for (GhostTrail ghost : ghostTrails) {
                ghost.tick();
            }

            double speedSqr = this.getDeltaMovement().horizontalDistanceSqr();
            // Compared as a squared value: 0.02 is about 0.14 blocks of horizontal movement per
            // tick.
            boolean isMovingFast = speedSqr > 0.02;

            // While creepy or recently hurt and moving fast, a plain ghost is added every other
            // tick.
            if ((this.isCreepy() || this.hurtTime > 0) && this.tickCount % 2 == 0 && isMovingFast) {
                addGhostTrail();
            }

            // Ghosts leave the list once their age reaches 12, which keeps it from growing without
            // bound.
            ghostTrails.removeIf(ghost -> ghost.age >= 12);

            // The first tick is skipped because the last-tick fields are still zero until they are
            // first recorded. The threshold 9.0 is 3 blocks squared: a 2-block step (4.0) adds
            // nothing, while a 4-block jump (16.0) leaves a teleport ghost at the old spot.
            if (this.tickCount > 1) {
                double dx = this.getX() - this.lastTickX;
                double dz = this.getZ() - this.lastTickZ;
                double horizontalDistanceSqr = dx * dx + dz * dz;

                if (horizontalDistanceSqr > 9.0) {
                    addTeleportGhostTrail(this.lastTickX, this.lastTickY, this.lastTickZ);
                }
            }

            this.lastTickX = this.getX();
            this.lastTickY = this.getY();
            this.lastTickZ = this.getZ();
        }

        // Check for death trigger
        if (this.getHealth() <= 0.0F && this.deathAnimationTime <= 0 && !deathAnimationStarted && !this.isRemoved()) {
            deathAnimationTime = DEATH_ANIMATION_DURATION;
            deathAnimationStarted = true;
        }

        if (this.deathAnimationTime > 0) {
            // Spawn death particles
            if (this.deathAnimationTime % 5 == 0) {
                spawnDeathParticles();
            }

            // Decrease animation time
            this.deathAnimationTime--;

            // When animation completes, actually remove the entity
            if (this.deathAnimationTime <= 0 && this.deathDamageSource != null) {
                // NOW call die() to drop loot and finalize death
                super.die(this.deathDamageSource);
                // Remove from world
                this.remove(Entity.RemovalReason.KILLED);
            }

            // Returning here skips everything below while the countdown runs.
            return;
        }

        // Backup death check
        if (this.getHealth() <= 0.0F && this.deathAnimationTime <= 0 && !deathAnimationStarted && !this.isRemoved()) {
            deathAnimationTime = DEATH_ANIMATION_DURATION;
            deathAnimationStarted = true;
        }
    }

    private void handleTeleportStages() {
        // On the server, stage 3 finds the afterimage timer at 0, so the stage goes back to 0 on
        // the following tick.
        switch (this.teleportStage) {
            case 1: // Preparation
                if (!this.level().isClientSide()) {
                    spawnTeleportParticlesAt(this.teleportTargetX, this.teleportTargetY, this.teleportTargetZ);
                }
                this.teleportStage = 2;
                break;

            case 2: // Teleport
                double oldX = this.getX();
                double oldY = this.getY();
                double oldZ = this.getZ();
                // The stored target was already accepted once in randomTeleport, so this moves
                // straight to the same spot.
                boolean teleported = super.randomTeleport(this.teleportTargetX, this.teleportTargetY, this.teleportTargetZ, false);

                if (teleported && this.level().isClientSide()) {
                    // Add ghost trail at old position
                    addTeleportGhostTrail(oldX, oldY, oldZ);
                    this.teleportAfterimageTimer = 8;
                }

                this.teleportStage = 3;
                break;

            case 3: // Cooldown
                if (this.teleportAfterimageTimer > 0) {
                    this.teleportAfterimageTimer--;
                } else {
                    this.teleportStage = 0;
                }
                break;
        }
    }

    private void handleTeleportDetection() {
        if (this.level().isClientSide()) {
            double currentX = this.getX();
            double currentY = this.getY();
            double currentZ = this.getZ();

            if (this.tickCount == 1) {
                this.lastTickX = currentX;
                this.lastTickY = currentY;
                this.lastTickZ = currentZ;
            }

            double deltaX = currentX - this.lastTickX;
            double deltaY = currentY - this.lastTickY;
            double deltaZ = currentZ - this.lastTickZ;
            double distanceSqr = deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ;

            if (distanceSqr > 9.0 && this.isAlive()) {
                addTeleportGhostTrail(this.lastTickX, this.lastTickY, this.lastTickZ);
                spawnTeleportParticlesAt(this.lastTickX, this.lastTickY, this.lastTickZ);
                spawnTeleportParticlesAt(currentX, currentY, currentZ);
            }

            this.lastTickX = currentX;
            this.lastTickY = currentY;
            this.lastTickZ = currentZ;
        }
    }

    private void handleClientSideEffects() {
        // Update ghost trails
        for (GhostTrail ghost : ghostTrails) {
            ghost.tick();
        }
    }

    @Override
    public void aiStep() {
        // Stop AI when dying
        if (this.deathAnimationTime > 0) {
            return;
        }

        // Call parent AI
        super.aiStep();

        // Custom AI: Look at nearby players
        Player nearestPlayer = this.level().getNearestPlayer(this, 16.0);
        if (nearestPlayer != null) {
            if (this.random.nextFloat() < 0.1f) {
                this.getLookControl().setLookAt(nearestPlayer, 30.0f, 30.0f);
                this.setBeingStaredAt();
            }
        }
    }

    @Override
    public void handleEntityEvent(byte id) {
        // Block certain events during death
        if (this.deathAnimationTime > 0) {
            // Block death sounds and particles
            if (id == 3 || id == 60) {
                return;
            }
        }
        super.handleEntityEvent(id);
    }

    public int getDeathAnimationTime() {
        return this.deathAnimationTime;
    }

    @Override
    public boolean isDeadOrDying() {
        // Return false during death animation so render systems don't block it
        if (this.deathAnimationTime > 0) {
            return false;
        }
        return super.isDeadOrDying();
    }

    private void spawnDeathParticles() {
        // Draws 20 portal particles whose horizontal spread widens with the index: i = 0 gives a
        // 1.0-wide box and i = 19 gives 10.5 (±5.25). Each particle drifts downward at 0.1 to 0.3
        // per tick.
        if (this.deathAnimationTime > 5) {
            double centerX = this.getX();
            double centerY = this.getY();
            double centerZ = this.getZ();

            for (int i = 0; i < 20; i++) {
                double spreadRadius = 1.0 + i * 0.5;
                double offsetX = (this.random.nextDouble() - 0.5) * spreadRadius;
                double offsetY = this.random.nextDouble() * 0.2;
                double offsetZ = (this.random.nextDouble() - 0.5) * spreadRadius;
                double velocityY = -0.1 - this.random.nextDouble() * 0.2;

                this.level().addParticle(
                        ParticleTypes.PORTAL,
                        centerX + offsetX,
                        centerY + offsetY,
                        centerZ + offsetZ,
                        0.0,
                        velocityY,
                        0.0
                );
            }
        }
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, source, recentlyHit);

        // Two independent rolls on top of the parent's drops: a 50% chance of an ender pearl and a
        // 1% chance of the horn item.
        if (this.random.nextInt(2) == 0) {
            this.spawnAtLocation(Items.ENDER_PEARL);
        }

        if (this.random.nextFloat() < 0.01F) {
            this.spawnAtLocation(ModItems.ENDERKIN_HORN.get());
        }
    }

    @Override
    public void setCarriedBlock(@Nullable BlockState block) {
        super.setCarriedBlock(block);
    }

    /**
     * Records the current position and rotation; the entry ages through GhostTrail.tick in the
     * client loop.
     */
    private void addGhostTrail() {
        GhostTrail trail = new GhostTrail(
                this.getX(),
                this.getY(),
                this.getZ(),
                this.getYRot(),
                this.getXRot()
        );
        ghostTrails.add(trail);
    }
    private void addTeleportGhostTrail(double x, double y, double z) {
        GhostTrail teleportGhost = new GhostTrail(x, y, z, this.getYRot(), this.getXRot());
        // Marked as a teleport ghost so it can be told apart from the plain movement ghosts in the
        // same list.
        teleportGhost.setTeleportGhost(true);
        ghostTrails.add(teleportGhost);
    }

    private void spawnTeleportParticlesAt(double x, double y, double z) {
        // On a server level, 32 particles are broadcast centred 1 block above the point with a
        // spread of 0.5. Otherwise they are spawned locally inside a 2-block-wide, 2-block-tall
        // box with random drift.
        if (this.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.PORTAL, x, y + 1.0, z, 32, 0.5, 0.5, 0.5, 1.0);
            return;
        }
        for (int i = 0; i < 32; ++i) {
            double particleX = x + (this.random.nextDouble() - 0.5) * 2.0;
            double particleY = y + this.random.nextDouble() * 2.0;
            double particleZ = z + (this.random.nextDouble() - 0.5) * 2.0;

            this.level().addParticle(
                    ParticleTypes.PORTAL,
                    particleX, particleY, particleZ,
                    (this.random.nextDouble() - 0.5) * 2.0,
                    -this.random.nextDouble(),
                    (this.random.nextDouble() - 0.5) * 2.0
            );
        }
    }

    public boolean isTeleporting() {
        // True during the teleport stages and also whenever the enderman is hurt or creepy, so it
        // means more than an actual teleport in progress.
        return this.teleportStage > 0 || this.hurtTime > 0 || this.isCreepy();
    }
}
