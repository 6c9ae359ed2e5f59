// Stand-in for Minecraft (host): the vanilla Enderman. It carries a block, is creepy while it has a target,
// and teleport() asks the game bus (EntityTeleportEvent.EnderEntity) before it moves.
package net.minecraft.world.entity.monster;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;

public class EnderMan extends Monster {
    private BlockState carriedBlock;

    public EnderMan(EntityType<? extends EnderMan> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH, 40.0).add(Attributes.ATTACK_DAMAGE, 7.0);
    }

    @Nullable
    public BlockState getCarriedBlock() {
        return carriedBlock;
    }

    public void setCarriedBlock(@Nullable BlockState carriedBlock) {
        this.carriedBlock = carriedBlock;
    }

    public boolean isCreepy() {
        return getTarget() != null;
    }

    public void setBeingStaredAt() {
    }

    /** Teleports to a random spot within 32 blocks, unless a listener cancels it. */
    protected boolean teleport() {
        if (level().isClientSide() || !isAlive()) return false;
        double x = getX() + (random.nextDouble() - 0.5) * 64.0;
        double y = getY() + (random.nextInt(64) - 32);
        double z = getZ() + (random.nextDouble() - 0.5) * 64.0;
        EntityTeleportEvent.EnderEntity event = NeoForge.EVENT_BUS.post(new EntityTeleportEvent.EnderEntity(this, x, y, z));
        return !event.isCanceled() && randomTeleport(event.getTargetX(), event.getTargetY(), event.getTargetZ(), true);
    }
}
