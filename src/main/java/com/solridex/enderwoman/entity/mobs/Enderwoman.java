package com.solridex.enderwoman.entity.mobs;

import com.solridex.enderwoman.entity.renders.GhostTrail;
import com.solridex.enderwoman.items.ModItems;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Enderman with GeckoLib animations, a delayed death animation, staged teleports, client-side
 * afterimages and a grace period in water while aggroed.
 */
public class Enderwoman extends EnderMan implements GeoEntity {
    private static final Logger log = LoggerFactory.getLogger(Enderwoman.class);
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Set to 30 by the animation controller when a swing starts, and counted down in the client
     * tick.
     */
    private int swingAnimationTime = 0;
    public int deathAnimationTime = 0;
    private boolean deathAnimationStarted = false;
    private DamageSource deathDamageSource;
    private static final int DEATH_ANIMATION_DURATION = 40;
    private final List<GhostTrail> ghostTrails = new ArrayList<>();

    /**
     * Stages 1 and 2 take one tick each; stage 3 lasts teleportAfterimageTimer + 1 ticks.
     */
    private int teleportStage = 0; // 0=not teleporting, 1=start particles, 2=teleport, 3=afterimages
    private double teleportTargetX, teleportTargetY, teleportTargetZ;
    private int teleportAfterimageTimer = 0;
    private double lastTickX, lastTickY, lastTickZ;
    private static final double ALPHA_AGGRO_RANGE = 64.0D; // The detection radius for nearby players
    private static final double ALPHA_CLOSE_TELEPORT_RANGE = 3.0D; // Distance at which they seem to 'jump' at you
    /**
     * At 20 ticks per second.
     */
    private static final int ALPHA_WATER_TOLERANCE = 100; // 5 seconds of being wet before taking damage

    private int waterExposureTicks = 0;
    private boolean isIgnoringWater = false;

    public List<GhostTrail> getGhostTrails() {
        return ghostTrails;
    }

    public Enderwoman(EntityType<? extends EnderMan> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Idle/walking animation (always running unless dying)
        controllers.add(new AnimationController<>(this, "base_controller", 2, state -> {
            if (deathAnimationTime > 0) {
                return PlayState.STOP;
            }
            if (state.isMoving()) {
                // Walking loop
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.enderwoman.arms_legs"));
            }

            // Idle bob when not moving
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.enderwoman.bob"));
        }));

        controllers.add(new AnimationController<>(this, "upper_body_controller", 2, state -> {
            if (deathAnimationTime > 0) return PlayState.STOP;

            // Starts a new 30-tick window only once the previous one has run out, so holding the
            // swing does not restart it.
            if (this.swinging && swingAnimationTime <= 0) {
                swingAnimationTime = 30;
            }

            if (swingAnimationTime > 0) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.enderwoman.attack.rotations"));
            }

            if (getCarriedBlock() != null && !isCreepy()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.enderwoman.carrying"));
            }

            return PlayState.STOP;
        }));

        // Facial expression (always running, overrides base face)
        controllers.add(new AnimationController<>(this, "expression_controller", 10, state -> {
            if (isCreepy()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.enderwoman.scary_face"));
            }
            return PlayState.STOP;
        }));

