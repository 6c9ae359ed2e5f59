/*
 * A throwable dagger item with 64 durability. Using it on the server spawns a
 * ThrownHornDaggerEntity launched along the player's view. On both client and server, one item
 * then leaves the stack unless the player is in creative mode.
 */
package com.solridex.enderwoman.items.custom;

import com.solridex.enderwoman.entity.projectile.ThrownHornDaggerEntity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class HornDagger extends Item {
    private static final int DURABILITY = 64;

    public HornDagger() {
        super(new Item.Properties().durability(DURABILITY));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        if (!level.isClientSide()) {
            // The thrown dagger comes back to this hotbar slot (-1 for the off hand)
            int slot = hand == InteractionHand.MAIN_HAND ? player.getInventory().selected : -1;

            ThrownHornDaggerEntity dagger = new ThrownHornDaggerEntity(level, player, stack, slot);
            // Launches along the player's pitch and yaw with no added pitch, at 2.5 blocks per
            // tick and an inaccuracy of 1.0, which is a small random spread.
            dagger.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 2.5F, 1.0F);
            level.addFreshEntity(dagger);
        }

        // The dagger leaves the hand, unless in creative mode
        if (!player.getAbilities().instabuild) {
            stack.shrink(1);
        }

        // sidedSuccess gives SUCCESS on the client, so the hand swings, and CONSUME on the server.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }
}
