// Stand-in for Minecraft (host): the attributes the mod and host use.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = Holder.direct(new Attribute(20.0));
    public static final Holder<Attribute> ATTACK_DAMAGE = Holder.direct(new Attribute(2.0));
    public static final Holder<Attribute> ARMOR = Holder.direct(new Attribute(0.0));
}
