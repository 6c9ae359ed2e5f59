/*
 * Drives the anchor's effect on the server. Every other game tick, tick gathers all entities in a
 * configured cube around the block and slows them. Projectiles go to TeleportAnchorUtils, and
 * their new motion is sent to clients by packet. Horn health gates the whole effect: fast
 * non-projectile entities wear it down, it is saved under HornHealth and sent in client update
 * data, and the block is destroyed when it reaches zero. Static sets shared by every anchor track
 * active anchor positions across dimensions and caught projectile ids.
 */
package com.solridex.enderwoman.block.block_entity;

import com.solridex.enderwoman.EnderwomanConfig;
import com.solridex.enderwoman.block.ModBlockEntities;
import com.solridex.enderwoman.entity.projectile.ProjectileVelocityPacket;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.monster.piglin.AbstractPiglin;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

public class SpatialLockData extends BlockEntity {

    /**
     * Zero means no horn: tick does nothing, and the anchor is left out of activeAnchors.
     */
    private int hornHealth = 0;
    public static final int MAX_DURABILITY = 1000;
    public static final Set<Integer> caughtProjectiles = new HashSet<>();
    private static final Map<Integer, Integer> projectileTicks = new HashMap<>();
    /**
     * Held in memory only, so onLoad and setHornHealth rebuild the entries and setRemoved deletes
     * them; storing the dimension keeps equal coordinates in different worlds distinct.
     */
    public static final Set<GlobalPos> activeAnchors = new HashSet<>();

    private long lastEntityScanTick = -1;

