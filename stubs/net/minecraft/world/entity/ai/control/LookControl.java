// Stand-in for Minecraft (host): turns a mob to look at something.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /**
     * Turns at once and ignores both max-change limits; the game turns gradually each tick.
     */
    public void setLookAt(Entity entity, float maxYawChange, float maxPitchChange) {
        double dx = entity.getX() - mob.getX();
        double dy = entity.getEyeY() - mob.getEyeY();
        double dz = entity.getZ() - mob.getZ();
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        mob.setYRot(yaw);
        mob.setYHeadRot(yaw);
        mob.setXRot((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
    }
}
