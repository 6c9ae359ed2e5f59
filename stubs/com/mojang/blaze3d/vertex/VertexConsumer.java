// Stand-in for Minecraft (host): a vertex sink; only passed through.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
