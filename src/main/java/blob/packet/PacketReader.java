/*
 * Splits a received frame into packets. It copies the given byte range into its buffer. Then,
 * while a 5-byte header remains, it reads the type and body length, builds the matching packet
 * class, lets it read its body, and passes it to client.
 */
package blob.packet;

import blob.buffer.Codecs;
import blob.buffer.PacketBuffer;
import blob.endpoint.PacketListener;

import java.util.Arrays;

/**
 * Parses the packets of a frame, one after another, and hands each to its client. A body is
 * skipped to its length whatever its packet read of it.
 */
public class PacketReader {
    private final PacketBuffer buffer;
    public PacketListener<?> client;

    public PacketReader(PacketBuffer buffer) {
        this.buffer = buffer;
    }

    public void read(byte[] bytes, int offset, int length) {
        buffer.setData(Arrays.copyOfRange(bytes, offset, offset + length));
        while (buffer.remaining() >= Packet.HEADER_SIZE) {
            PacketContext context = new PacketContext();
            context.type = buffer.readByte() & 0xFF;
            context.length = Codecs.Numeric.readInt(buffer);
            int start = buffer.position();
            Packet packet = create(context);
            packet.readBody(buffer);
            // Seeking to start plus the declared length keeps the next header aligned, whether
            // readBody read less or more than the body.
            buffer.seek(start + context.length);
            client.onPacketParsed(packet);
        }
    }

    private static Packet create(PacketContext context) {
        switch (context.type) {
            case 1:
                return new StatePacket(context);
            case 2:
                return new KeyValuePacket(context);
            case 3:
                return new CommandPacket(context);
            case 8:
                return new ListPacket(context);
            case 10:
                return new SceneCommandPacket(context);
            case 11:
                return new JsonPacket(context);
            default:
                // Unknown types and body-less ones like ping become a ControlPacket, which reads
                // nothing, so the seek skips any body.
                return new ControlPacket(context);
        }
    }
}
