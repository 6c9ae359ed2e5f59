// Stand-in for Minecraft (host): the vanilla items the mod and host use.
package net.minecraft.world.item;

public class Items {
    public static final Item AIR = new Item(new Item.Properties());
    public static final Item ENDER_PEARL = new Item(new Item.Properties().stacksTo(16));
}
