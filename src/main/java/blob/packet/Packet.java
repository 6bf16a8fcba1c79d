package blob.packet;

import blob.buffer.Codecs;
import blob.buffer.PacketBuffer;

/**
 * A packet of the agent link. On the wire: the type byte, the body length as a 4-byte int, then
 * the body.
 */
public abstract class Packet {
    /**
     * One type byte plus a 4-byte body length.
     */
    public static final int HEADER_SIZE = 5;
    public final PacketContext context;

    protected Packet(PacketContext context) {
        this.context = context;
    }

    public byte[] encode() {
        // The length is computed before the header is written. bodySize must match what writeBody
        // writes, or the next packet is misread.
        context.length = bodySize();
        // The buffer is sized to the exact packet length.
        PacketBuffer buffer = new PacketBuffer(HEADER_SIZE + context.length);
        buffer.writeByte(context.type);
        Codecs.Numeric.writeInt(buffer, context.length);
        writeBody(buffer);
        return buffer.toBytes();
    }

    /** Reads the body, whose length is in the context. */
    public abstract void readBody(PacketBuffer buffer);

    protected abstract void writeBody(PacketBuffer buffer);

    protected abstract int bodySize();
}
