// Stand-in for Minecraft (host): an entity with health, attributes and effects.
// Max health, attack damage and armor come from the attributes registered for its type; it starts at max health.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    public int hurtTime;
    public int deathTime;
    public boolean swinging;
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();
    private float health;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
        if (supplier != null) {
            supplier.values().forEach((attribute, value) -> getAttribute(attribute).setBaseValue(value));
        }
        this.health = getMaxHealth();
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.computeIfAbsent(attribute, a -> new AttributeInstance(a.value().getDefaultValue()));
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return getAttribute(attribute).getValue();
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public int getArmorValue() {
        return (int) getAttributeValue(Attributes.ARMOR);
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && health > 0.0F;
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    /**
     * Subtracts the full amount from health, with no armor, effect or invulnerability-time
     * reduction, unlike the game's version.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerable() || isDeadOrDying()) return false;
        setHealth(health - amount);
        hurtTime = 10;
        if (isDeadOrDying()) die(source);
        return true;
    }

    public void die(DamageSource source) {
        if (level() instanceof ServerLevel serverLevel) {
            dropCustomDeathLoot(serverLevel, source, true);
        }
    }

    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
    }

    /**
     * Always replaces any effect of the same kind and returns true; the game merges a new instance
     * into an existing one and can refuse it.
     */
    public boolean addEffect(MobEffectInstance effect) {
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return effects.containsKey(effect);
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return effects.get(effect);
    }

    /**
     * Halves horizontal motion and leaves vertical motion as it is. The game's version also lifts
     * an entity on the ground and scales strength by knockback resistance.
     */
    public void knockback(double strength, double x, double z) {
        Vec3 push = new Vec3(x, 0.0, z).normalize().scale(strength);
        setDeltaMovement(getDeltaMovement().multiply(0.5, 1.0, 0.5).subtract(push));
    }

    /**
     * Always empty here; the game returns the item equipped in that hand.
     */
    public ItemStack getItemInHand(InteractionHand hand) {
        return ItemStack.EMPTY;
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public ItemStack getOffhandItem() {
        return getItemInHand(InteractionHand.OFF_HAND);
    }

    public void take(Entity entity, int amount) {
    }

    public static EquipmentSlot getSlotForHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    public boolean isSensitiveToWater() {
        return false;
    }

    public boolean canAttack(LivingEntity target) {
        return true;
    }

    /** Moves to the first spot at or below y with room for feet and head and a solid block under it. */
    public boolean randomTeleport(double x, double y, double z, boolean particleEffects) {
        // particleEffects is ignored here; the game uses it to show teleport particles, and also
        // checks that the entity's box fits at the new spot.
        Level level = level();
        for (BlockPos pos = BlockPos.containing(x, y, z); pos.getY() > level.getMinBuildHeight(); pos = pos.below()) {
            BlockState under = level.getBlockState(pos.below());
            if (level.isEmptyBlock(pos) && level.isEmptyBlock(pos.above()) && !under.isAir() && !under.is(Blocks.WATER)) {
                teleportTo(x, pos.getY(), z);
                return true;
            }
        }
        return false;
    }

    @Override
    public void tick() {
        super.tick();
        if (hurtTime > 0) hurtTime--;
        effects.values().removeIf(effect -> !effect.tick());
        aiStep();
    }

    public void aiStep() {
    }
}
