// Stand-in for Minecraft (host): makes damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSources {
    public DamageSource source(ResourceKey<DamageType> type, Entity entity) {
        return new DamageSource(type, entity, entity);
    }

    public DamageSource thrown(Entity projectile, Entity thrower) {
        return new DamageSource(DamageTypes.THROWN, projectile, thrower);
    }

    public DamageSource drown() {
        return new DamageSource(DamageTypes.DROWN, null, null);
    }

    public DamageSource generic() {
        return new DamageSource(DamageTypes.GENERIC, null, null);
    }
}
