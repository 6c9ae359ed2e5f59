// Stand-in for Minecraft (host): the client's level, a plain Level.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true, OVERWORLD);
    }
}
