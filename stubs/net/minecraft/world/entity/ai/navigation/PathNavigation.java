// Stand-in for Minecraft (host): path following; the stand-in has no paths to stop.
package net.minecraft.world.entity.ai.navigation;

public class PathNavigation {
    public void stop() {
    }
}
