// Stand-in for Minecraft (host): the client. Its tick runs the client level (unless paused) and posts ClientTickEvent.Post.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    public ClientLevel level;
    public LocalPlayer player;
    private boolean paused;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public boolean isPaused() {
        return paused;
    }

    /** What the pause menu does: opening it pauses the single-player game, closing it resumes. */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public BlockRenderDispatcher getBlockRenderer() {
        return blockRenderer;
    }

    public void tick() {
        if (level != null && !paused) level.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }
}
