package blob.packet;

import blob.buffer.PacketBuffer;

/**
 * A packet with no body, whose type is its whole message (state request, ping, pong, stop ...).
 */
public class ControlPacket extends Packet {
    public ControlPacket(PacketContext context) {
        super(context);
    }

    /**
     * Nothing to read; the reader skips the body by its length anyway.
     */
    @Override
    public void readBody(PacketBuffer buffer) {
    }

    @Override
    protected void writeBody(PacketBuffer buffer) {
    }

    @Override
    protected int bodySize() {
        // With no body, an encoded control packet is just the 5 header bytes.
        return 0;
    }
}
