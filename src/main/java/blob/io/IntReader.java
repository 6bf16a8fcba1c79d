package blob.io;

import blob.buffer.Codecs;
import blob.buffer.PacketBuffer;

/**
 * Reads a four-byte int from a buffer at its cursor.
 */
public class IntReader {
    /** High byte first, as the buffers are written. */
    public static final IntReader DEFAULT = new IntReader();

    /**
     * Public and not final, so a subclass may read another byte order.
     */
    public int readInt(PacketBuffer buffer) {
        return Codecs.Numeric.readInt(buffer);
    }
}
