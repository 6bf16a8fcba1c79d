package blob.io;

import blob.buffer.PacketBuffer;

/**
 * Reads a four-byte int from a buffer at its cursor.
 */
public class IntReader {
    /** High byte first, as the buffers are written. */
    public static final IntReader DEFAULT = new IntReader();

    public int readInt(PacketBuffer buffer) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = value << 8 | buffer.readByte() & 0xFF;
        }
        return value;
    }
}
