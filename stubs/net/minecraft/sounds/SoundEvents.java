// Stand-in for Minecraft (host): the sounds the mod plays.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent AMETHYST_BLOCK_PLACE = new SoundEvent("block.amethyst_block.place");
    public static final SoundEvent AMETHYST_CLUSTER_STEP = new SoundEvent("block.amethyst_cluster.step");
    public static final SoundEvent AMETHYST_BLOCK_HIT = new SoundEvent("block.amethyst_block.hit");
    public static final SoundEvent ENDER_EYE_DEATH = new SoundEvent("entity.ender_eye.death");
    public static final SoundEvent ENDERMAN_TELEPORT = new SoundEvent("entity.enderman.teleport");
    public static final SoundEvent BAMBOO_WOOD_BREAK = new SoundEvent("block.bamboo_wood.break");
    public static final SoundEvent PLAYER_HURT = new SoundEvent("entity.player.hurt");
}
