/*
 * An Enderman variant with GeckoLib animations that ignores vanilla melee damage and fights with
 * its own attacks. Every tick, tick() runs in order: staged teleports, cooldowns, starting a bull
 * charge, timing the swing hit, and the death countdown, which returns early and freezes the
 * entity. After that come the charge itself, the vanilla tick, and the client-only ghost-trail
 * afterimages. Damage is applied by setting health directly, after its own armour and resistance
 * reduction. The animation controllers read the same counters (swingAnimationTime,
 * momentumChargeTicks, deathAnimationTime), so those counters drive both gameplay and visuals.
 */
package com.solridex.enderwoman.entity.mobs;

import com.solridex.enderwoman.entity.renders.GhostTrail;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class EnderkinPrime extends EnderMan implements GeoEntity {
    /**
     * Built from this entity and handed to GeckoLib through getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Ticks left in the swing animation. Both the client-side animation controller and the
     * server-side startBasicAttack set it to 17, and while it is above zero aiStep stops
     * navigation.
     */
    private int swingAnimationTime = 0;
    /**
     * Counts down from DEATH_ANIMATION_DURATION. While it is above zero, tick returns before
     * super.tick, aiStep does nothing and isDeadOrDying reports false.
     */
    public int deathAnimationTime = 0;
    /**
     * Ensures the death countdown starts only once, whether die or the health check at the end of
     * tick starts it first.
     */
    private boolean deathAnimationStarted = false;
    /**
     * Stored by die so super.die can receive it when the countdown ends. If the countdown is
     * started by the health check in tick instead, it stays null and that end step skips super.die
     * and remove.
     */
    private DamageSource deathDamageSource;
    private static final int DEATH_ANIMATION_DURATION = 40;

    /**
     * Ticked and pruned only on the client. getGhostTrails returns this live list itself.
     */
    private final List<GhostTrail> ghostTrails = new ArrayList<>();

    /**
     * Stage 0 is idle, 1 shows particles at the destination, 2 performs the move, 3 waits out the
     * afterimage timer. handleTeleportStages advances one stage per tick.
     */
    private int teleportStage = 0;
    /**
     * Holds where the trial teleport in randomTeleport actually landed, not the requested
     * coordinates.
     */
    private double teleportTargetX, teleportTargetY, teleportTargetZ;
    private int teleportAfterimageTimer = 0;

    /**
     * Client-side position from the previous tick, used to spot jumps of more than 3 blocks.
     */
    private double lastTickX, lastTickY, lastTickZ;

    /**
     * Counts down from 5 inside a swing. The hit lands when it reaches 0, which is 5 ticks into
     * the 17-tick swing.
     */
    private int damageTick = 0;

    private int attackSequenceStep = 0;
    /**
     * Ticks before another charge may start. endChargeAttack sets it to 100 and tick decrements
     * it.
     */
    private int attackCooldown = 0;
    private static final int[] ATTACK_SEQUENCE = {1, 2, 3};
    /**
     * The charge end point, equal to the start point plus chargeDirection times
     * chargeDistanceToTravel. The start point is rebuilt from it to measure progress.
     */
    private Vec3 chargeTargetPos;
    /**
     * Counts re-teleports within one charge, from 0 to 2. Each one raises charge damage and
     * knockback.
     */
    private int chargeTeleportCount = 0;
    private boolean hasPassedPlayer = false;
    private Vec3 chargeDirection;
    /**
     * Set to 1.75 times the distance to the target, so the charge overshoots. For a target 8
     * blocks away it is 14 blocks.
     */
    private double chargeDistanceToTravel;
    private int teleportSwapCooldown = 0;
    private int momentumChargeCooldown = 0;
    private boolean isChargingMomentumAttack = false;
    /**
     * Ticks since the charge began. It is not reset by re-teleports. Above 10 it allows hits,
     * above 200 it forces a stop, and while above 0 the base controller loops the charge
     * animation.
     */
    private int momentumChargeTicks = 0;
    private LivingEntity teleportSwapTarget = null;
    /**
     * Ticks until executeTeleportSwap runs. startTeleportSwap sets it to 60, and tick fires the
     * swap on the tick it reaches 0.
     */
    private int teleportSwapCountdown = 0;


    public List<GhostTrail> getGhostTrails() {
        return ghostTrails;
    }

    /**
     * Grants 15 experience on death, in place of the default.
     */
    public EnderkinPrime(EntityType<? extends EnderMan> entityType, Level level) {
        super(entityType, level);
        this.xpReward = 15;
    }

    /**
     * Registers four controllers with blend times of 3, 0, 10 and 5 ticks. Three of them (base,
     * upper body and death) key off deathAnimationTime, so during death only the death clip runs.
     * Each lambda returns the first matching case in priority order.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {

        // Priority order is death (stop), then the active charge loop, then walking limbs, then
        // idle bob.
        controllers.add(new AnimationController<>(this, "base_controller", 3, state -> {
            if (deathAnimationTime > 0) {
                return PlayState.STOP;
            }

            if (momentumChargeTicks > 0) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.enderkinprime.attackcharge"));
            }


            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.enderkinprime.arms_legs"));
            }

            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.enderkinprime.bob"));
        }));

        controllers.add(new AnimationController<>(this, "upper_body_controller", 0, state -> {
            if (deathAnimationTime > 0) {
                return PlayState.STOP;
            }


            // On the client this is where a vanilla swing starts the timers. It mirrors
            // startBasicAttack's 17 and 5, and the server sets its own copy in tick.
            if (this.swinging && swingAnimationTime <= 0) {
                swingAnimationTime = 17;
                damageTick = 5;
            }

            if (swingAnimationTime > 0) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.enderkinprime.attacksimple"));
            }


            // Carrying is shown only when not creepy, so the scary face on the expression
            // controller is not mixed with the carry pose.
            if (this.getCarriedBlock() != null && !this.isCreepy()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.enderkinprime.carrying"));
            }

            return PlayState.STOP;
        }));

        controllers.add(new AnimationController<>(this, "expression_controller", 10, state -> {

            if (this.isCreepy()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.enderkinprime.scary_face"));
            }
            return PlayState.STOP;
        }));

        // Uses thenPlay rather than a loop, so the death clip plays once over the countdown.
        controllers.add(new AnimationController<>(this, "death", 5, state -> {
            if (deathAnimationTime > 0) {
                return state.setAndContinue(RawAnimation.begin().thenPlay("animation.enderkinprime.death"));
            }

            return PlayState.STOP;
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }


    /**
     * Hits every living player whose bounds meet this entity's box grown by 2 blocks. Damage falls
     * off with distance: 10 minus 2.33 per block, never below 1.
     */
    private void performBasicAttackDamage() {

        AABB attackArea = this.getBoundingBox().inflate(2.0);


        List<LivingEntity> targetsInArea = this.level().getEntitiesOfClass(LivingEntity.class, attackArea,
                entity -> entity != this && entity.isAlive() && entity instanceof Player);

        for (LivingEntity target : targetsInArea) {
            double distance = this.distanceTo(target);
            // At 2 blocks, 10 - 4.66 = 5.34 damage. From about 3.86 blocks on, the floor of 1
            // applies.
            float damage = (float) Math.max(1.0, 10.0 - (distance * 2.33));
            System.out.println("DIRECT DAMAGE: " + damage + " to " + target.getName().getString());
            double dx = target.getX() - this.getX();
            double dz = target.getZ() - this.getZ();
            double magnitude = Math.sqrt(dx * dx + dz * dz);
            if (magnitude > 0) {
                // Vanilla knockback pushes opposite to the vector given, so negating the offset
                // pushes the target away. The magnitude check avoids dividing by zero when the two
                // share an x/z position.
                target.knockback(1.1, -dx / magnitude, -dz / magnitude);
            }

            this.playSound(SoundEvents.BAMBOO_WOOD_BREAK, 1.0f, 0.8f);

            // Armour reduction, sound, particles and the health change all happen inside
            // applyCustomDamage, once per target.
            applyCustomDamage(target, damage, "basic");

            if (!(target instanceof EnderMan) && target instanceof Mob) {
                ((Mob) target).setTarget(this);
            }
        }
    }

    /**
     * Runs once per tick from tick while a charge is active, before super.tick, so the velocity
     * set here feeds this tick's movement. A hit or reaching the planned distance triggers a
     * re-teleport, up to twice, then the charge ends.
     */
    private void performChargeDamage() {
        if (!isChargingMomentumAttack) return;


        momentumChargeTicks++;
        // The first 10 ticks cannot hit, so a charge that starts beside the player does not land
        // instantly.
        boolean canHitPlayer = momentumChargeTicks > 10;

        // Only the client adds particles, and only on even ticks.
        if (this.level().isClientSide() && this.tickCount % 2 == 0) {
            spawnChargeRunningParticles();
        }

        // Stop if we lose the target
        LivingEntity target = this.getTarget();
        if (target == null) {
            endChargeAttack();
            return;
        }

        Vec3 currentPos = this.position();
        // Distance is measured in a straight line from the rebuilt start point. With start
        // (0,0,0), direction (1,0,0) and 14 blocks to travel, the target is (14,0,0), and standing
        // at x=10 gives 10 traveled and 4 remaining. Sideways drift also counts as distance.
        double distanceTraveled = currentPos.distanceTo(chargeTargetPos.subtract(chargeDirection.scale(chargeDistanceToTravel)));
        double distanceRemaining = chargeDistanceToTravel - distanceTraveled;

        // Maintain momentum - apply movement every few ticks
        if (momentumChargeTicks % 5 == 0) {  // Refresh momentum every 5 ticks
            // Every 5th tick the velocity is reset to 1.9 blocks per tick along the charge line,
            // so friction and collisions do not slow the charge for long.
            Vec3 momentumVector = chargeDirection.scale(1.9);
            this.setDeltaMovement(momentumVector);
        }

        // Check if we've completed the charge
        boolean completedCharge = distanceTraveled >= chargeDistanceToTravel;


        AABB chargeArea = this.getBoundingBox().inflate(2.5);


        System.out.println("HITBOX DEBUG - Center: " + this.position() +
                " - Bounds: " + chargeArea);
        System.out.println("Player position: " + (target != null ? target.position() : "null"));


        List<LivingEntity> targetsInArea = this.level().getEntitiesOfClass(LivingEntity.class, chargeArea,
                entity -> entity != this && entity.isAlive() && entity instanceof Player);

        // A hit needs both the grace period to be over and at least one player inside the box.
        boolean hitPlayer = canHitPlayer && !targetsInArea.isEmpty();

        if (hitPlayer) {
            for (LivingEntity hitTarget : targetsInArea) {
                System.out.println("BULL CHARGE HIT: " + hitTarget.getName().getString());

                // Heavy charge damage, growing with each charge teleport
                float damage = 18.0f + (chargeTeleportCount * 4.0f);
                applyCustomDamage(hitTarget, damage, "charge");

                // Knockback in charge direction
                float knockbackStrength = 3.0f + (chargeTeleportCount * 0.5f);
                hitTarget.knockback(knockbackStrength, -chargeDirection.x, -chargeDirection.z);
            }
        }


        // With two re-teleports allowed, a charge makes at most three runs. A hit ends the current
        // run just as reaching the distance does.
        if (completedCharge || hitPlayer) {
            if (chargeTeleportCount < 2) {
                chargeTeleportCount++;
                System.out.println("BULL CHARGE #" + chargeTeleportCount + " COMPLETE - Teleporting!");
                performChargeTeleport();
            } else {
                System.out.println("FINAL BULL CHARGE COMPLETED!");
                endChargeAttack();
            }
        }


        // A hard stop after falling more than 5 blocks or 200 ticks, which is 10 seconds at 20
        // ticks per second.
        if (this.fallDistance > 5.0f || momentumChargeTicks > 200) {
            System.out.println("Bull charge emergency stop");
            endChargeAttack();
        }
    }


    /**
     * Adds four dust puffs at random points 0.3 to 0.6 blocks from the feet, with soul fire on
     * about half of them. When moving faster than 0.5 blocks per tick, it also adds sweep
     * particles half a tick's movement behind.
     */
    private void spawnChargeRunningParticles() {
        // Foot particles at ground level
        double feetY = this.getY(); // Just at ground level

        // Create dust clouds around feet
        for (int i = 0; i < 4; i++) {
            // Random positions around bottom of hitbox
            double angle = random.nextDouble() * Math.PI * 2;
            double radius = 0.3 + random.nextDouble() * 0.3;
            double offsetX = Math.cos(angle) * radius;
            double offsetZ = Math.sin(angle) * radius;

            // Dust/cloud particles from feet
            this.level().addParticle(ParticleTypes.CLOUD,
                    this.getX() + offsetX,  // Random position
                    feetY,                  // At feet level
                    this.getZ() + offsetZ,  // Random position
                    (random.nextDouble() - 0.5) * 0.1,  // Slight horizontal drift
                    0.1 + random.nextDouble() * 0.2,    // UPWARD motion (0.1-0.3)
                    (random.nextDouble() - 0.5) * 0.1); // Slight horizontal drift

            // Soul fire kicks up
            if (random.nextBoolean()) {
                this.level().addParticle(ParticleTypes.SOUL_FIRE_FLAME,
                        this.getX() + offsetX,
                        feetY + 0.1,  // Just slightly above ground
                        this.getZ() + offsetZ,
                        0.0,    // No horizontal drift
                        0.05,   // Slight upward drift
                        0.0);   // No horizontal drift
            }
        }


        double speed = this.getDeltaMovement().length();
        if (speed > 0.5) {  // Faster than normal walking
            // Trail of sweep particles behind
            for (int i = 0; i < 2; i++) {
                double behindX = this.getX() - this.getDeltaMovement().x * 0.5;
                double behindZ = this.getZ() - this.getDeltaMovement().z * 0.5;
                this.level().addParticle(ParticleTypes.SWEEP_ATTACK,
                        behindX, feetY + 0.5, behindZ,
                        0.0, 0.0, 0.0);
            }
        }

    }

    /**
     * A mob-attack damage source credited to this entity.
     */
    private DamageSource createCustomDamageSource() {
        return this.damageSources().source(DamageTypes.MOB_ATTACK, this);
    }

    /**
     * Skips invulnerable targets, spectators and players with instant build. Otherwise it reduces
     * the damage, sets a 10-tick invulnerability window, plays the hurt sound, and subtracts
     * health directly.
     */
    private void applyCustomDamage(LivingEntity target, float damage, String attackType) {

        if (target.isInvulnerable() || target.isSpectator() || (target instanceof Player player && player.getAbilities().instabuild)) {
            return;
        }

        if ("basic".equals(attackType)) {
            this.playSound(SoundEvents.ENDERMAN_TELEPORT, 0.8f, 1.2f);
        }

        float finalDamage = calculateArmorReducedDamage(target, damage);

        System.out.println("Final damage after armor: " + finalDamage);

        target.invulnerableTime = 10;
        target.playSound(SoundEvents.PLAYER_HURT, 1.0f, 1.0f);
        spawnHurtParticles(target);

        // APPLY DAMAGE!

        target.setHealth(target.getHealth() - finalDamage);
        if (target.getHealth() <= 0) {
            // Once health is 0 or below, death is raised with the generic damage source, not one
            // credited to this entity.
            target.die(this.damageSources().generic());
        }

        //PARTICLE EFFECTS
        if ("basic".equals(attackType)) {
            spawnBasicAttackParticles();
        } else if ("charge".equals(attackType)) {
            spawnChargeAttackParticles();
        }

        System.out.println("CUSTOM DAMAGE SUCCESS: " + finalDamage + " damage applied");
    }

    /**
     * Each armour point removes 4% and each resistance level 20%, capped at 100%. For example, 20
     * armour with 18 damage gives 0.8 reduction and 3.6 damage. Full blocking returns 0; anything
     * else deals at least 0.5.
     */
    private float calculateArmorReducedDamage(LivingEntity target, float damage) {
        float reduction = 0.0f;

        // Armor protects
        reduction += target.getArmorValue() * 0.04f; // 4% per armor point

        // Resistance
        if (target.hasEffect(MobEffects.DAMAGE_RESISTANCE)) {
            int resistanceLevel = target.getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier() + 1;
            reduction += resistanceLevel * 0.2f;
        }

        float cappedReduction = Math.min(reduction, 1.0f);
        float reducedDamage = damage * (1.0f - cappedReduction);

        // If the reduction reaches 100%, don't do any damage
        if (reduction >= 0.999f) { // float sums such as 0.8f + 0.2f fall just short of 1.0f
            return 0.0f; // Fully blocked
        }

        return Math.max(0.5f, reducedDamage); // At least 0.5 damage if not blocked
    }

    /**
     * On the client only, scatters 8 damage-indicator particles through the target's bounding box.
     */
    private void spawnHurtParticles(LivingEntity target) {
        if (this.level().isClientSide()) {
            for (int i = 0; i < 8; i++) {
                double offsetX = (random.nextDouble() - 0.5) * target.getBbWidth();
                double offsetY = random.nextDouble() * target.getBbHeight();
                double offsetZ = (random.nextDouble() - 0.5) * target.getBbWidth();

                this.level().addParticle(ParticleTypes.DAMAGE_INDICATOR,
                        target.getX() + offsetX,
                        target.getY() + offsetY,
                        target.getZ() + offsetZ,
                        0, 0.1, 0);
            }
        }
    }

    /**
     * Returning false without dealing damage turns vanilla melee into a no-op. Any swing still
     * sets swinging, which tick turns into the custom timed hit.
     */
    @Override
    public boolean doHurtTarget(Entity target) {
        System.out.println("Vanilla doHurtTarget called - IGNORED");
        return false;
    }

    @Override
    public void setTarget(LivingEntity target) {
        super.setTarget(target);
        System.out.println("SET TARGET CALLED: " + (target != null ? target.getName().getString() : "NULL"));
    }

    /**
     * Allows alive, non-allied targets that are either the current target or any player.
     */
    @Override
    public boolean canAttack(LivingEntity target) {
        return target != null && target.isAlive() &&
                !this.isAlliedTo(target) &&
                (this.getTarget() == target || target instanceof Player);
    }

    @Override
    public void tick() {
        // Teleport stages advance before anything else, one stage per tick.
        if (this.teleportStage > 0) {
            handleTeleportStages();
        }

        if (this.teleportSwapCooldown > 0) {
            this.teleportSwapCooldown--;
        }

        if (this.momentumChargeCooldown > 0) {
            this.momentumChargeCooldown--;
        }

        if (this.teleportSwapCountdown > 0) {
            this.teleportSwapCountdown--;
            if (this.teleportSwapCountdown == 0 && this.teleportSwapTarget != null) {
                executeTeleportSwap();
            }
        }


        // Server only. A charge starts whenever a target exists, the cooldown has run out and no
        // charge is active.
        if (!this.level().isClientSide() && this.getTarget() != null && attackCooldown <= 0 && !this.isChargingMomentumAttack) {
            System.out.println("=== ATTACK CHECK ===");
            System.out.println("Cooldown: " + attackCooldown);
            System.out.println("Is Charging: " + isChargingMomentumAttack);
            System.out.println("Target: " + this.getTarget().getName().getString());
            executeAttackSequence();
        }

        // Update existing cooldown
        if (attackCooldown > 0) {
            attackCooldown--;
        }

        // The server starts the swing as well, so its hit reaches the health it keeps
        if (!this.level().isClientSide() && this.swinging && this.swingAnimationTime <= 0) {
            startBasicAttack();
        }

        // Handle existing attack animations
        if (this.swingAnimationTime > 0) {
            this.swingAnimationTime--;
            if (damageTick > 0) {
                damageTick--;
                if (damageTick == 0) {
                    this.performBasicAttackDamage();
                }
            }
        }

        // Handle death
        if (this.deathAnimationTime > 0) {
            if (this.deathAnimationTime % 5 == 0) {
                this.spawnDeathParticles();
            }
            this.deathAnimationTime--;

            if (this.deathAnimationTime <= 0 && this.deathDamageSource != null) {
                super.die(this.deathDamageSource);
                this.remove(RemovalReason.KILLED);
            }
            return;
        }

        // Runs before super.tick so the velocity the charge sets is used by this tick's movement.
        if (this.isChargingMomentumAttack) {
            performChargeDamage();
        }

        super.tick();

        // Ghost trails and visual effects
        if (this.level().isClientSide()) {
            for (GhostTrail ghost : ghostTrails) {
                ghost.tick();
            }
            // Trails are pruned after ticking, so a trail that expires this tick is removed at
            // once.
            ghostTrails.removeIf(GhostTrail::shouldRemove);

            double speedSqr = this.getDeltaMovement().horizontalDistanceSqr();
            // 0.02 squared is roughly 0.14 blocks per tick of horizontal speed.
            boolean isMovingFast = speedSqr > 0.02;

            // Adds an afterimage every other tick while creepy or hurt, but only when moving fast.
            if ((this.isCreepy() || this.hurtTime > 0) && this.tickCount % 2 == 0 && isMovingFast) {
                addGhostTrail();
            }

            // Skips the first tick, when the saved position still holds its default of 0 and would
            // place a ghost at the origin.
            if (tickCount > 1) {
                double deltaX = this.getX() - lastTickX;
                double deltaZ = this.getZ() - lastTickZ;
                double horizontalDistanceSqr = (deltaX * deltaX + deltaZ * deltaZ);

                // 9.0 is 3 squared. This also catches moves that skip the staged teleport, such as
                // teleportTo.
                if (horizontalDistanceSqr > 9.0) { // Moved more than 3 blocks
                    addTeleportGhostTrail(lastTickX, lastTickY, lastTickZ);
                }
            }
            lastTickX = this.getX();
            lastTickY = this.getY();
            lastTickZ = this.getZ();
        }

        // Starts the countdown when health reaches zero without die being called, for example
        // through direct setHealth. deathDamageSource is left unchanged.
        if (this.getHealth() <= 0 && this.deathAnimationTime <= 0 && !this.deathAnimationStarted && !this.isRemoved()) {
            this.deathAnimationTime = DEATH_ANIMATION_DURATION;
            this.deathAnimationStarted = true;
        }
    }

    /**
     * Logs only when the value actually changes.
     */
    public void setAttackCooldown(int cooldown) {
        int oldCooldown = this.attackCooldown;
        this.attackCooldown = cooldown;
        if (oldCooldown != cooldown) {
            System.out.println("COOLDOWN CHANGED: " + oldCooldown + " -> " + cooldown + " at tick " + tickCount);
        }
    }
    /**
     * Starts a momentum charge on every call and increments attackSequenceStep.
     */
    private void executeAttackSequence() {
        LivingEntity target = this.getTarget();
        if (target == null) return;


        System.out.println("DEBUG: FORCING CHARGE ATTACK - Distance: " + this.distanceTo(target));
        startMomentumCharge();
        attackSequenceStep++;

    }

    /**
     * Server-side counterpart of the swing start in the upper-body controller, using the same
     * 17-tick swing and 5-tick hit delay.
     */
    private void startBasicAttack() {
        this.swingAnimationTime = 17;
        this.damageTick = 5;
        this.swinging = true;
    }


    /**
     * Schedules a position swap 60 ticks later and blocks further swaps for 160 ticks.
     */
    private void startTeleportSwap(LivingEntity target) {
        this.teleportSwapCooldown = 160;
        this.teleportSwapTarget = target;
        this.teleportSwapCountdown = 60;

    }

    /**
     * Swaps places only when the target is alive and both spots pass isPositionSafe. For a living
     * target, the stored target is cleared whether or not the swap happened.
     */
    private void executeTeleportSwap() {
        if (this.teleportSwapTarget != null && this.teleportSwapTarget.isAlive()) {
            Vec3 myPos = this.position();
            Vec3 targetPos = this.teleportSwapTarget.position();

            if (isPositionSafe(targetPos) && isPositionSafe(myPos)) {
                this.teleportTo(targetPos.x, targetPos.y, targetPos.z);
                this.teleportSwapTarget.teleportTo(myPos.x, myPos.y, myPos.z);

                // Effects
                spawnTeleportParticlesAt(myPos.x, myPos.y, myPos.z);
                spawnTeleportParticlesAt(targetPos.x, targetPos.y, targetPos.z);
            }

            this.teleportSwapTarget = null;
        }
    }

    /**
     * Jumps to a spot near the target and re-plans the charge from there, at 1.9 blocks per tick
     * instead of the initial 1.8. If no spot is found, findChargeTeleportPosition returns the
     * current position and the charge is re-planned in place.
     */
    private void performChargeTeleport() {
        LivingEntity target = getTarget();
        if (target == null) return;

        Vec3 newStartPos = findChargeTeleportPosition();

        // Teleport to new position
        this.teleportTo(newStartPos.x, newStartPos.y, newStartPos.z);

        // Recalculate charge to player
        if (target != null) {
            Vec3 toTarget = target.position().subtract(this.position());
            chargeDistanceToTravel = toTarget.length() * 1.75;
            chargeDirection = toTarget.normalize();
            // Recomputing the end point from the new position also moves the start point that
            // performChargeDamage rebuilds, so the distance traveled restarts near zero.
            chargeTargetPos = this.position().add(chargeDirection.scale(chargeDistanceToTravel));

            Vec3 momentumVector = chargeDirection.scale(1.9);
            this.setDeltaMovement(momentumVector);
            spawnDebugPathMarkers();
        }

        spawnTeleportParticlesAt(this.getX(), this.getY(), this.getZ());
        System.out.println("Bull teleport to new charge position #" + chargeTeleportCount);
    }

    /**
     * Resets the charge counters before planning. Without a target the flags are still set, and
     * the next performChargeDamage ends the charge.
     */
    private void startMomentumCharge() {
        this.isChargingMomentumAttack = true;
        this.momentumChargeTicks = 0;
        this.chargeTeleportCount = 0;
        this.hasPassedPlayer = false;

        LivingEntity target = this.getTarget();
        if (target != null) {
            Vec3 toTarget = target.position().subtract(this.position());
            chargeDistanceToTravel = toTarget.length() * 1.75;
            chargeDirection = toTarget.normalize();
            chargeTargetPos = this.position().add(chargeDirection.scale(chargeDistanceToTravel));

            // Initial charge!
            Vec3 momentumVector = chargeDirection.scale(1.8);
            this.setDeltaMovement(momentumVector);

            System.out.println("BULL CHARGE! Distance to travel: " + chargeDistanceToTravel + " blocks");
            System.out.println("Start: " + this.position() + " -> End: " + chargeTargetPos);
            spawnDebugPathMarkers();
        }
    }

    /**
     * Picks a spot 10 to 15 blocks from the target, within 2 blocks above or below. Half the time
     * the angle stays within 0.5 radians of the current heading, which puts the spot past the
     * target so the next run comes back toward it.
     */
    private Vec3 findChargeTeleportPosition() {
        LivingEntity target = getTarget();
        if (target == null) return this.position();


        double angle = random.nextDouble() * Math.PI * 2;
        double distance = 10.0 + random.nextDouble() * 5.0;

        if (chargeDirection != null && random.nextBoolean()) {
            double currentAngle = Math.atan2(chargeDirection.z, chargeDirection.x);
            angle = currentAngle + (random.nextDouble() - 0.5) * 1.0;
        }

        double x = target.getX() + Math.cos(angle) * distance;
        double z = target.getZ() + Math.sin(angle) * distance;
        double y = target.getY() + (random.nextDouble() - 0.5) * 4.0;

        Vec3 pos = new Vec3(x, y, z);
        for (int i = 0; i < 8; i++) {
            if (isPositionSafe(pos)) {
                return pos;
            }
            // Each failed try shifts the point up 1 block and up to 1.5 blocks sideways, for at
            // most 8 tries.
            pos = pos.add((random.nextDouble() - 0.5) * 3.0, 1.0, (random.nextDouble() - 0.5) * 3.0);
        }

        return this.position();
    }

    /**
     * Clears the charge state, sets a 100-tick cooldown, and, while a target exists, teleports 15
     * to 25 blocks away if a safe spot turns up.
     */
    private void endChargeAttack() {
        System.out.println("ENDING CHARGE - Ticks reached: " + this.momentumChargeTicks);


        this.isChargingMomentumAttack = false;
        this.momentumChargeTicks = 0;
        this.chargeTeleportCount = 0;
        this.hasPassedPlayer = false;
        this.setAttackCooldown(100);

        System.out.println("COOLDOWN SET: " + this.attackCooldown);

        this.triggerAnim("base_controller", "idle");


        LivingEntity target = this.getTarget();
        if (target != null) {
            Vec3 safePos = findSafeTeleportPosition(15.0, 25.0);
            if (safePos != null) {
                this.teleportTo(safePos.x, safePos.y, safePos.z);
                spawnTeleportParticlesAt(safePos.x, safePos.y, safePos.z);
            }
        }

        System.out.println("Charge attack ended - cooldown set to: " + this.attackCooldown);
    }

    /**
     * Makes 10 random tries in a ring between minDistance and maxDistance around the target,
     * within 4 blocks vertically. Returns null if there is no target or no try passes.
     */
    private Vec3 findSafeTeleportPosition(double minDistance, double maxDistance) {
        LivingEntity target = getTarget();
        if (target == null) return null;

        for (int i = 0; i < 10; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            double distance = minDistance + random.nextDouble() * (maxDistance - minDistance);

            double x = target.getX() + Math.cos(angle) * distance;
            double z = target.getZ() + Math.sin(angle) * distance;
            double y = target.getY() + (random.nextDouble() - 0.5) * 8.0;

            Vec3 pos = new Vec3(x, y, z);
            if (isPositionSafe(pos)) {
                return pos;
            }
        }

        return null;
    }

    /**
     * Client only. Draws 21 evenly spaced points from the current position to chargeTargetPos:
     * smoke at the start, flame at the end and soul fire between. It also marks the target with
     * five particles.
     */
    private void spawnDebugPathMarkers() {
        if (!this.level().isClientSide()) return;

        Vec3 startPos = this.position();
        Vec3 endPos = chargeTargetPos;

        // Create path from start to singular impact point
        int steps = 20;
        for (int i = 0; i <= steps; i++) {
            // t runs from 0 to 1 in steps of 0.05.
            double t = (double) i / steps;
            Vec3 point = startPos.add(endPos.subtract(startPos).scale(t));

            // Different particles for start, middle, end
            if (i == 0) {
                // Start - smoke
                this.level().addParticle(ParticleTypes.SMOKE,
                        point.x, point.y + 0.5, point.z, 0, 0.1, 0);
            } else if (i == steps) {
                // End - flame
                this.level().addParticle(ParticleTypes.FLAME,
                        point.x, point.y + 0.5, point.z, 0, 0.1, 0);
            } else {
                // Middle - path particles
                this.level().addParticle(ParticleTypes.SOUL_FIRE_FLAME,
                        point.x, point.y + 0.3, point.z, 0, 0.05, 0);
            }
        }

        // Highlight the player's position
        LivingEntity target = getTarget();
        if (target != null) {
            Vec3 playerPos = target.position();
            for (int i = 0; i < 5; i++) {
                this.level().addParticle(ParticleTypes.HAPPY_VILLAGER,
                        playerPos.x, playerPos.y + 1.0, playerPos.z,
                        (random.nextDouble() - 0.5) * 0.2, 0.2, (random.nextDouble() - 0.5) * 0.2);
            }
        }
    }


    /**
     * A spot passes when it lies within build height, the feet and head blocks are air, and the
     * block below is not air. Water or any other non-air block at feet or head fails the check.
     */
    private boolean isPositionSafe(Vec3 pos) {
        BlockPos blockPos = BlockPos.containing(pos);
        Level level = this.level();

        if (pos.y < level.getMinBuildHeight() || pos.y > level.getMaxBuildHeight()) return false;

        if (!level.isEmptyBlock(blockPos) || !level.isEmptyBlock(blockPos.above())) return false;
        if (level.isEmptyBlock(blockPos.below())) return false;

        return true;
    }



    /**
     * Skips all AI during the death countdown. During a swing or charge it stops pathfinding and
     * keeps facing the target, so navigation does not steer against the charge velocity.
     */
    @Override
    public void aiStep() {
        if (this.deathAnimationTime > 0) {
            return;
        }

        if (this.swingAnimationTime > 0 || isChargingMomentumAttack) {
            this.getNavigation().stop();

            LivingEntity target = this.getTarget();
            if (target != null) {
                this.getLookControl().setLookAt(target, 30.0F, 30.0F);
            }
        }

        super.aiStep();
    }

    @Override
    public void handleEntityEvent(byte id) {
        // Entity events 3 and 60 are dropped while the countdown runs; all others pass through.
        if (this.deathAnimationTime > 0 && (id == 3 || id == 60)) {
            return;
        }
        super.handleEntityEvent(id);
    }

    /**
     * Records the current position and rotation as a plain afterimage.
     */
    private void addGhostTrail() {
        GhostTrail trail = new GhostTrail(
                this.getX(), this.getY(), this.getZ(),
                this.getYRot(), this.getXRot());
        ghostTrails.add(trail);
    }

    /**
     * Records an afterimage at the given earlier position and flags it as a teleport ghost.
     */
    private void addTeleportGhostTrail(double x, double y, double z) {
        GhostTrail teleportGhost = new GhostTrail(
                x, y, z, this.getYRot(), this.getXRot());
        teleportGhost.setTeleportGhost(true);
        ghostTrails.add(teleportGhost);
    }

    /**
     * On the server, one call sends 32 portal particles to clients, centred 1 block up, and
     * returns. On the client, it spawns 32 particles locally with random velocities.
     */
    private void spawnTeleportParticlesAt(double x, double y, double z) {
        if (this.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.PORTAL, x, y + 1.0, z, 32, 0.5, 0.5, 0.5, 1.0);
            return;
        }
        for (int i = 0; i < 32; i++) {
            double particleX = x + (random.nextDouble() - 0.5);
            double particleY = y + random.nextDouble() * 2.0;
            double particleZ = z + (random.nextDouble() - 0.5);

            this.level().addParticle(ParticleTypes.PORTAL, particleX, particleY, particleZ,
                    (random.nextDouble() - 0.5) * 2.0,
                    -random.nextDouble(),
                    (random.nextDouble() - 0.5) * 2.0);
        }
    }

    // Remaining ticks of the death animation
    public int getDeathAnimationTime() {
        return this.deathAnimationTime;
    }

    /**
     * Once the countdown ends, this defers to the vanilla check, which is based on health.
     */
    @Override
    public boolean isDeadOrDying() {
        // Don't allow vanilla death system to interfere
        if (this.deathAnimationTime > 0) {
            return false; // We're handling death ourselves
        }
        return super.isDeadOrDying();
    }

    /**
     * Called every 5th tick of the countdown and only while more than 5 ticks remain. Over 40
     * ticks that gives bursts at 40, 35, 30, 25, 20, 15 and 10, seven in all.
     */
    private void spawnDeathParticles() {
        if (this.deathAnimationTime > 5) {
            double centerX = this.getX();
            double centerY = this.getY();
            double centerZ = this.getZ();

            for (int i = 0; i < 20; i++) {
                // Spread grows per particle, from 1.0 blocks for the first to 10.5 for the
                // twentieth, so each burst forms a widening sinking ring.
                double spread = 1.0 + (i * 0.5);
                double x = centerX + (random.nextDouble() - 0.5) * spread;
                double y = centerY + random.nextDouble() * 0.2;
                double z = centerZ + (random.nextDouble() - 0.5) * spread;
                double speedY = -0.1 - random.nextDouble() * 0.2;

                this.level().addParticle(ParticleTypes.PORTAL, x, y, z, 0, speedY, 0);
            }
        }
    }



    /**
     * Spreads one teleport over several ticks: particles at the destination, then the move, then
     * an 8-tick afterimage window on the client before returning to idle.
     */
    private void handleTeleportStages() {
        switch (this.teleportStage) {
            case 1:
                if (!this.level().isClientSide()) {
                    spawnTeleportParticlesAt(teleportTargetX, teleportTargetY, teleportTargetZ);
                }
                this.teleportStage = 2;
                break;

            case 2:
                double preTeleportX = this.getX();
                double preTeleportY = this.getY();
                double preTeleportZ = this.getZ();


                // Calls super directly, because the override would restart the stages at 1.
                boolean teleportSuccess = super.randomTeleport(teleportTargetX, teleportTargetY, teleportTargetZ, false);


                if (teleportSuccess && this.level().isClientSide()) {
                    addTeleportGhostTrail(preTeleportX, preTeleportY, preTeleportZ);
                    teleportAfterimageTimer = 8;
                }

                this.teleportStage = 3;
                break;

            case 3:
                if (teleportAfterimageTimer > 0) {
                    teleportAfterimageTimer--;
                } else {
                    this.teleportStage = 0;
                }
                break;
        }
    }

    /**
     * Server only, and only while alive. Performs super's trial teleport, records where it landed,
     * then moves back, so the real move happens in stage 2 two ticks later. Returns false if the
     * trial fails, on the client, or when dead.
     */
    @Override
    public boolean randomTeleport(double x, double y, double z, boolean particleEffects) {
        if (!this.level().isClientSide() && this.isAlive()) {
            // Try the destination now and step back, so callers learn whether it can be reached
            double fromX = this.getX(), fromY = this.getY(), fromZ = this.getZ();
            if (!super.randomTeleport(x, y, z, false)) return false;

            this.teleportStage = 1;
            // The coordinates are read after the trial move, so they hold the actual landing spot
            // super chose rather than the requested x, y and z.
            this.teleportTargetX = this.getX();
            this.teleportTargetY = this.getY();
            this.teleportTargetZ = this.getZ();
            this.teleportAfterimageTimer = 0;
            this.teleportTo(fromX, fromY, fromZ);
            return true;
        }
        return false;
    }

    /**
     * Always reports true.
     */
    public boolean isSensitiveToWater() {
        return true;
    }

    /**
     * The first call stores the source, starts the 40-tick countdown and zeroes health without
     * calling super. Later calls are ignored, and super.die runs from tick when the countdown
     * ends.
     */
    @Override
    public void die(DamageSource damageSource) {
        if (this.deathAnimationTime <= 0 && !this.deathAnimationStarted) {
            this.deathAnimationTime = DEATH_ANIMATION_DURATION;
            this.deathAnimationStarted = true;
            this.deathDamageSource = damageSource;
            this.setHealth(0.0F);

        }

    }

    @Override
    public boolean requiresCustomPersistence() {
        // Holding a block keeps the entity persistent, in addition to the vanilla rules.
        return super.requiresCustomPersistence() || this.getCarriedBlock() != null;
    }


    /**
     * Client only. Scatters 15 sparks in a 4 by 2 by 4 box centred 1.5 blocks ahead along the look
     * direction and 1 block up.
     */
    private void spawnBasicAttackParticles() {
        if (this.level().isClientSide()) {
            Vec3 lookVec = this.getLookAngle();
            Vec3 center = this.position().add(lookVec.scale(1.5));

            for (int i = 0; i < 15; i++) {
                double offsetX = (random.nextDouble() - 0.5) * 4.0;
                double offsetY = (random.nextDouble() - 0.5) * 2.0;
                double offsetZ = (random.nextDouble() - 0.5) * 4.0;

                this.level().addParticle(ParticleTypes.ELECTRIC_SPARK,
                        center.x + offsetX, center.y + offsetY + 1.0, center.z + offsetZ,
                        0, 0, 0);
            }
        }
    }

    /**
     * Client only. Scatters 10 rising soul-fire particles in a 3 by 2 by 3 box around this entity.
     */
    private void spawnChargeAttackParticles() {
        if (this.level().isClientSide()) {
            // Soul fire around the attacker
            for (int i = 0; i < 10; i++) {
                double offsetX = (random.nextDouble() - 0.5) * 3.0;
                double offsetY = (random.nextDouble() - 0.5) * 2.0;
                double offsetZ = (random.nextDouble() - 0.5) * 3.0;

                this.level().addParticle(ParticleTypes.SOUL_FIRE_FLAME,
                        this.getX() + offsetX, this.getY() + offsetY + 1.0, this.getZ() + offsetZ,
                        0, 0.1, 0);
            }
        }
    }

}