        // Death animation controller
        controllers.add(new AnimationController<>(this, "death", 5, (state) -> {
            if (deathAnimationTime > 0) {
                return state.setAndContinue(RawAnimation.begin().thenPlay("animation.enderwoman.death"));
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
        // Carrying a block makes her persistent, so the block is not lost to despawning.
        return super.requiresCustomPersistence() || getCarriedBlock() != null;
    }

    @Override
    public boolean isSensitiveToWater() {
        // While she is aggroed and wet, the vanilla water damage is switched off and tick()
        // applies the tolerance instead.
        return !isIgnoringWater; // while angry, tick() decides when water starts to hurt
    }

    @Override
    public void die(DamageSource damageSource) {
        // Only the first call counts. Vanilla death handling (drops, removal) is deferred to
        // tick(), which calls super.die once the animation finishes.
        if (deathAnimationTime <= 0 && !deathAnimationStarted) {
            deathAnimationTime = DEATH_ANIMATION_DURATION;
            deathAnimationStarted = true;
            deathDamageSource = damageSource;
            this.setHealth(0.0F);
        }
    }

    @Override
    public boolean randomTeleport(double x, double y, double z, boolean particleEffects) {
        if (!this.level().isClientSide() && this.isAlive()) {
            // Try the destination now and step back, so callers learn whether it can be reached
            double fromX = this.getX(), fromY = this.getY(), fromZ = this.getZ();
            // The super call actually moves her, which resolves a valid landing spot. That spot is
            // stored, and she is moved back so the visible jump happens in stage 2.
            if (!super.randomTeleport(x, y, z, false)) return false;

            // Start the teleport sequence
            teleportStage = 1;
            teleportTargetX = this.getX();
            teleportTargetY = this.getY();
            teleportTargetZ = this.getZ();
            teleportAfterimageTimer = 0;
            this.teleportTo(fromX, fromY, fromZ);
            return true;
        }
        return false;
    }

    @Override
    public void tick() {
        // Stages advance before the death check, so a teleport under way still finishes during the
        // death animation.
        if (this.teleportStage > 0) {
            handleTeleportStages();
        }

        // Only apply custom water time if she is angry/aggroed AND in water, rain or bubbles
        if ((this.isCreepy() || this.getTarget() != null) && this.isInWaterRainOrBubble()) {
            if (!isIgnoringWater) {
                isIgnoringWater = true;
                waterExposureTicks = 0;
            }
            waterExposureTicks++;
            // After 100 wet ticks, she takes 1 damage every tick, starting on tick 101.
            if (waterExposureTicks > ALPHA_WATER_TOLERANCE) {
                this.hurt(this.damageSources().drown(), 1.0f);
            }
        } else {
            isIgnoringWater = false;
            waterExposureTicks = 0;
        }

        // Spawn death particles and tick down the death animation
        if (this.deathAnimationTime > 0) {
            // Spawn death particles periodically
            if (this.deathAnimationTime % 5 == 0) {
                spawnDeathParticles();
            }

            this.deathAnimationTime--;

            if (this.deathAnimationTime <= 0) {
                // Finally run the drops and remove the entity
                if (deathDamageSource != null) {
                    super.die(deathDamageSource); // Triggers dropCustomDeathLoot
                    this.remove(Entity.RemovalReason.KILLED);
                }
            }

            return;
        }

        super.tick();

        if (this.level().isClientSide()) {
            if (this.swingAnimationTime > 0) {
                this.swingAnimationTime--;
            }

            // Update existing ghost trails
            for (GhostTrail ghost : this.ghostTrails) {
                ghost.tick();
            }
            // Clean up expired ghosts
            this.ghostTrails.removeIf(GhostTrail::shouldRemove);

            double speedSqr = this.getDeltaMovement().horizontalDistanceSqr();
            // 0.02 is the squared horizontal speed, about 0.14 blocks per tick.
            boolean isMovingFast = speedSqr > 0.02;

            // Every other tick, and only while she moves fast and is creepy or hurt.
            if ((this.isCreepy() || this.hurtTime > 0) && (this.tickCount % 2 == 0) && isMovingFast) {
                addGhostTrail();
            }

            // Horizontal jump detector for position changes outside the teleport sequence
            if (this.tickCount > 1) {
                double deltaTickX = this.getX() - this.lastTickX;
                double deltaTickZ = this.getZ() - this.lastTickZ;
                double horizontalDeltaSqr = (deltaTickX * deltaTickX) + (deltaTickZ * deltaTickZ);

                // If she jumps more than 3 blocks horizontally in a single tick, spawn an instant ghost
                if (horizontalDeltaSqr > 9.0) {
                    addTeleportGhostTrail(this.lastTickX, this.lastTickY, this.lastTickZ);
                }
            }

            this.lastTickX = this.getX();
            this.lastTickY = this.getY();
            this.lastTickZ = this.getZ();
        }

        // Start the death animation if health hit 0 without going through die()
        if (this.getHealth() <= 0.0F && this.deathAnimationTime <= 0 && !this.deathAnimationStarted && !this.isRemoved()) {
            this.deathAnimationTime = DEATH_ANIMATION_DURATION;
            this.deathAnimationStarted = true;
        }
    }

    /**
     * Handle the different stages of the teleport sequence
     */
    private void handleTeleportStages() {
        switch (this.teleportStage) {
            case 1: // Start teleport particles at the destination
                if (!this.level().isClientSide()) {
                    // Particles at the destination, sent to the clients
                    spawnTeleportParticlesAt(this.teleportTargetX, this.teleportTargetY, this.teleportTargetZ);
                }
                this.teleportStage = 2;
                break;

            case 2: // Actual teleport
                double preTeleportX = this.getX();
                double preTeleportY = this.getY();
                double preTeleportZ = this.getZ();

                // Use parent class teleport logic without particles
                boolean teleportSuccess = super.randomTeleport(this.teleportTargetX, this.teleportTargetY, this.teleportTargetZ, false);

                if (teleportSuccess && this.level().isClientSide()) {
                    // Add a ghost at origin for smooth transition
                    addTeleportGhostTrail(preTeleportX, preTeleportY, preTeleportZ);
                    this.teleportAfterimageTimer = 8; // 8 ticks of afterimages
                }

                this.teleportStage = 3;
                break;

            case 3: // Count down afterimages, then finish
                if (this.teleportAfterimageTimer > 0) {
                    this.teleportAfterimageTimer--;
                } else {
                    this.teleportStage = 0;
                }
                break;
        }
    }

    @Override
    public void aiStep() {
        // No AI at all while the death animation plays.
        if (this.deathAnimationTime > 0) return;

        super.aiStep();

        // Makes her notice players within the aggro range
        Player player = this.level().getNearestPlayer(this, ALPHA_AGGRO_RANGE);
        if (player != null) {
            // Force a trigger based on proximity rather than requiring a direct stare
            if (this.random.nextFloat() < 0.9f) { // 90% chance to trigger the scary face aura
                this.getLookControl().setLookAt(player, 40.0F, 40.0F);
                this.setBeingStaredAt();
            }
        }

        // Occasionally reposition around the current target
        if (this.getTarget() != null) {
            // Review every 10 ticks (0.5 seconds) to avoid constant processing
            if (this.tickCount % 10 == 0) {
                // Roughly one reposition every 33 ticks on average (10 / 0.3).
                if (this.random.nextFloat() < 0.3f) { // 30% chance to reposition
                    this.teleport();
                }
            }
        }
    }

    @Override
    public void handleEntityEvent(byte id) {
        // Ignore vanilla death events while the death animation is playing
        if (this.deathAnimationTime > 0 && (id == 3 || id == 60)) {
            return;
        }

        super.handleEntityEvent(id);
    }

    public int getDeathAnimationTime() {
        return this.deathAnimationTime;
    }

    @Override
    public boolean isDeadOrDying() {
        // Pretend "alive" until we finish "dying"
        if (this.deathAnimationTime > 0) {
            return false;
        }
        return super.isDeadOrDying();
    }
    /**
     * Spawn death particles during the death animation
     */
    private void spawnDeathParticles() {
        // Only the burst at 5 ticks left falls under this limit.
        if (this.deathAnimationTime > 5) { // Don't spawn particles in the last few ticks
            double centerX = this.getX();
            double centerY = this.getY();
            double centerZ = this.getZ();

            // Scatter particles over a growing spread
            for (int i = 0; i < 20; i++) {
                // Spread grows from 1.0 to 10.5, so particles land up to 5.25 blocks from the
                // centre horizontally.
                double spread = 1.0 + (i * 0.5);
                double x = centerX + (random.nextDouble() - 0.5) * spread;
                double y = centerY + (random.nextDouble() * 0.2);
                double z = centerZ + (random.nextDouble() - 0.5) * spread;

                // Particles moving downward
                double speedY = -0.1 - random.nextDouble() * 0.2;
                // addParticle only shows on the client, so on the server this loop has no visible
                // effect.
                this.level().addParticle(ParticleTypes.PORTAL, x, y, z, 0, speedY, 0);
            }
        }
    }

    /**
     * Add a ghost trail at the current position
     */
    private void addGhostTrail() {
        GhostTrail ghost = new GhostTrail(this.getX(), this.getY(), this.getZ(), this.getYRot(), this.getXRot());
        this.ghostTrails.add(ghost);
    }

    /**
     * Add a ghost that fades quickly for teleports
     */
    private void addTeleportGhostTrail(double x, double y, double z) {
        GhostTrail ghost = new GhostTrail(x, y, z, this.getYRot(), this.getXRot());
        ghost.setTeleportGhost(true);
        this.ghostTrails.add(ghost);
    }

    /**
     * Spawn teleport particles at a specific location
     */
    private void spawnTeleportParticlesAt(double x, double y, double z) {
        if (this.level() instanceof ServerLevel serverLevel) {
            // On the server, 32 particles are sent to clients, centred 1 block above the target;
            // the loop below is the client path.
            serverLevel.sendParticles(ParticleTypes.PORTAL, x, y + 1.0D, z, 32, 0.5D, 0.5D, 0.5D, 1.0D);
            return;
        }
        for (int i = 0; i < 32; ++i) {
            double particleX = x + (this.random.nextDouble() - 0.5D) * 2.0D;
            double particleY = y + this.random.nextDouble() * 2.0D;
            double particleZ = z + (this.random.nextDouble() - 0.5D) * 2.0D;
            this.level().addParticle(ParticleTypes.PORTAL, particleX, particleY, particleZ,
                    (this.random.nextDouble() - 0.5D) * 2.0D, -this.random.nextDouble(),
                    (this.random.nextDouble() - 0.5D) * 2.0D);
        }
    }

    public boolean isTeleporting() {
        // Returns true if we are mid-teleport, hurt, or creepy
        return this.teleportStage > 0 || this.hurtTime > 0 || this.isCreepy();
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, source, recentlyHit);

        // RARE DROPS
        if (this.random.nextFloat() < 0.5f) { // 50% Chance
            this.spawnAtLocation(Items.ENDER_PEARL);
        }
        if (this.random.nextFloat() < 0.15f) {
            this.spawnAtLocation(ModItems.ENDERKIN_HORN.get());
        }
    }

    @Override
    public void setCarriedBlock(@Nullable BlockState carriedBlock) {
        super.setCarriedBlock(carriedBlock);

        // If the server just gave us a block, trigger the carrying animation on the client
        if (this.level().isClientSide()) {
            this.triggerAnim("upper_body_controller", "");
        }
    }

    @Override
    public boolean teleport() {
        if (this.getTarget() != null) {
            // Reposition somewhere near the target
            double offsetX = this.getTarget().getX() + ((this.random.nextDouble() - 0.5D) * 6.0D);
            double offsetY = this.getTarget().getY() + (this.random.nextInt(3));
            double offsetZ = this.getTarget().getZ() + ((this.random.nextDouble() - 0.5D) * 6.0D);

            // Goes through the staged override above, which ignores the particle flag.
            return this.randomTeleport(offsetX, offsetY, offsetZ, true);
        }
        return super.teleport(); // Fallback to normal behavior if no target
    }
}
