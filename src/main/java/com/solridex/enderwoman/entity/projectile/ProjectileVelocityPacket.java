/*
 * Carries one entity's position and velocity as a custom network payload. The codec writes the
 * entity id as an int, then six doubles: the position's x, y and z, followed by the velocity's x,
 * y and z. The reader reads them back in the same order into two Vec3 values.
 */
package com.solridex.enderwoman.entity.projectile;

import com.solridex.enderwoman.EnderwomanMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.phys.Vec3;

public record ProjectileVelocityPacket(int entityId, Vec3 position, Vec3 velocity) implements CustomPacketPayload {
    /**
     * type() returns this; the network layer uses it to match an incoming payload to this codec.
     */
    public static final CustomPacketPayload.Type<ProjectileVelocityPacket> TYPE =
            new CustomPacketPayload.Type<>(EnderwomanMod.PROJECTILE_VELOCITY_PACKET_ID);

    /**
     * The reader must take the fields in exactly the writer's order, or position and velocity
     * components get mixed on arrival. One payload is 4 + 6 × 8 = 52 bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ProjectileVelocityPacket> STREAM_CODEC = StreamCodec.of(
            (buf, packet) -> {
                buf.writeInt(packet.entityId());
                buf.writeDouble(packet.position().x);
                buf.writeDouble(packet.position().y);
                buf.writeDouble(packet.position().z);
                buf.writeDouble(packet.velocity().x);
                buf.writeDouble(packet.velocity().y);
                buf.writeDouble(packet.velocity().z);
            },
            buf -> new ProjectileVelocityPacket(
                    buf.readInt(),
                    new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()),
                    new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble())
            )
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