    public SpatialLockData(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SPATIAL_LOCK_ANCHOR.get(), pos, state);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, SpatialLockData data) {
        // Returning early on the client keeps motion changes and horn damage on the server;
        // clients only receive the results.
        if (level.isClientSide || data.hornHealth <= 0) return;

        long currentTick = level.getGameTime();

        // Only works on odd game ticks
        if (currentTick % 2 == 0) {
            return;
        }

        int range = EnderwomanConfig.ANCHOR_RANGE.get();
        // Grows a one-block box by range on every side; with the default of 50, the box spans 101
        // blocks along each axis.
        AABB area = new AABB(pos).inflate(range);

        List<Entity> entities = level.getEntities(null, area);

        for (Entity entity : entities) {
            // Piglins are exempt here, and slowEntity also skips projectiles that piglins own.
            if (entity instanceof AbstractPiglin) continue;
            slowEntity(entity, data);
        }

        // Prunes ids whose entity the level can no longer find, so the static set does not keep
        // ids of projectiles that have despawned.
        caughtProjectiles.removeIf(id -> level.getEntity(id) == null);

        TeleportAnchorUtils.cleanupDeadProjectiles(level);

        // Checked after the loop because slowEntity may have worn the horn down during this pass.
        // destroyBlock with false drops nothing, and removing the block entity triggers
        // setRemoved, which takes the anchor out of activeAnchors.
        if (data.hornHealth <= 0) {
            level.destroyBlock(pos, false);
            level.playSound(null, pos, SoundEvents.ENDER_EYE_DEATH,
                    SoundSource.BLOCKS, 1.0f, 0.5f);
        }
    }

    public void setHornHealth(int health) {
        int maxHealth = EnderwomanConfig.ANCHOR_MAX_HEALTH.get();
        // Only an upper bound is applied; with the default maximum of 10000, a request for 20000
        // stores 10000.
        this.hornHealth = Math.min(health, maxHealth);

        setChanged();

        if (level != null) {
            // Marks the block as changed so the server resends it, together with this entity's
            // update data, to clients watching the chunk.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);

            if (hornHealth > 0) {
                activeAnchors.add(GlobalPos.of(level.dimension(), getBlockPos().immutable()));
                System.out.println("✓ Anchor ADDED to active set: " + getBlockPos() + " (total: " + activeAnchors.size() + ")");
            } else {
                activeAnchors.remove(GlobalPos.of(level.dimension(), getBlockPos()));
                System.out.println("✗ Anchor REMOVED from active set: " + getBlockPos() + " (total: " + activeAnchors.size() + ")");
            }
        }
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Re-registers an armed anchor when its chunk loads, because activeAnchors is not saved
        // with the world.
        if (!level.isClientSide && hornHealth > 0) {
            activeAnchors.add(GlobalPos.of(level.dimension(), getBlockPos().immutable()));
            System.out.println("↻ Anchor LOADED into active set: " + getBlockPos() + " (total: " + activeAnchors.size() + ")");
        }
    }

    @Override
    public void setRemoved() {
        if (level != null && !level.isClientSide) activeAnchors.remove(GlobalPos.of(level.dimension(), getBlockPos()));
        super.setRemoved();
    }

    private static void slowEntity(Entity entity, SpatialLockData data) {
        String entityId = EntityType.getKey(entity.getType()).toString();
        // Reads a fresh copy of the config list rather than the cached set; the id string is the
        // registry key, for example minecraft:arrow.
        if (EnderwomanConfig.getEffectiveBlacklist().contains(entityId)) {
            return;
        }
        if (entity instanceof Projectile projectile) {
            if (projectile.getOwner() instanceof AbstractPiglin) return;

            int projectileId = projectile.getId();

            // Once a projectile has entered the falling phase, this method stops changing its
            // motion.
            if (TeleportAnchorUtils.isCompletedProjectile(projectileId)) {
                return;
            }

            if (projectile.isAlive() && !projectile.onGround()) {
                Vec3 motion = projectile.getDeltaMovement();

                // Projectiles moving at 0.05 blocks per tick or slower are left untouched.
                if (motion.length() > 0.05) {
                    Vec3 newMotion = TeleportAnchorUtils.calculateSlowedMotion(projectile, motion);
                    projectile.setDeltaMovement(newMotion);

                    // Sent to every player tracking the projectile, so each client copy takes on
                    // the same position and velocity right away.
                    PacketDistributor.sendToPlayersTrackingEntity(
                            projectile,
                            new ProjectileVelocityPacket(
                                    projectileId,
                                    projectile.position(),
                                    newMotion
                            )
                    );
                }
            } else {
                // Dead or grounded projectiles have their per-id slowing state dropped.
                TeleportAnchorUtils.cleanupProjectile(projectileId);
            }
        } else if (!(entity instanceof FallingBlockEntity) && !(entity instanceof AbstractPiglin)) {
            Vec3 motion = entity.getDeltaMovement();
            double speed = motion.length();

            // Each anchor pass removes ten percent of the speed on every axis; entities at 0.1 or
            // below are not slowed further.
            if (speed > 0.1) {
                entity.setDeltaMovement(motion.multiply(0.9, 0.9, 0.9));
            }

            if (speed > 1.0) {
                // Uses the speed measured before slowing. Because damageHorn rounds up, a speed of
                // 2.0 gives 0.008 yet still costs 1 health, and only speeds above 250 cost more
                // than 1.
                data.damageHorn(0.01 * (speed / 2.5));
            }
        }
    }

    private static void cleanupCollections(Level level) {
        Set<Integer> caughtToRemove = new HashSet<>();
        for (Integer id : caughtProjectiles) {
            Entity entity = level.getEntity(id);
            if (entity == null || !entity.isAlive()) {
                caughtToRemove.add(id);
            }
        }
        caughtProjectiles.removeAll(caughtToRemove);

        TeleportAnchorUtils.cleanupDeadProjectiles(level);
    }

    public void damageHorn(double amount) {
        // Fractional amounts round up, and health never drops below 0; the block is destroyed
        // later by tick, not here.
        hornHealth = Math.max(0, hornHealth - (int) Math.ceil(amount));
        setChanged();
    }

    public boolean hasHorn() {
        return hornHealth > 0;
    }

    public int getHornHealth() {
        return hornHealth;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("HornHealth", hornHealth);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A tag without HornHealth reads as 0, which leaves the anchor inactive.
        this.hornHealth = tag.getInt("HornHealth");
    }

    @Override
    public void setChanged() {
        super.setChanged();
        if (level != null && !level.isClientSide) {
            // Also flags the containing chunk on the server, so the changed horn health is written
            // when the world saves.
            level.getChunkAt(worldPosition).setUnsaved(true);
        }
    }

    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        tag.putInt("HornHealth", hornHealth);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries) {
        super.handleUpdateTag(tag, registries);
    }
}
