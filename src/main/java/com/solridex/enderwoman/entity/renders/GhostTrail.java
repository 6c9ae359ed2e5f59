/*
 * Holds one afterimage: a position and yaw/pitch snapshot, a teleport flag, and an age. tick
 * advances the age, shouldRemove ends it at MAX_AGE 13, and getAlpha turns it into an opacity.
 */
package com.solridex.enderwoman.entity.renders;

public class GhostTrail {
    public double x, y, z;
    public double prevX, prevY, prevZ;
    public float yRot, xRot;
    public int age = 0;
    public boolean isTeleportGhost = false;
    public static final int MAX_AGE = 13;
    
    public GhostTrail(double x, double y, double z, float yRot, float xRot) {
        this.prevX = this.x = x;
        this.prevY = this.y = y;
        this.prevZ = this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
        this.age = 0;
    }
    
    public void setTeleportGhost(boolean teleport) {
        this.isTeleportGhost = teleport;
    }
    
    public boolean isTeleportGhost() {
        return isTeleportGhost;
    }
    
    /**
     * Copies x, y and z into prev before ageing, so both sets match after each tick.
     */
    public void tick() {
        prevX = x;
        prevY = y;
        prevZ = z;
        age++;
    }
    
    public boolean shouldRemove() {
        return age >= MAX_AGE;
    }
    
    public float getAlpha(float partialTick) {
        // First 2 ticks: 100% invisible (0.0 alpha)
        // After that: 50% opacity fading toward 0%
        float totalAge = age + partialTick;
        if (totalAge < 2.0f) {
            return 0.0f; // 100% invisible for first 2 ticks
        }
        // After 2 ticks, fade from 0.5 to 0.0 over next 12 ticks
        float fadeAge = totalAge - 2.0f;
        // For example, age 8 and partialTick 0.5 give fadeAge 6.5 and alpha about 0.229.
        // shouldRemove turns true at age 13, where alpha is still about 0.042, so the clamp at 0
        // is only reached from totalAge 14.
        return Math.max(0.0f, 0.5f - (fadeAge / 12.0f) * 0.5f);
    }
}
