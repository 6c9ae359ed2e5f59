/*
 * A thrown horn dagger flies like an arrow, slowly spirals and sheds portal particles, and on
 * impact moves its throwing player: behind a struck living target or just above a struck block.
 * The throwing constructor copies the held stack and remembers its slot. After a hit,
 * givePlayerDamagedDagger hands that copy back with extra damage, preferring the remembered hotbar
 * slot. flightTicks is counted on both sides and sets the spiral phase and the every-other-tick
 * particle cadence. Teleport and return run only on the server with a Player owner, and each such
 * hit path ends by discarding the dagger.
 */
package com.solridex.enderwoman.entity.projectile;

import com.solridex.enderwoman.entity.ModEntityTypes;
import com.solridex.enderwoman.items.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class ThrownHornDaggerEntity extends AbstractArrow implements GeoEntity {

    /**
     * GeckoLib per-instance animation state, handed out by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Incremented once per tick() on each side; drives the spiral phase and particle cadence.
     */
    private int flightTicks = 0;
    /**
     * Copy of the thrown stack taken at throw time; null for daggers built by the type-and-level
     * constructor, in which case no dagger is handed back on impact.
     */
    private ItemStack originalDaggerStack;
    private boolean hitEntity = false;
    /**
     * Inventory slot the dagger was thrown from; -1 means none, and only 0–8 are used for putting
     * the dagger back.
     */
    private int originalSlot = -1;

    /**
     * Type-and-level constructor, as used when the game creates the entity from its type; leaves
     * the stack null and the slot at -1.
     */
    public ThrownHornDaggerEntity(EntityType<? extends AbstractArrow> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Throwing constructor: sets the owner that the hit handlers test for a Player, and copies the
     * stack so later changes to the held item don't alter what is returned.
     */
    public ThrownHornDaggerEntity(Level level, LivingEntity shooter, ItemStack stack, int slot) {
        super(ModEntityTypes.THROWN_HORN_DAGGER.get(), level);
        this.setOwner(shooter);
        this.originalDaggerStack = stack.copy();
        this.originalSlot = slot;

        // Position just below the shooter's eye level
        this.setPos(shooter.getX(), shooter.getEyeY() - 0.1, shooter.getZ());
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A zero-tick transition, so the flight loop starts with no blending.
        controllers.add(new AnimationController<>(this, "flight", 0, this::flightAnimController));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    private PlayState flightAnimController(AnimationState<ThrownHornDaggerEntity> state) {
        // Requests the looping "flight" animation every frame; the name must match an animation in
        // horn_dagger.animation.json, the file ThrownHornDaggerModel points to.
        return state.setAndContinue(RawAnimation.begin().thenLoop("flight"));
    }

    /**
     * Only delegates to the superclass, so flightTicks, originalDaggerStack and originalSlot are
     * not written to the save.
     */
    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
    }

    /**
     * A fresh, undamaged dagger; playerTouch gives this rather than the thrown copy.
     */
    @Override
    protected ItemStack getDefaultPickupItem() {
        return new ItemStack(ModItems.HORN_DAGGER.get());
    }

    /**
     * Runs on both logical sides; the no-physics flag, set by the hit handlers, marks the dagger
     * as no longer flying for every step below.
     */
    @Override
    public void tick() {
        super.tick();
        flightTicks++;

        // Update entity rotation to match velocity direction (like arrows)
        if (!this.isNoPhysics()) {
            Vec3 motion = this.getDeltaMovement();
            // Skips rotation when speed is below about 0.03 blocks per tick, where the heading
            // would be noise.
            if (motion.lengthSqr() > 0.001) {
                double horizontalDistance = Math.sqrt(motion.x * motion.x + motion.z * motion.z);
                // Yaw comes from the horizontal heading: motion (1, 0, 0) gives atan2(1, 0) = 90
                // degrees, motion (0, 0, 1) gives 0.
                float yaw = (float) (Math.atan2(motion.x, motion.z) * (180.0 / Math.PI));
                // Pitch is the climb angle: motion (1, 1, 0) has horizontal distance 1, so pitch =
                // atan2(1, 1) = 45 degrees.
                float pitch = (float) (Math.atan2(motion.y, horizontalDistance) * (180.0 / Math.PI));

                this.setYRot(yaw);
                this.setXRot(pitch);
            }
        }

        // Auto-remove after 5 seconds of being stuck
        if (this.isNoPhysics() && this.tickCount > 100) {
            // tickCount is the entity's age since spawn, so a no-physics dagger older than 100
            // ticks is removed here; the early return skips particles and spiralling.
            this.discard();
            return;
        }

        // Client particles for the local view; the server also broadcasts its own below, so
        // clients see both.
        if (level().isClientSide() && flightTicks % 2 == 0 && !this.isNoPhysics()) {
            spawnFlightParticles();
        }

        if (!level().isClientSide()) {
            // Add spiral motion during flight (only if not stuck)
            if (!this.isNoPhysics()) {
                double spiralRadius = 0.3;
                double spiralSpeed = 0.4;

                // The offsets trace a circle of radius 0.3 with a period of 2π/0.4, about 15.7
                // ticks; at flightTicks 0 the offset is (0, 0.3).
                double offsetX = Math.sin(flightTicks * spiralSpeed) * spiralRadius;
                double offsetZ = Math.cos(flightTicks * spiralSpeed) * spiralRadius;

                Vec3 currentMotion = this.getDeltaMovement();
                // Only 5% of the offset is added, at most 0.015 per axis per tick, and Y is left
                // untouched.
                Vec3 newMotion = new Vec3(
                        currentMotion.x + offsetX * 0.05,
                        currentMotion.y,
                        currentMotion.z + offsetZ * 0.05
                );

                // Rescaling to the old length keeps the speed constant, so the spiral only turns
                // the heading; a zero motion stays zero after scaling by length 0.
                this.setDeltaMovement(newMotion.normalize().scale(currentMotion.length()));
            }

            // Portal particles (only while flying)
            if (flightTicks % 2 == 0 && !this.isNoPhysics()) {
                // Same even-tick cadence as the client call; on the server spawnFlightParticles
                // broadcasts instead of adding particles locally.
                spawnFlightParticles();
            }
        }
    }

    /**
     * Two portal particles 0.2 above the dagger: added locally with random offsets within ±0.15 on
     * the client, or sent as one broadcast of 2 with spread 0.3 on the server.
     */
    private void spawnFlightParticles() {
        Level level = this.level();
        double x = this.getX();
        double y = this.getY() + 0.2;
        double z = this.getZ();

        if (level.isClientSide()) {
            for (int i = 0; i < 2; i++) {
                double offsetX = (this.random.nextDouble() - 0.5) * 0.3;
                double offsetY = (this.random.nextDouble() - 0.5) * 0.3;
                double offsetZ = (this.random.nextDouble() - 0.5) * 0.3;

                level.addParticle(ParticleTypes.PORTAL,
                        x + offsetX, y + offsetY, z + offsetZ,
                        0, 0, 0);
            }
        } else {
            ((ServerLevel) level).sendParticles(ParticleTypes.PORTAL,
                    x, y, z, 2, 0.3, 0.3, 0.3, 0);
        }
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        // super.onHitEntity runs the arrow's own hit handling first, so the fixed 6 damage below
        // comes on top of whatever that dealt.
        Entity entity = result.getEntity();
        this.hitEntity = true;

        // Deal damage to the hit entity
        entity.hurt(damageSources().thrown(this, getOwner()), 6.0f);

        // Everything below needs a Player owner on the server; for other owners or on the client
        // the dagger is neither teleported nor discarded here.
        if (!level().isClientSide() && getOwner() instanceof Player player) {
            if (entity instanceof LivingEntity target) {
                // 1. Calculate exact location behind the target (3.5 meters away)
                Vec3 lookVec = target.getLookAngle();
                // Example: a target at (10, 64, 10) looking along +Z has look (0, 0, 1), giving X
                // 10 and Z 6.5. A target looking steeply up or down has small look X/Z, so the
                // spot lands closer to it.
                double teleportX = target.getX() - lookVec.x * 3.5;
                double teleportZ = target.getZ() - lookVec.z * 3.5;

                // 2. Safety check for the Y-axis at the newly calculated X/Z location
                double teleportY = target.getY();
                BlockPos teleportPos = BlockPos.containing(teleportX, teleportY, teleportZ);
                // A spot is free when both the feet block and the head block above it are empty.
                boolean safeSpot = level().isEmptyBlock(teleportPos) && level().isEmptyBlock(teleportPos.above());
                if (!safeSpot) {
                    // Otherwise tries the next 3 block heights; teleportY snaps to that block's
                    // integer Y while X and Z stay exact. If all fail, the player stays put but
                    // still gets the dagger, facing, sound and particles.
                    for (int i = 1; i <= 3; i++) {
                        BlockPos checkPos = teleportPos.above(i);
                        if (level().isEmptyBlock(checkPos) && level().isEmptyBlock(checkPos.above())) {
                            teleportY = checkPos.getY();
                            safeSpot = true;
                            break;
                        }
                    }
                }

                // 3. Handle dagger restoration to player
                givePlayerDamagedDagger(player, 2);

                // 4. Teleport the player to the planned behind-target location, if it is free
                if (safeSpot) {
                    // Clearing fall distance right after the jump keeps height gathered before it
                    // from causing fall damage.
                    player.teleportTo(teleportX, teleportY, teleportZ);
                    player.resetFallDistance();
                }

                // 5. Spawn particles
                spawnTeleportParticles(player);

                // 6. Turn the player to face the target
                // The relative X/Z after the move gives the new yaw
                double dx = target.getX() - player.getX();
                double dz = target.getZ() - player.getZ();

                // Calculate Yaw (rotation around Y-axis)
                float targetYaw = (float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0f;
                // Yaw 0 faces +Z, hence the -90: a target straight along +Z gives atan2(1, 0) = 90
                // degrees, minus 90 = 0. Body and head yaw are both set so they agree.
                player.setYRot(targetYaw);
                player.setYHeadRot(targetYaw);

                // Pitch is left unchanged.

                level().playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0f, 1.0f);

                // A second burst at the player's final position, after the sound.
                spawnTeleportParticles(player);
            }

            // Each server-side hit with a Player owner ends here with the dagger removed, whether
            // or not the target was living.
            this.setNoPhysics(true);
            this.setDeltaMovement(Vec3.ZERO);
            this.discard();
        }
    }

    @Override
    protected void onHit(HitResult result) {
        // super.onHit dispatches to onHitBlock or onHitEntity first, so on a block hit the
        // teleport and dagger return have already happened when the wear below is applied.
        super.onHit(result);

        if (result.getType() == HitResult.Type.BLOCK && !level().isClientSide() && getOwner() instanceof Player player) {
            // Wears the arrow's own pickup stack, not originalDaggerStack, so the copy handed back
            // by givePlayerDamagedDagger is unaffected.
            ItemStack daggerStack = getPickupItemStackOrigin();

            // Only damage the item if the player is NOT in creative mode
            if (!player.getAbilities().instabuild) {
                int currentDamage = daggerStack.getDamageValue();
                int maxDamage = daggerStack.getMaxDamage();

                // Apply 1 point of damage if it's still above 1 durability
                if (currentDamage < maxDamage - 1) {
                    // The guard stops one short of breaking: with max 250, damage 248 becomes 249,
                    // while damage 249 is left as is.
                    daggerStack.hurtAndBreak(1, player, LivingEntity.getSlotForHand(InteractionHand.MAIN_HAND));
                }
            }
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        super.onHitBlock(result);
        this.hitEntity = false;

        // Same server-only, Player-owner gate as the entity hit, but the player lands at the
        // impact point instead of behind a target.
        if (!level().isClientSide() && getOwner() instanceof Player player) {
            // Calculate exact impact location
            Vec3 hitPos = result.getLocation();
            double teleportX = hitPos.x;
            double teleportY = hitPos.y + 1.0;  // One block above the impact point
            double teleportZ = hitPos.z;

            // Give player back a slightly damaged dagger
            givePlayerDamagedDagger(player, 1);

            // Ensure the location is safe (fallback logic)
            BlockPos teleportPos = BlockPos.containing(teleportX, teleportY, teleportZ);
            boolean safeSpot = level().isEmptyBlock(teleportPos) && level().isEmptyBlock(teleportPos.above());
            // Scans up to 5 block heights above, two more than the entity hit; teleportY snaps to
            // that block's Y. The dagger has already been returned, and the sound and particles
            // play even when no spot is free.
            if (!safeSpot) {
                // Try to find a safe spot above
                for (int i = 1; i <= 5; i++) {
                    BlockPos checkPos = teleportPos.above(i);
                    if (level().isEmptyBlock(checkPos) && level().isEmptyBlock(checkPos.above())) {
                        teleportY = checkPos.getY();
                        safeSpot = true;
                        break;
                    }
                }
            }

            // Teleport the player, unless no safe spot was found
            if (safeSpot) {
                player.teleportTo(teleportX, teleportY, teleportZ);
                player.resetFallDistance();
            }

            // Play teleport sound and particles
            level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0f, 1.0f);
            spawnTeleportParticles(player);

            // Remove the projectile
            this.setNoPhysics(true);
            this.setDeltaMovement(Vec3.ZERO);
            this.discard();
        }
    }

    /**
     * Hands back a copy of the thrown stack with damageAmount more damage (1 for a block hit, 2
     * for an entity hit). Nothing is returned in creative mode, when no stack was recorded, or
     * when the damage would reach the maximum.
     */
    private void givePlayerDamagedDagger(Player player, int damageAmount) {
        // Don't give daggers back in creative mode
        if (player.getAbilities().instabuild) {
            return;
        }

        if (originalDaggerStack == null) {
            return;
        }

        ItemStack damagedDagger = originalDaggerStack.copy();

        // Apply the extra damage unless it would break the dagger
        int newDamage = damagedDagger.getDamageValue() + damageAmount;
        // Example with max 250: damage 247 plus 2 gives 249 and the dagger is returned; 248 plus 2
        // gives 250 and it is lost.
        if (newDamage >= damagedDagger.getMaxDamage()) {
            // The dagger breaks, so nothing is returned
            return;
        }

        damagedDagger.setDamageValue(newDamage);

        // Put dagger back in its original hotbar slot if that slot is empty
        if (originalSlot >= 0 && originalSlot < 9) {
            // Slots 0–8 are the hotbar; an occupied slot falls through to the general add below.
            ItemStack slotStack = player.getInventory().getItem(originalSlot);
            if (slotStack.isEmpty()) {
                player.getInventory().setItem(originalSlot, damagedDagger);
                return;
            }
        }

        // Fallback: Add to inventory, then drop if full
        if (!player.getInventory().add(damagedDagger)) {
            // Inventory.add returns false when the stack cannot fit, and the dagger is then
            // dropped at the player.
            player.drop(damagedDagger, false);
        }
    }

    /**
     * Replaces the arrow pickup logic entirely with no super call, so the arrow's pickup mode is
     * not consulted.
     */
    @Override
    public void playerTouch(Player player) {
        // Pick up only once it is on the ground or stuck and no longer shaking
        if (!this.level().isClientSide && (this.onGround() || this.isNoPhysics()) && this.shakeTime <= 0) {
            // Gives a fresh, full-durability dagger; if the inventory is full, the entity stays in
            // the world for a later touch.
            if (player.getInventory().add(getDefaultPickupItem())) {
                // take plays the pickup animation toward the player before the entity is removed.
                player.take(this, 1);
                this.discard();
            }
        }
    }

    /**
     * Server only: 30 portal particles around the player and 20 reverse-portal particles at the
     * dagger's position; on the client it does nothing.
     */
    private void spawnTeleportParticles(Player player) {
        if (level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.PORTAL,
                    player.getX(), player.getY(), player.getZ(),
                    30, 1.0, 1.0, 1.0, 0.1);

            serverLevel.sendParticles(ParticleTypes.REVERSE_PORTAL,
                    this.getX(), this.getY(), this.getZ(),
                    20, 0.5, 0.5, 0.5, 0.05);
        }
    }
}
