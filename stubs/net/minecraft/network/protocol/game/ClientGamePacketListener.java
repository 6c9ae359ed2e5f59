// Stand-in for Minecraft (host): the client's packet handler.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
