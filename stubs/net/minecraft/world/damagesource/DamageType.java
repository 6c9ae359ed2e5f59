// Stand-in for Minecraft (host): a kind of damage.
package net.minecraft.world.damagesource;

public class DamageType {
}
