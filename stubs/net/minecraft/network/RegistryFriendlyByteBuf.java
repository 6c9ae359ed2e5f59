// Stand-in for Minecraft (host): a byte buffer that payloads are written to and read from.
package net.minecraft.network;

import java.nio.ByteBuffer;

public class RegistryFriendlyByteBuf {
    private final ByteBuffer bytes = ByteBuffer.allocate(1 << 16);

    public void writeInt(int value) {
        bytes.putInt(value);
    }

    public void writeDouble(double value) {
        bytes.putDouble(value);
    }

    public int readInt() {
        return bytes.getInt();
    }

    public double readDouble() {
        return bytes.getDouble();
    }

    /** Ends writing: what was written is read from the start. */
    public void flip() {
        bytes.flip();
    }
}
